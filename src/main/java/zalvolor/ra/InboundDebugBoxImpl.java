/*
 * Plain box id holder; the id is null until setId runs.
 */
package zalvolor.ra;

public class InboundDebugBoxImpl implements InboundDebugBox {
	private String boxId;

	public InboundDebugBoxImpl() {
	}
	
	public void setId(String boxId) {
		this.boxId = boxId;
	}
	
	public String getId() {
		return boxId;
	}
}
