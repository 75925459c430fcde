/*
 * Checks InboundResourceAdapterImpl without a host: the listener method it looks up by its
 * configured name, its refusal of an activation spec of another class, and its failure to start
 * when the bootstrap context has no work manager.
 */
package zalvolor.ra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.resource.NotSupportedException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;

import org.apache.geronimo.connector.GeronimoBootstrapContext;
import org.junit.Test;

import zalvolor.ra.inbound.InboundDebugMessageListener;

public class InboundResourceAdapterImplTest {

    @Test
    public void onMessageMethodIsLookedUpByTheConfiguredName() throws Exception {
        InboundResourceAdapterImpl ra = new InboundResourceAdapterImpl();
        Method method = ra.getOnMessageMethod();
        // By default the name resolves to the overload taking InboundDebugMessage, not the one
        // taking String.
        assertEquals(InboundDebugMessageListener.class.getMethod("onMessage", InboundDebugMessage.class), method);

        ra.setMessageListenerMethodName("noSuchMethod");
        // An unknown name reaches the caller as a plain NoSuchMethodException, not wrapped.
        assertThrows(NoSuchMethodException.class, ra::getOnMessageMethod);
    }

    @Test
    public void activationWithAnotherSpecClassIsNotSupported() throws Exception {
        ExecutorService pool = Executors.newCachedThreadPool();
        InboundResourceAdapterImpl ra = new InboundResourceAdapterImpl();
        // Started over a real pool so that endpointActivation meets a started adapter; the finally
        // block stops the adapter and then frees the pool's threads.
        ra.start(Fixtures.bootstrap(pool));
        ActivationSpec other = new ActivationSpec() {
            public void validate() {
            }

            public ResourceAdapter getResourceAdapter() {
                return null;
            }

            public void setResourceAdapter(ResourceAdapter ra) {
            }
        };
        try {
            NotSupportedException e = assertThrows(NotSupportedException.class,
                    () -> ra.endpointActivation(new Fixtures.RecordingEndpointFactory(), other));
            // The failed cast is kept as the cause of the NotSupportedException.
            assertTrue(e.getCause() instanceof ClassCastException);
        } finally {
            ra.stop();
            pool.shutdownNow();
        }
    }

    @Test
    public void startWithoutAWorkManagerFails() {
        // the host's context with no work manager set
        GeronimoBootstrapContext ctx = new GeronimoBootstrapContext();
        // With no work manager the adapter cannot start, and start reports this as
        // ResourceAdapterInternalException.
        assertThrows(ResourceAdapterInternalException.class, () -> new InboundResourceAdapterImpl().start(ctx));
    }
}
