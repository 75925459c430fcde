/*
 * Gets and sets the string id that identifies a box.
 */
package zalvolor.ra;

public interface InboundDebugBox {
	public void setId(String boxId);
	public String getId();
}
