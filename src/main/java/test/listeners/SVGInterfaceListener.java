package test.listeners;

/**
 * Base for listeners whose isValid result is checked before every notification; while it returns
 * false they are skipped.
 */
public interface SVGInterfaceListener
{
    /**
     * @return true if the listener is still waiting for events
     * The implementation can be either:
     * <code>
     * public boolean isValid()
     * {
     *     return myNode.getTree().isContained(myNode);
     * } 
     * </code>
     * or
     * <code>
     * private boolean valid = true;
     * public boolean isValid()
     * {
     *     return valid;
     * } 
     * If valid equals to false, then the listener will no longer receive events.
     * </code>
     */
    boolean isValid();
}
