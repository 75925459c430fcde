/*
 * Takes one or all pending messages from a box, or posts one.
 */
package zalvolor.ra;

public interface InboundBoxManager {
  public String receiveMessage();
  public String[] receiveMessages();
  public void sendMessage(String msg);
}
