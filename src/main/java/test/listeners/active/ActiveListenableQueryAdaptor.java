/*
 * Base for polled queries: subclasses define equality, and duplicate snapshots a query through
 * clone.
 */
package test.listeners.active;

public abstract class ActiveListenableQueryAdaptor implements ActiveListenableQuery
{
    /**
     * {@inheritDoc}
     */
    public abstract boolean equals(Object o);
    /**
     * {@inheritDoc}
     */
    public ActiveListenableQuery duplicate()
    {
        try
        {
            return (ActiveListenableQuery) this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
            // On clone failure the trace is printed and callers receive null.
            return null;
        }
    }
}
