package test.listeners.active;

import zenlalin.Query;

/**
 * An ActiveLIstenableQuery is a {@link Query} that can check for events periodically
 * if external treatment has been made
 * see {@link ActiveListenerManager}
 */
public interface ActiveListenableQuery extends Query,Cloneable
{
    /**
     * Copy taken before each poll and compared with equals afterwards to detect a changed result.
     */
    ActiveListenableQuery duplicate();
    /**
     * @return time in ms representing sampling period for checking for the associated
     * Query
     */
    int sampleTimeIn_ms();
}
