package zalvolor.ra;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;

/**
 * InboundResourceAdapterImpl2 is no ResourceAdapter, so its caller drives it as a host would.
 */
public class PollingThreadTest {

    @Test
    public void activatedEndpointGetsItsBoxUntilDeactivated() throws Exception {
        ExecutorService pool = Executors.newCachedThreadPool();
        InboundResourceAdapterImpl2 ra = new InboundResourceAdapterImpl2();
        // With 50 ms between polls, the 200 ms sleep spans about four polls and the 300 ms sleep
        // about six.
        ra.setPollingInterval(50);
        ra.start(Fixtures.bootstrap(pool));
        // a consumer with no box id fails on every poll; the others are still polled
        ra.endpointActivation(new Fixtures.RecordingEndpointFactory(), new InboundActivationSpecImpl());
        Fixtures.RecordingEndpointFactory factory = new Fixtures.RecordingEndpointFactory();
        InboundActivationSpecImpl spec = Fixtures.spec("polling-box");
        ra.endpointActivation(factory, spec);
        InboundBoxManager box = Fixtures.manager("polling-box");
        try {
            // a few polls pass, each meeting the failing consumer, before the messages are sent
            Thread.sleep(200);
            // holding the box's lock keeps a poll from taking the messages one by one
            synchronized(InboundDebugMessageBox.createInstance()) {
                box.sendMessage("a");
                box.sendMessage("b");
                box.sendMessage("c");
            }
            Fixtures.await(factory.received, 3);
            assertEquals(Arrays.asList("c", "b", "a"), factory.received);

            // From here on the consumer is not polled, so "late" stays in the box for
            // receiveMessage to find.
            ra.endpointDeactivation(factory, spec);
            box.sendMessage("late");
            Thread.sleep(300);
            assertEquals(3, factory.received.size());
            assertEquals("late", box.receiveMessage());
        } finally {
            ra.stop();
            pool.shutdownNow();
        }
    }
}
