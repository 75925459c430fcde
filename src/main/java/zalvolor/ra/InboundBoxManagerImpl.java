/*
 * Binds one box's id to the shared message store; every call uses the stack kept under that id.
 */
package zalvolor.ra;

public class InboundBoxManagerImpl implements InboundBoxManager {

  /**
   * Static but set by every constructor; all instances get the same singleton.
   */
  private static InboundDebugMessageBox mbox= null;
  private InboundDebugBox box = null;

  public InboundBoxManagerImpl(InboundDebugBox box) {
    mbox = InboundDebugMessageBox.createInstance();
    this.box = box;
  }

  public String receiveMessage() {
    return mbox.receiveMessage(box.getId());
  }

  public String[] receiveMessages() {
    return mbox.receiveMessages(box.getId());
  }

  public void sendMessage(String message) {
    mbox.sendMessage(box.getId(), message);
  }
}
