package zalvolor.ra;

import java.io.Serializable;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.InvalidPropertyException;
import javax.resource.spi.ResourceAdapter;

/**
 * The activation spec of an endpoint: BoxId names the box of InboundDebugMessageBox whose
 * messages the endpoint receives.
 */
public class InboundActivationSpecImpl implements ActivationSpec, Serializable {
	/**
	 * Null until the host sets it from the BoxId activation config property; nothing here checks
	 * it.
	 */
	private String boxId;
	private ResourceAdapter resourceAdapter;

	public InboundActivationSpecImpl() {
	}

	public String getBoxId() {
		return boxId;
	}

	public void setBoxId(String boxId) {
		// Any value is accepted, null included; PollingThreadTest shows that a consumer with no
		// box id fails on each poll.
		this.boxId = boxId;
	}

	/**
	 * No rule of its own: ra.xml declares BoxId a required config property.
	 */
	public void validate() throws InvalidPropertyException {
	}

	public ResourceAdapter getResourceAdapter() {
		return resourceAdapter;
	}

	public void setResourceAdapter(ResourceAdapter resourceAdapter) {
		this.resourceAdapter = resourceAdapter;
	}
}
