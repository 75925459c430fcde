package zalvolor.ra.inbound;

import zalvolor.ra.InboundDebugMessage;

/**
 * The message listener interface of the adapter: EndpointConsumer hands each message to
 * onMessage(String), and getOnMessageMethod looks up onMessage(InboundDebugMessage).
 */
public interface InboundDebugMessageListener {
	/**
	 * EndpointConsumer delivers every message through this overload.
	 */
	public void onMessage(String msg);
	public void onMessage(InboundDebugMessage msg);
}
