package test.listeners.active;

/**
 * Event fired informing of a change in the result of executing a query
 */
public interface QueryChangedEvent
{
    /**
     * @return the previous query result
     */
    ActiveListenableQuery getOldValue();
    /**
     * @return the new query result
     */
    ActiveListenableQuery getNewValue();
    /**
     * @return the class of the query whose result changed
     */
    Class getQuery();
}
