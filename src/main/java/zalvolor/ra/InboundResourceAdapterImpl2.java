package zalvolor.ra;

import java.io.Serializable;
import java.lang.reflect.Method;

import javax.naming.InitialContext;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;
import javax.resource.spi.work.WorkRejectedException;
import javax.transaction.xa.XAResource;

import zalvolor.ra.inbound.InboundDebugMessageListener;

/**
 * Variant of the inbound resource adapter that does not implement
 * ResourceAdapter and has an additional boolean test property.
*/
public class InboundResourceAdapterImpl2    implements Serializable {

  /* the bootstrap context passed in by the server at start */
  protected transient BootstrapContext bootCtx;

  /* a work manager (where your work will be processed) */
  protected transient WorkManager workManager;

  /* the polling work scheduled in workManager */
  private transient Work pollingThread;

  /* initial context to do some lookup's and stuff like that */
  private transient InitialContext jndiContext;

  /* default messagelistener method name used; this also has a
     setter method called setMessageListenerMethodName()
  */
  private static final String DEFAULT_MESSAGE_LISTENER_METHODNAME = "onMessage";

  /* default polling interval used (10 seconds) */
  private static final int DEFAULT_POLLING_INTERVAL = 10000;
  /**
   * The name is resolved against InboundDebugMessageListener by getOnMessageMethod, and only at
   * the time that method is called.
   */
  private String messageListenerMethodName = DEFAULT_MESSAGE_LISTENER_METHODNAME;

  /**
   * The interval is in milliseconds. start passes it by value to the PollingThread, so a change
   * after start has no effect on polling already scheduled.
   */
  private int pollingInterval = DEFAULT_POLLING_INTERVAL;

  /**
   * This prefix and the METHOD strings below use the name InboundResourceAdapterImpl, so log lines
   * from both adapter classes read the same.
   */
  private static final String CLASS = "InboundResourceAdapterImpl:";

    /**
     *<br>
     *Holds the listener method resolved by getOnMessageMethod()
     */
    public transient Method onMessageMethod = null;

    /**
     *<br>
     *Name of user
     */
    private String userName = new String("user_in_ra");

    /**
     *<br>
     *User Password
     */
    private String password = new String("password_in_ra");

    /**
     *<br>
     *boolean variable
     */
    private boolean testboolean;

    

    /**
     *<br>
     *Get Value of the boolean variable
     */
    public boolean isTestboolean() {
        return testboolean;
    }

    /**
     *<br>
     *Set Value of the boolean variable
     */
    public void setTestboolean(boolean testboolean) {
        this.testboolean = testboolean;
    }

    /**
     *<br>
     *Get UserName configured in the resource adapter.
     */
    public String getUserName() {
        return userName;
    }

    /**
     *<br>
     *Set UserName in the resource adapter.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     *<br>
     *Get Password configured in the resource adapter.
     */
    public String getPassword(){
        return password;
    }
    
    /**
     *<br>
     *Set Password in the resource adapter.
     */
    public void setPassword(String password){
        this.password= password;
    }
        
    /**
     *<br>
     *Default Constructor
     */
    public InboundResourceAdapterImpl2(){
        super();
    }

    {
           // Field initializers declared above, including userName and password, run before this
           // block, and it runs after super() on every construction.
           String METHOD = "InboundResourceAdapterImpl:constructor:";

        
        LogWrapper.debug(METHOD + "START");

        LogWrapper.debug(METHOD + "END");

    }


    
    /**
    *<br>
    * Obtains the work manager from the bootstrap context and schedules
    * the polling thread on it.
    */
    public void start(BootstrapContext ctx)
        throws ResourceAdapterInternalException{

        final String METHOD = "InboundResourceAdapterImpl:start(BootstrapContext ctx):";

        LogWrapper.debug(METHOD + "START");

        // The context is kept in a transient field, so a deserialized adapter does not have it.
        bootCtx = ctx;

        try {

           jndiContext = new InitialContext();

           workManager = ctx.getWorkManager();

           // A null work manager is only logged. scheduleWork below then throws
           // NullPointerException, which the general catch wraps in
           // ResourceAdapterInternalException.
           if(workManager == null) {
             LogWrapper.debug(METHOD + "call getWorkManager:WorkManager is null!");
           }
         } catch (Exception ex) {
             LogWrapper.debug(METHOD + "call getWorkManager:ERROR:"+ ex.toString());
             LogWrapper.dumpStack(ex);
             throw new ResourceAdapterInternalException(METHOD + ex.toString());
         } // catch

         /* now start a worker thread on the work-manager */
      try {
                
         pollingThread = new PollingThread(workManager, pollingInterval);

         // Scheduling returns without waiting for the work to finish, so start does not block on
         // the polling loop.
         workManager.scheduleWork(pollingThread);

      } catch (WorkRejectedException ex) {
         ResourceAdapterInternalException newEx = new ResourceAdapterInternalException(METHOD + ex.toString());
         // The rejection is kept as the cause, so the server log can show why the work was
         // refused.
         newEx.initCause(ex);
         throw newEx;
      } catch (Exception ex) {
            ResourceAdapterInternalException newEx = new ResourceAdapterInternalException (METHOD + ex.toString ());
            newEx.initCause(ex);
            throw newEx;
      } // catch

      LogWrapper.debug(METHOD + "END");
    }

	
    /**
    *<br>
    * Returns the listener method named by getMessageListenerMethodName()
    * that takes an InboundDebugMessage.
    *
    *@return Returns the Method object, (which we need to call by reflection)
    *@throws NoSuchMethodException - thrown by the getMethod method
    */
    public Method getOnMessageMethod() throws NoSuchMethodException
    {

        Class msgListenerClass = InboundDebugMessageListener.class;

        Class[] paramTypes = new Class[1];
        paramTypes[0] = InboundDebugMessage.class;

        // getMethod matches public methods only, including inherited ones. A name with no
        // one-argument InboundDebugMessage overload throws NoSuchMethodException.
        onMessageMethod = msgListenerClass.getMethod(getMessageListenerMethodName(), paramTypes);

        return onMessageMethod;
    }

