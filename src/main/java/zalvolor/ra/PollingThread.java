package zalvolor.ra;

import java.util.Hashtable;
import java.util.Iterator;

import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;

/**
 * Work that polls the message box of every registered endpoint consumer and schedules a
 * DeliveryThread on the work manager for each batch it finds.
 */
public class PollingThread implements Work
{
    private static final String CLASS = "PollingThread:";

    private WorkManager workManager;

    // milliseconds between two polls
    private int pollingInterval;

    // each EndpointConsumer, kept by the MessageEndpointFactory of its endpoint
    private Hashtable consumers = new Hashtable();

    /**
     * Only stopPolling clears this, and it does so under the monitor. run checks it again after
     * each wait, so a stop during the wait ends the loop without another pass.
     */
    private boolean polling = true;

    public PollingThread(WorkManager workManager, int pollingInterval) {
        this.workManager = workManager;
        this.pollingInterval = pollingInterval;
    }

    public synchronized void addEndpointConsumer(MessageEndpointFactory endpointFactory, EndpointConsumer consumer) {
        consumers.put(endpointFactory, consumer);
    }

    public synchronized void removeEndpointConsumer(MessageEndpointFactory endpointFactory) {
        consumers.remove(endpointFactory);
    }

    public synchronized void stopPolling() {
        LogWrapper.debug("PollingThread:stopPolling:CALLED");
        polling = false;
        // Wakes run out of wait(pollingInterval) at once, so a stop need not wait out the
        // interval.
        notifyAll();
    }

    /**
     * Called by the application server when it shuts down the work manager.
     */
    public void release() {
        stopPolling();
    }

    /**
     * Runs until stopPolling. The monitor is held during each pass, so a consumer removed by
     * endpointDeactivation is not polled again once removeEndpointConsumer returns.
     */
    public synchronized void run() {
        String METHOD = "PollingThread:run:";

        LogWrapper.debug(METHOD + "START");
        while(polling) {
            try {
                // wait gives up the monitor, and that is the only time add/removeEndpointConsumer
                // and stopPolling can get in. An interval of 0 waits until notified.
                wait(pollingInterval);
            } catch(InterruptedException e) {
                // An interrupt leaves the loop for good, even though polling is still true.
                break;
            }
            if(!polling) {
                break;
            }
            for(Iterator it = consumers.values().iterator(); it.hasNext();) {
                EndpointConsumer consumer = (EndpointConsumer) it.next();
                try {
                    String[] msgs = consumer.receiveMessages();
                    // null means the box was empty, and then no work is scheduled.
                    if(msgs != null) {
                        // Delivery runs as separate work, so a slow endpoint does not hold up the
                        // poll or the monitor.
                        workManager.scheduleWork(new DeliveryThread(consumer, msgs));
                    }
                } catch(Exception e) {
                    // A failure on one consumer is logged, and polling goes on.
                    LogWrapper.debug(METHOD + "ERROR:" + e.toString());
                    LogWrapper.dumpStack(e);
                }
            }
        }
        LogWrapper.debug(METHOD + "END");
    }
}
