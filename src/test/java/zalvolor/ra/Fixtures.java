/*
 * Plays the host and the application for unit tests. It builds a bootstrap context over a
 * pool-backed WorkManager, and activation specs and box managers from a box id. It also gives a
 * bounded wait for asynchronous delivery, and an endpoint factory whose endpoints record and count
 * what they get.
 */
package zalvolor.ra;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import javax.resource.spi.BootstrapContext;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.transaction.xa.XAResource;

import org.apache.geronimo.connector.GeronimoBootstrapContext;
import org.apache.geronimo.connector.work.GeronimoWorkManager;

import zalvolor.ra.inbound.InboundDebugMessageListener;

/**
 * The parts that the host and the calling application play in the unit tests.
 */
class Fixtures {

    /** The host's bootstrap context, over a WorkManager that runs its work on the given pool. */
    static BootstrapContext bootstrap(ExecutorService pool) {
        // The same pool serves every executor of the work manager, so a caller's shutdownNow on it
        // stops whatever work the manager still runs.
        return new GeronimoBootstrapContext(new GeronimoWorkManager(pool, pool, pool, Collections.emptyList()), null, null);
    }

    static InboundActivationSpecImpl spec(String boxId) {
        InboundActivationSpecImpl spec = new InboundActivationSpecImpl();
        spec.setBoxId(boxId);
        return spec;
    }

    static InboundBoxManagerImpl manager(String boxId) {
        // Each call makes a fresh box object, yet the tests expect managers and consumers with the
        // same id to reach the same messages, and boxes with different ids to stay apart.
        InboundDebugBoxImpl box = new InboundDebugBoxImpl();
        box.setId(boxId);
        return new InboundBoxManagerImpl(box);
    }

    static void await(List<String> list, int size) throws InterruptedException {
        // Checks at most 100 times with 50 ms sleeps, about 5 seconds in all. It returns quietly
        // on timeout, leaving the caller's assertion to report the shortfall.
        for(int i = 0; i < 100 && list.size() < size; i++) {
            Thread.sleep(50);
        }
    }

    /** The application's endpoints: each records its messages and fails on one that starts with "fail". */
    static class RecordingEndpointFactory implements MessageEndpointFactory {
        /**
         * Synchronized because endpoints may add from work manager threads while the test thread
         * reads the list.
         */
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        final AtomicInteger created = new AtomicInteger();
        final AtomicInteger released = new AtomicInteger();

        public MessageEndpoint createEndpoint(XAResource xaResource) {
            created.incrementAndGet();
            return new Endpoint();
        }

        public MessageEndpoint createEndpoint(XAResource xaResource, long timeout) {
            // Delegating makes both overloads count in created.
            return createEndpoint(xaResource);
        }

        public boolean isDeliveryTransacted(Method method) {
            return false;
        }

        class Endpoint implements MessageEndpoint, InboundDebugMessageListener {
            public void onMessage(String msg) {
                received.add(msg);
                // The message is added before the throw, so a failing message still shows in
                // received.
                if(msg.startsWith("fail")) {
                    throw new IllegalStateException(msg);
                }
            }

            public void onMessage(InboundDebugMessage msg) {
            }

            public void beforeDelivery(Method method) {
            }

            public void afterDelivery() {
            }

            public void release() {
                released.incrementAndGet();
            }
        }
    }
}