    /**
    *<br>
    * To shut down the resource-adapter. It simply stops the polling thread.
    */
    public void stop(){
        String METHOD = "InboundResourceAdapterImpl:stop():";

        LogWrapper.debug(METHOD + "START");

        // Failures are logged and swallowed, so shutdown continues even if stopping the polling
        // thread throws.
        try{
            ((PollingThread) pollingThread).stopPolling();

           LogWrapper.debug(METHOD + "END");

        } catch (Exception ex){

           LogWrapper.debug(METHOD + "ERROR:"+ ex.toString());
           ex.printStackTrace();
        } // catch
    }

	/**
    *<br>
    * Called when an endpoint is activated. Pairs the MessageEndpointFactory
    * with its ActivationSpec in an EndpointConsumer and registers it with
    * the polling thread.
    *
    *@param   endpointFactory    MessageEndpointFactory of the endpoint
    *@param   spec    activation spec of the endpoint
    *
    *@throws  javax.resource.NotSupportedException
    */
    public void endpointActivation(MessageEndpointFactory endpointFactory, javax.resource.spi.ActivationSpec spec) throws javax.resource.NotSupportedException {

            String METHOD = "InboundResourceAdapterImpl:endpointActivation"; 

            METHOD = METHOD + " (MessageEndpointFactory endpointFactory,ActivationSpec spec):";
                
            LogWrapper.debug(METHOD + "START");

        try {
     
            // A spec of any other class fails this cast and is reported as NotSupportedException,
            // with the original exception kept as the cause.
            EndpointConsumer ec = new EndpointConsumer(endpointFactory, (InboundActivationSpecImpl)spec);
            
            // Consumers are then paired with endpoint factories.
            ((PollingThread) pollingThread).addEndpointConsumer(endpointFactory, ec);

        } catch (Exception ex) {
            
            LogWrapper.debug(METHOD + "ERROR:"+ ex.toString());

            NotSupportedException newEx = new NotSupportedException(ex.toString());
            newEx.initCause(ex);
            throw newEx;
         } // catch

         LogWrapper.debug(METHOD + "END");
     }

    /**
    *<br>
    * Defines a callback mechanism to notify an endpoint that its deployment
    * in the application server is being uninstalled.
    *<br>
    */
    public void endpointDeactivation(MessageEndpointFactory endpointFactory, javax.resource.spi.ActivationSpec spec) {

        // Removal is keyed by endpointFactory alone; spec is not used here.
        String METHOD = "InboundResourceAdapterImpl:endpointDeactivation";

        METHOD += " (MessageEndpointFactory endpointFactory,ActivationSpec spec):";

        LogWrapper.debug(METHOD + "START");

        ((PollingThread) pollingThread).removeEndpointConsumer(endpointFactory);

        LogWrapper.debug(METHOD + "END");
    }

    /**
    *<br>
    * Returns null, as XA resources are not used.
    *<br>
    *@param specs    activation specs for this resource adapter
    */
    public XAResource[] getXAResources(ActivationSpec[] specs) throws ResourceException {
            String METHOD = "InboundResourceAdapterImpl:getXAResources(ActivationSpec[] specs):";

            LogWrapper.debug(METHOD + "START");

            /* This method is not applicable for message inflow */
            LogWrapper.debug(METHOD + "END");
            // A null result means the server gets no XA resources for these specs.
            return null;
    }
	
    /**
    *<br>
    * Name of the onMessage method
    */
    public void setMessageListenerMethodName(String messageListenerMethodName) {
       this.messageListenerMethodName = messageListenerMethodName;
    }

    /**
    *<br>
    * Name of the onMessage method to get
    */
    public String getMessageListenerMethodName() {
        return messageListenerMethodName;
    }

    /**
    *<br>
    * Interval between each polling execution
    */
    public void setPollingInterval(int interval) {
        // The value is in milliseconds, so 10000 is 10 seconds. It is only used when start builds
        // the polling thread.
        this.pollingInterval = interval;
    }

    /**
    *<br>
    * Interval between each polling execution
    */
    public int getPollingInterval(){
        return this.pollingInterval;
    }

}
