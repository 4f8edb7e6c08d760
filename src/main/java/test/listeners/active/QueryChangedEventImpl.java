/*
 * Holds one query result change in final fields set by the constructor: the query class, and the
 * results before and after.
 */
package test.listeners.active;

public class QueryChangedEventImpl implements QueryChangedEvent
{
    protected final Class query;
    protected final ActiveListenableQuery oldValue;
    /**
     * newValue may be the live polled query, so later polls can change it.
     */
    protected final ActiveListenableQuery newValue;

    public QueryChangedEventImpl(Class query, ActiveListenableQuery oldValue, ActiveListenableQuery newValue)
    {
        this.query = query;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
    public ActiveListenableQuery getNewValue()
    {
        return newValue;
    }

    public ActiveListenableQuery getOldValue()
    {
        return oldValue;
    }

    public Class getQuery()
    {
        return query;
    }
}
