package zalvolor.ra.example;

import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.InitialContext;

import zalvolor.ra.InboundBoxManager;
import zalvolor.ra.InboundBoxManagerImpl;
import zalvolor.ra.InboundDebugBox;
import zalvolor.ra.InboundDebugMessageBox;

/**
 * Deploys the adapter and PrintingMessageBean in embedded OpenEJB, sends each argument to the
 * bean's box and waits until the bean has printed them.
 */
public class BoxExample {

    public static final String BOX_ID = "example-box";

    /** Boots the container: it deploys the connector from its ra.xml and the bean beside it. */
    public static EJBContainer boot() {
        Properties properties = new Properties();
        // Polls every 300 ms. The box resource gets the bean's BoxId, so box() sends to the box
        // the bean reads.
        properties.put("InboundResourceAdapter.PollingInterval", "300");
        properties.put("InboundDebugBox.Id", BOX_ID);
        return EJBContainer.createEJBContainer(properties);
    }

    public static InboundBoxManager box() throws Exception {
        // The box resource under the name the container registered it with.
        return new InboundBoxManagerImpl((InboundDebugBox) new InitialContext().lookup("openejb:Resource/InboundDebugBox"));
    }

    public static void main(String[] args) throws Exception {
        EJBContainer container = boot();
        try {
            InboundBoxManager box = box();
            // holding the box's lock while sending lets one poll take them all
            synchronized(InboundDebugMessageBox.createInstance()) {
                for(String arg : args) {
                    box.sendMessage(arg);
                }
            }
            // Returns after 10 s even if fewer messages arrived. Closing the container then
            // deactivates the bean.
            PrintingMessageBean.await(args.length, 10000);
        } finally {
            container.close();
        }
    }
}
