package test.listeners.active;

/**
 * Listener notified when the result of an actively listened query changes
 * @see ActiveListenerManager
 */
public interface QueryListener
{
    /**
     * Called when the result of a registered query has changed
     */
    void handleEvent(QueryChangedEvent ev);
}
