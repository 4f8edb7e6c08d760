package test.listeners.active;

import zenlalin.QueryInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A singleton that deals with each registered event<br>
 * The associated methods are {@link ActiveListenerManager#register(QueryListener, QueryInterface, ActiveListenableQuery)}
 * and {@link ActiveListenerManager#unregister(QueryListener)}<br>
 * A Listernable Query corresponds to queries that are not used to directly
 * change the model so they don't use the command pattern<br>
 * Contraint: A ListenableQuery must contain all the needed data to identify a given QueryCommand
 * @todo : SHOULD USE EVENT CROSS ProviderS
 */
public class ActiveListenerManager
{
    /**
     * The only instance, since the constructor is private.
     */
    public static final ActiveListenerManager INSTANCE = new ActiveListenerManager();

    /**
     * The query thread to fire to listeners the appropriate events
     */
    protected class ListenableQueryThread extends Thread
    {
        /**
         * One polling thread per pair of queryable and query object, matched by identity in
         * getQueryThread.
         */
        final QueryInterface queryable;
        final List listeners;
        final ActiveListenableQuery queryValue;
        private boolean active = false;
        private Running executable;

        protected class Running implements Runnable
        {
            /**
             * Synchronized on this Running because wait needs its monitor; nothing here notifies
             * it, so each wait lasts the full sample time.
             */
            public synchronized void run()
            {
                try
                {
                    while (isActive())
                    {
                        // A sample time of 0 makes wait block until notified, and a negative one
                        // throws.
                        wait(getQueryValue().sampleTimeIn_ms());
                        ActiveListenableQuery oldValue;
                        QueryListener[] listeners;
                        // Holds the thread's lock while polling, so adding or removing listeners
                        // cannot interleave with the query; the listeners are told after it is
                        // released, since they may register or unregister, and unregister holds
                        // the manager's lock while it takes this one.
                        synchronized (ListenableQueryThread.this)
                        {
                            // Snapshot before doQuery updates the shared query object, so equals
                            // tells whether the result changed.
                            oldValue = getQueryValue().duplicate();
                            try
                            {
                                getQueryable().doQuery(getQueryValue());
                            }
                            catch (RuntimeException e)
                            {
                                // A failing query is reported and run again at the next sample.
                                e.printStackTrace();
                                continue;
                            }
                            listeners = getListeners();
                        }
                        if (!oldValue.equals(getQueryValue()))
                        {
                            // Listeners run on this polling thread; one that fails is reported
                            // and the others are still told.
                            for (int i = 0; i < listeners.length; i++)
                            {
                                try
                                {
                                    listeners[i].handleEvent(new QueryChangedEventImpl(getQueryValue().getClass(), oldValue, getQueryValue()));
                                }
                                catch (RuntimeException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    // An interrupt ends the polling loop.
                    e.printStackTrace();
                }
            }
        }

        public ListenableQueryThread(QueryInterface queryable, ActiveListenableQuery queryValue)
        {
            this.queryable = queryable;
            listeners = new LinkedList();
            this.queryValue = queryValue;
            // The thread adds itself to the manager's list and starts polling at once, before any
            // listener is added.
            threadList.add(this);
            activate();
        }
        public QueryInterface getQueryable() {return queryable;}
        /**
         * Returns the live list; callers hold this thread's lock.
         */
        protected synchronized List getListenersAsList() { return listeners; }
        public synchronized QueryListener[] getListeners()
        {
            List listenerList = getListenersAsList();
            return (QueryListener[])listenerList.toArray(new QueryListener[listenerList.size()]);
        }
        public synchronized boolean hasListener(QueryListener l)
        {
            return getListenersAsList().contains(l);
        }
        public synchronized boolean addListener(QueryListener l)
        {
            // Adding a listener already present changes nothing and still reports true.
            if (hasListener(l))
                return true;
            return getListenersAsList().add(l);
        }
        public synchronized boolean removeListener(QueryListener l)
        {
            boolean ret = getListenersAsList().remove(l);
            // Removing the last listener stops polling and drops the thread, so a later register
            // with the same query starts a new thread.
            if (ret)
                if (getListenersAsList().size() == 0)
            {
                desactivate();
                threadList.remove(this);
            }
            return ret;
        }
        public ActiveListenableQuery getQueryValue()
        {
            return queryValue;
        }

        public synchronized boolean isActive()
        {
            return active;
        }
        public synchronized void desactivate()
        {
            active = false;
        }

        public void activate()
        {
            start();
        }
        public synchronized void start()
        {
            if (!isActive())
            {
                active = true;
                super.start();
            }
        }
        /**
         * Running is created under the lock but run outside it, so listener changes are not
         * blocked during waits.
         */
        public void run()
        {
            synchronized (this)
            {
                if (executable == null)
                    executable = new Running();
            }
            executable.run();
        }
    }

    /**
     * Accessed only under the manager's lock: threads are added from getQueryThread and removed
     * through unregister.
     */
    protected Collection threadList = new LinkedList();

    private ActiveListenerManager()
    {
    }

    protected synchronized ListenableQueryThread getQueryThread(QueryInterface queryable, ActiveListenableQuery q)
    {
        for (Iterator i = threadList.iterator(); i.hasNext(); )
        {
            ListenableQueryThread t = (ListenableQueryThread)i.next();
            // Identity match: an equal but distinct query object gets its own thread.
            if ((t.getQueryable() == queryable) && (t.getQueryValue() == q))
                return t;
        }
        // Runs the query once so the first poll compares against a current result; a running
        // thread keeps its query current itself.
        queryable.doQuery(q);
        return new ListenableQueryThread(queryable, q);
    }
    /**
     * Registers a listener for events fired by querying a queryable with a given QueryValue
     * Once registered the listener may be triggered asynchronously if an event is detected<br>
     * Since it may register a new thread to test the event registration it may be quite memory
     * consuming
     */
    public synchronized boolean register(QueryListener l, QueryInterface queryable, ActiveListenableQuery q)
    {
        // Query types the queryable cannot run are rejected without creating a thread.
        if (!queryable.canDoQuery(q.getClass()))
            return false;
        ListenableQueryThread t = getQueryThread(queryable, q);
        return t.addListener(l);
    }
    /**
     * Removes a listerner registered for various queries/queryables<br>
     * Once removed no more events will be sent to the listener
     */
    public synchronized void unregister(QueryListener l)
    {
        // Iterates a copy because removeListener may remove the thread from threadList.
        for (Iterator i = new ArrayList(threadList).iterator(); i.hasNext(); )
        {
            ListenableQueryThread t = (ListenableQueryThread)i.next();
            t.removeListener(l);
        }
    }
}
