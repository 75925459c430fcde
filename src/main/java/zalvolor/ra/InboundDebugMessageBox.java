/*
 * Keeps one process-wide store of message stacks keyed by box id, reached through a lazily created
 * singleton; sends push and reads pop, so messages come back newest first.
 */
package zalvolor.ra;

import java.util.Hashtable;
import java.util.Stack;

public class InboundDebugMessageBox {

    private static InboundDebugMessageBox mb = null;
    /**
     * Static and shared by all instances; a Hashtable rejects a null box id with
     * NullPointerException.
     */
    static Hashtable messageBox = new Hashtable();

      public static synchronized InboundDebugMessageBox createInstance() {
        if(mb == null) {
          mb = new InboundDebugMessageBox();
        }
        return mb;
      }

      public synchronized String receiveMessage(String boxId) {
        String message = null;
        Stack messages = (Stack) messageBox.get(boxId);
        if(messages != null && messages.size() > 0) {
                message = (String) messages.pop();
        }
        return message;
      }

      public synchronized String[] receiveMessages(String boxId) {
        Stack messages = (Stack) messageBox.get(boxId);
        String[] str_messages = null;
        // Returns null, not an empty array, for an unknown or empty box; otherwise it drains the
        // stack, so sends a, b, c give {c, b, a}.
        if(messages != null && messages.size() > 0) {
           str_messages = new String[messages.size()];
           for(int i = 0; i < str_messages.length; i++) {
                str_messages[i] = (String) messages.pop();
           }
        }
        return str_messages;
      }

      public synchronized void sendMessage(String boxId, String message) {
        Stack messages = (Stack) messageBox.get(boxId);
        if(messages == null) {
          messages = new Stack();
          messageBox.put(boxId, messages);
        }
        messages.push(message);
       }

}
