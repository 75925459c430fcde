package zalvolor.ra;

import javax.resource.spi.work.Work;

/**
 * Work that delivers a batch of messages to an endpoint consumer.
 */
public class DeliveryThread implements Work
{
    private static final String CLASS = "DeliveryThread:";

    private EndpointConsumer endpointConsumer;


    /**
     * active starts false but the constructor sets it true; only release clears it, and run never
     * does, so the same work can run more than once until released.
     */
    private boolean active = false;
    String[] msgs = null;

    public DeliveryThread(EndpointConsumer endpointConsumer, String[] msgs) {
		this.endpointConsumer = endpointConsumer;

		this.msgs = msgs;

        this.active= true;
   }

   /**
    * Marks this work as no longer active; fails if it was already released.
    */

    public void release(){
       String METHOD="DeliveryThread:release:";

        // A second release is an error: it throws InternalException instead of being ignored.
        if(!active){
            LogWrapper.debug(METHOD + "ERROR:not active");
            throw new InternalException(METHOD + "not active");
        }
        active = false;

        LogWrapper.debug(METHOD + "CALLED");
    }

   /**
     * Called by the application server thread pool
     */

    public void run(){
       String METHOD="DeliveryThread:run:";

       LogWrapper.debug(METHOD + "START");
       // After release, run throws InternalException and delivers nothing.
       if(!active){
            LogWrapper.debug(METHOD + "ERROR:not active");
            throw new InternalException(METHOD + "not active");
       }

       // msgs must not be null, because deliverMessages reads its length before checking any
       // entry.
       endpointConsumer.deliverMessages(msgs);

       LogWrapper.debug(METHOD + "END");
   }
}
