/*
 * Checks that a DeliveryThread, once released, refuses both a second release and a run with
 * InternalException, and that its messages never reach the factory's endpoints.
 */
package zalvolor.ra;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeliveryThreadTest {

    @Test
    public void releasedWorkDeliversNothingAndCannotBeReleasedAgain() throws Exception {
        Fixtures.RecordingEndpointFactory factory = new Fixtures.RecordingEndpointFactory();
        DeliveryThread work = new DeliveryThread(new EndpointConsumer(factory, Fixtures.spec("delivery-box")), new String[] {"a"});

        // Releasing before any run means the batch holding "a" is never delivered.
        work.release();

        assertThrows(InternalException.class, work::release);
        assertThrows(InternalException.class, work::run);
        assertTrue(factory.received.isEmpty());
    }
}
