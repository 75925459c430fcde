package zalvolor.ra;

/**
 * The parameter type of the listener method that getOnMessageMethod looks up.
 */
public class InboundDebugMessage {
}
