/*
 * Boots the example in embedded OpenEJB and checks that the bean gets its box's messages newest
 * first while another box is left alone. It then reads the adapter's lifecycle entries from the
 * trace file.
 */
package zalvolor.ra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.ejb.embeddable.EJBContainer;

import org.junit.Test;

import zalvolor.ra.example.BoxExample;
import zalvolor.ra.example.PrintingMessageBean;

/**
 * The adapter deployed from its ra.xml in embedded OpenEJB, with the example's bean.
 */
public class InboundHostTest {

    @Test
    public void beanGetsItsBoxNewestFirstAndTheAdapterIsTraced() throws Exception {
        // LogWrapper appends to the trace, so only what this test adds is read
        File trace = new File(System.getProperty("com.fujitsu.test.connector15.debug.file"));
        long traceStart = trace.length();
        EJBContainer container = BoxExample.boot();
        try {
            InboundBoxManager box = BoxExample.box();
            InboundBoxManager other = Fixtures.manager("host-other-box");
            // This box is one the bean does not watch, so its message must still be there after
            // the bean's three arrive.
            other.sendMessage("elsewhere");
            // Holding the box's lock while sending keeps a poll from taking the messages one at a
            // time, so they reach the bean as one batch, newest first.
            synchronized(InboundDebugMessageBox.createInstance()) {
                box.sendMessage("a");
                box.sendMessage("b");
                box.sendMessage("c");
            }
            assertEquals(Arrays.asList("c", "b", "a"), PrintingMessageBean.await(3, 10000));
            assertEquals("elsewhere", other.receiveMessage());
        } finally {
            // The trace is read only after closing, since the deactivation and stop entries the
            // test expects are checked once the container is down.
            container.close();
        }

        String log = new String(Files.readAllBytes(trace.toPath())).substring((int) traceStart);
        assertTrue(log.contains("InboundResourceAdapterImpl:start(BootstrapContext ctx):END"));
        assertTrue(log.contains("InboundResourceAdapterImpl:endpointActivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):END"));
        assertTrue(log.contains("InboundResourceAdapterImpl:endpointDeactivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):END"));
        assertTrue(log.contains("InboundResourceAdapterImpl:stop():END"));
    }
}
