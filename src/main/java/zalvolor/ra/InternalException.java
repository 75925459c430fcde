package zalvolor.ra;

/**
 * This class is used for check the error that should not be possible in the design (come from important/critical logic error or bug)
 *
 */
public class InternalException extends RuntimeException {
	/**
	 * This is unchecked, so methods such as DeliveryThread.run can throw it without declaring it.
	 */
	public InternalException() {
		super();
	}
	
	public InternalException(String msg) {
		super(msg);
	}
}
