package zalvolor.ra;

import java.io.Serializable;
import java.lang.reflect.Method;

import javax.naming.InitialContext;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;
import javax.resource.spi.work.WorkRejectedException;
import javax.transaction.xa.XAResource;

import zalvolor.ra.inbound.InboundDebugMessageListener;

/**
 * An example of inbound resource adapter. A polling thread is scheduled on
 * the work manager; endpoints activated on this adapter are registered with
 * it as EndpointConsumers, which read messages from an in-memory message box
 * and deliver them to message endpoints by calling onMessage.
 */


public class InboundResourceAdapterImpl implements ResourceAdapter,
                                                         Serializable {

        //the bootstrap context passed in by the server at start
        protected transient BootstrapContext bootCtx;

        //a work manager (where your work will be processed)
        protected transient WorkManager workManager;

        //the polling work scheduled in workManager
        private transient Work pollingThread;

        //initial context to do some lookup's and stuff like that
        private transient InitialContext jndiContext;

        //default messagelistener method name used; this also has a
        //setter method called setMessageListenerMethodName()
        private static final String DEFAULT_MESSAGE_LISTENER_METHODNAME = "onMessage";
        //default polling interval used (10 seconds)
        private static final int DEFAULT_POLLING_INTERVAL = 10000;
	private String userName;
	/**
	 * Both are set by the instance initializer below, and setters called after construction
	 * replace them.
	 */
	private String password;
        private String messageListenerMethodName = DEFAULT_MESSAGE_LISTENER_METHODNAME;

        /**
         * The interval is in milliseconds (10000 is 10 seconds). It is passed by value when start
         * builds the PollingThread, so a setter call after start does not reach the running
         * thread.
         */
        private int pollingInterval = DEFAULT_POLLING_INTERVAL;
        private int PollingInterval = DEFAULT_POLLING_INTERVAL;

        private static final String CLASS = "InboundResourceAdapterImpl:";
	/**
	 * Stays null until getOnMessageMethod is called; each call overwrites it.
	 */
	public transient Method onMessageMethod = null;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword(){
            return password;
        }
        
        public void setPassword(String password){
            this.password= password;
        }
        
// standard constructor
		public InboundResourceAdapterImpl(){
			super();
		}
                {
		// This instance initializer runs on every construction, right after super(), so the
		// defaults are in place before the container calls any setter.
		String METHOD = "InboundResourceAdapterImpl:constructor:";

              userName = new String("user_in_ra");
              password = new String("password_in_ra");

                LogWrapper.debug(METHOD + "START");

                LogWrapper.debug(METHOD + "END");
                }


 /* The startup method called when the resource-adapter is first deployed.
       It obtains the work manager from the bootstrap context and schedules
       the polling thread on it. If this fails, a
       ResourceAdapterInternalException is thrown.
*/

        public void start(BootstrapContext ctx)
                throws ResourceAdapterInternalException
        {
                String METHOD = "InboundResourceAdapterImpl:start(BootstrapContext ctx):";
                LogWrapper.debug(METHOD + "START");

                // The context is held in a transient field, so it does not survive serialization
                // of the adapter.
                bootCtx = ctx;

                try {
                        // Any exception in this block, including from creating the InitialContext,
                        // aborts start with ResourceAdapterInternalException.
                        jndiContext = new InitialContext();

                        //1.5 API
                        workManager = ctx.getWorkManager();

                        // A null work manager is only logged. The scheduleWork call below then
                        // throws NullPointerException, and the general catch wraps it in
                        // ResourceAdapterInternalException.
                        if(workManager == null) {

                                //something wrong; so, log it.

                                LogWrapper.debug(METHOD + "call getWorkManager:WorkManager is null!");
                        }

                } catch (Exception ex) {
                        LogWrapper.debug(METHOD + "call getWorkManager:ERROR:"+ ex.toString());
                        LogWrapper.dumpStack(ex);
                        throw new ResourceAdapterInternalException(METHOD + ex.toString());
                }

                //now start a worker thread on the work-manager
                try {

                        //pollingThread is a Work object, so we pass it to the scheduleWork method
                        pollingThread = new PollingThread(workManager, pollingInterval);

                        // scheduleWork returns without waiting for the work to finish, so start
                        // does not block while polling runs.
                        workManager.scheduleWork(pollingThread);

                        } catch (WorkRejectedException ex) {
                                ResourceAdapterInternalException newEx = new ResourceAdapterInternalException (METHOD + ex.toString ());
                                // initCause keeps the rejection attached, so callers can still
                                // inspect the original exception.
                                newEx.initCause(ex);
                                throw newEx;
                        }
                        catch (Exception ex) {
                                ResourceAdapterInternalException newEx = new ResourceAdapterInternalException (METHOD + ex.toString ());

                                newEx.initCause(ex);
                                throw newEx;
                        }

                        LogWrapper.debug(METHOD + "END");
        }

	// Get onMessageMethod, which is the Method obj of onMessage(InboundDebugMessage) under the listener interface.
	public Method getOnMessageMethod() throws NoSuchMethodException {
		// getMethod finds only public methods. The configured name must exist on
		// InboundDebugMessageListener with a single InboundDebugMessage parameter, or
		// NoSuchMethodException is thrown.
		Class msgListenerClass = InboundDebugMessageListener.class;
		Class[] paramTypes = new Class[1];
		paramTypes[0] = InboundDebugMessage.class;
		onMessageMethod = msgListenerClass.getMethod(getMessageListenerMethodName(), paramTypes);
		return onMessageMethod; 
	}


/*
        The method to shutdown the resource-adapter. It simply stops the
        polling thread.
*/

        public void stop(){
                // Any exception while stopping is logged and not rethrown, so stop always returns
                // normally.
                String METHOD = "InboundResourceAdapterImpl:stop():";

                LogWrapper.debug(METHOD + "START");

                try{
                        ((PollingThread) pollingThread).stopPolling();

                        LogWrapper.debug(METHOD + "END");

                }catch (Exception ex){
                        LogWrapper.debug(METHOD + "ERROR:"+ ex.toString());
                        ex.printStackTrace();
                }
        }

	/*
		The endpointActivation method called by the server when an endpoint
		is activated. It pairs the MessageEndpointFactory with its
		ActivationSpec in an EndpointConsumer and registers it with the
		polling thread.
*/
        public void endpointActivation(MessageEndpointFactory endpointFactory, ActivationSpec spec) throws NotSupportedException{
                String METHOD = "InboundResourceAdapterImpl:endpointActivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):";
                LogWrapper.debug(METHOD + "START");
			
		try {
			// spec must be an InboundActivationSpecImpl. A failed cast, like any other failure
			// here, reaches the server as NotSupportedException with the original as its cause.
			EndpointConsumer ec = new EndpointConsumer(endpointFactory,
			(InboundActivationSpecImpl)spec);
			// Consumers are then paired with endpoint factories.
			((PollingThread) pollingThread).addEndpointConsumer(endpointFactory, ec);
		} catch (Exception ex) {
		LogWrapper.debug(METHOD + "ERROR:"+ ex.toString());
		NotSupportedException newEx = new NotSupportedException(ex.toString());
		newEx.initCause(ex);
		throw newEx;
                }
                LogWrapper.debug(METHOD + "END");
        }

        /*
        * Defines a callback mechanism to notify an endpoint that its deployment
        * in the application server is being uninstalled. This method accepts
        * two arguments: the
        * message-endpoint factory that is associated with the deployed
        * endpoint and the user-defined activation specification JavaBeans
        * instance that is associated with the deployed message endpoint.
        */

        public void endpointDeactivation(MessageEndpointFactory endpointFactory, ActivationSpec spec) {
                // Only endpointFactory is used to find the consumer to remove; spec is ignored.
                String METHOD = "InboundResourceAdapterImpl:endpointDeactivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):";
                LogWrapper.debug(METHOD + "START");
                ((PollingThread) pollingThread).removeEndpointConsumer(endpointFactory);
                LogWrapper.debug(METHOD + "END");
        }

        public XAResource[] getXAResources(ActivationSpec[] specs) throws ResourceException {
                String METHOD = "InboundResourceAdapterImpl:getXAResources(ActivationSpec[] specs):";
                LogWrapper.debug(METHOD + "START");
                /*
                * Not applicable for message inflow
                */
                LogWrapper.debug(METHOD + "END");
               // Returning null tells the server that there are no XA resources for these specs.
               return null;
        }

        /**
         * The name takes effect at the next getOnMessageMethod call and must match a public
         * listener method that takes an InboundDebugMessage.
         */
        public void setMessageListenerMethodName(String messageListenerMethodName) {
            this.messageListenerMethodName = messageListenerMethodName;
        }

        public String getMessageListenerMethodName() {
               return messageListenerMethodName;
        }

        /**
         * The value is in milliseconds, and it only affects polling if set before start.
         */
        public void setPollingInterval(int interval) {
                this.pollingInterval = interval;
        }

        public int getPollingInterval(){
                return this.pollingInterval;
        }
}
