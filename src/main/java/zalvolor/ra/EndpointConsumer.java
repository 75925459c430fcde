package zalvolor.ra;

import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;

import zalvolor.ra.inbound.InboundDebugMessageListener;

/**
 * EndpointConsumer associates a MessageEndpointFactory (obtained from an 
 * associated-endpoint) with an ActivationSpec (obtained from the associated
 * endpoint). EndpointConsumer provides method to receive messages from
 * the in-memory message box
 */

public class EndpointConsumer
{
    private static final String CLASS = "EndpointConsumer:";

    //a reference to the endpoint's MessageEndpointFactory
    MessageEndpointFactory endpointFactory;

    //a reference to the endpoint's ActivationSpec
    InboundActivationSpecImpl activationSpec;

    //InBoundMessageBox
    InboundDebugMessageBox mbox;
    /**
    * Constructor
    * @param MessageEndpointFactory endpointFactory
    * @param InboundActivationSpecImpl activationSpec
    */

    public EndpointConsumer(MessageEndpointFactory endpointFactory, 
                InboundActivationSpecImpl activationSpec) throws Exception{
        this.endpointFactory= endpointFactory;
        this.activationSpec = activationSpec;
        // Every consumer shares the one InboundDebugMessageBox instance, so boxes are kept apart
        // only by the box id from the activation spec.
        mbox = InboundDebugMessageBox.createInstance();
    }

    /**
     * Delivers each non-null message to a newly created endpoint.
    */

    public void deliverMessages(String[] msgs){
        String METHOD    = "EndpointConsumer:deliverMessages():";
        // endpoint is declared outside the loop so that the finally block can release whatever
        // endpoint the current entry created.
        MessageEndpoint endpoint    = null;

        // Each non-null message gets its own endpoint, created and released in the same pass. Null
        // entries are skipped and create no endpoint.
        for(int i = 0 ; i < msgs.length ; i++) {
                try {
                        if(msgs[i] != null){
                                // Passing null as the XAResource means the delivery is not
                                // enlisted in a transaction.
                                endpoint = endpointFactory.createEndpoint(null);

                                if(endpoint != null) {
                                        ((InboundDebugMessageListener)endpoint).onMessage(msgs[i]);

                                } else {
                                        System.out.println(METHOD + "endpoint is null!");
                                }
                        }
                }catch(Exception e){
                        // A failure on one message is only printed, and the loop moves on, so one
                        // bad message does not stop the rest of the batch.
                        System.out.println(METHOD + "ERROR:" + e.toString());
                        e.printStackTrace();
                } finally {
                        if(endpoint != null) {
                                endpoint.release();
                                // Resetting to null keeps a following null entry from releasing
                                // this endpoint a second time.
                                endpoint = null;
                        }
                }
         }
    }

    /**
     * Returns null, not an empty array, when the box is empty or unknown. Messages come back
     * newest first.
     */
    public String[] receiveMessages() throws Exception {
        // Getting all messages
        return mbox.receiveMessages(activationSpec.getBoxId());
    }

    /**
     * Returns the most recently sent message, or null when none is waiting.
     */
    public String receiveMessage() throws Exception {
        // Getting one message.
        return mbox.receiveMessage(activationSpec.getBoxId());
   }
}
