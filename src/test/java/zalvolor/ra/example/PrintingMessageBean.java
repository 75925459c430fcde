/*
 * A message-driven bean bound to the example box. Each String message is printed and added to a
 * static list shared by all bean instances, and await lets a caller block until enough have come.
 */
package zalvolor.ra.example;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;

import zalvolor.ra.InboundDebugMessage;
import zalvolor.ra.inbound.InboundDebugMessageListener;

/**
 * The example's message-driven bean: it prints each message of its box and keeps it.
 */
@MessageDriven(messageListenerInterface = InboundDebugMessageListener.class,
        activationConfig = @ActivationConfigProperty(propertyName = "BoxId", propertyValue = BoxExample.BOX_ID))
public class PrintingMessageBean implements InboundDebugMessageListener {

    static final List<String> received = new ArrayList<String>();

    public void onMessage(String msg) {
        System.out.println("received: " + msg);
        // Adding and notifying under the list's lock wakes any await waiting on it.
        synchronized(received) {
            received.add(msg);
            received.notifyAll();
        }
    }

    /**
     * Only printed, never recorded, so await does not count it.
     */
    public void onMessage(InboundDebugMessage msg) {
        System.out.println("received: " + msg);
    }

    /** Waits at most timeout milliseconds for count messages and returns those received. */
    public static List<String> await(int count, long timeout) throws InterruptedException {
        // A fixed deadline: each wait sleeps only for the time left, so wake-ups from earlier
        // messages do not stretch the total past timeout.
        long end = System.currentTimeMillis() + timeout;
        synchronized(received) {
            while(received.size() < count && System.currentTimeMillis() < end) {
                received.wait(end - System.currentTimeMillis());
            }
            // With count 3 and timeout 10000, this is reached as soon as the third message is in,
            // or after 10 seconds with fewer. The copy is made under the lock, so later messages
            // do not change the caller's list.
            return new ArrayList<String>(received);
        }
    }
}
