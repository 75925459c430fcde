/*
 * Checks how EndpointConsumer.deliverMessages treats one batch: one endpoint for each non-null
 * message, and a throwing endpoint does not end the batch.
 */
package zalvolor.ra;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class EndpointConsumerTest {

    @Test
    public void eachMessageGetsItsOwnEndpointAndAFailureDoesNotStopTheBatch() throws Exception {
        Fixtures.RecordingEndpointFactory factory = new Fixtures.RecordingEndpointFactory();
        EndpointConsumer consumer = new EndpointConsumer(factory, Fixtures.spec("consumer-box"));

        consumer.deliverMessages(new String[] {"a", null, "fail", "c"});

        // The null is skipped before any endpoint is made, so three are created. "fail" is
        // recorded and then throws, yet its endpoint is still released and "c" follows.
        assertEquals(Arrays.asList("a", "fail", "c"), factory.received);
        assertEquals(3, factory.created.get());
        assertEquals(3, factory.released.get());
    }
}
