/*
 * Tests the shared ActiveListenerManager singleton by registering lambda listeners against a
 * Counter query interface, changing the counter's value, and waiting on latches until the manager
 * reports the change. Each test registers its listeners before changing the counter and
 * unregisters every one of them at the end, because the manager instance is static and shared by
 * all tests. The scenarios are a second registration made before any sample is taken, a listener
 * that throws, and a registration made from inside a listener while another thread unregisters.
 */
package test.listeners.active;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import zenlalin.Component;
import zenlalin.Query;
import zenlalin.QueryInterface;

/**
 * Polling of a counter whose value the tests change, heard by listeners registered with the
 * manager.
 */
public class ActiveListenerManagerTest {
	private static final ActiveListenerManager Manager = ActiveListenerManager.INSTANCE;

	/**
	 * A query interface that answers only Count queries, copying its current value into the
	 * query's result. The value is volatile so that writes from the test thread are seen by
	 * whichever thread runs doQuery.
	 */
	private static class Counter implements QueryInterface {
		volatile int value;

		public Component getOwnerComponent() {
			return null;
		}

		public Element getWrappedElement() {
			return null;
		}

		public Class getQuery() {
			return Count.class;
		}

		public Class[] getScope() {
			return new Class[0];
		}

		public boolean canDoQuery(Class queryClass) {
			return queryClass == Count.class;
		}

		public void doQuery(Query query) {
			((Count) query).result = value;
		}
	}

	/**
	 * Equality depends only on result, so two samples of an unchanged counter compare equal while
	 * a changed value makes them differ. The 100 ms sample period is well under the 2 s the tests
	 * wait.
	 */
	private static class Count extends ActiveListenableQueryAdaptor {
		int result;

		public boolean equals(Object o) {
			return o instanceof Count && ((Count) o).result == result;
		}

		public int sampleTimeIn_ms() {
			return 100;
		}
	}

	/**
	 * Allows about twenty 100 ms sample periods for the listener to fire; a false result means it
	 * never did.
	 */
	private static boolean within2s(CountDownLatch latch) throws InterruptedException {
		return latch.await(2, TimeUnit.SECONDS);
	}

	@Test
	public void aChangeReachesTheFirstListenerThoughASecondRegistersBeforeThePoll() throws Exception {
		Counter counter = new Counter();
		Count query = new Count();
		CountDownLatch heard = new CountDownLatch(1);
		QueryListener first = e -> heard.countDown(), second = e -> {};
		Manager.register(first, counter, query);
		counter.value = 1;
		// The second registration uses the same counter and query and comes after the change, but
		// the first listener must still hear that change.
		Manager.register(second, counter, query);
		assertTrue(within2s(heard));
		Manager.unregister(first);
		Manager.unregister(second);
	}

	@Test
	public void aFailingListenerLeavesThePollingToLaterListeners() throws Exception {
		Counter counter = new Counter();
		Count query = new Count();
		CountDownLatch failed = new CountDownLatch(1), heard = new CountDownLatch(1);
		QueryListener failing = e -> {
			failed.countDown();
			throw new IllegalStateException("listener failure");
		};
		QueryListener later = e -> heard.countDown();
		Manager.register(failing, counter, query);
		counter.value = 1;
		// Waits until the failing listener has run once before the later one is registered. The
		// value is then changed again, to 2, which the later listener must hear despite the
		// exception.
		assertTrue(within2s(failed));
		Manager.register(later, counter, query);
		counter.value = 2;
		assertTrue(within2s(heard));
		Manager.unregister(failing);
		Manager.unregister(later);
	}

	@Test
	public void aListenerRegistersWhileAnotherThreadUnregisters() throws Exception {
		Counter counter = new Counter();
		CountDownLatch handling = new CountDownLatch(1), unregistering = new CountDownLatch(1), registered = new CountDownLatch(1);
		QueryListener other = e -> {};
		QueryListener reacting = e -> {
			handling.countDown();
			try {
				unregistering.await();
			} catch (InterruptedException x) {
				return;
			}
			// Registers from inside the listener callback, once the unregistering thread has
			// started and is blocked or done.
			Manager.register(other, counter, new Count());
			registered.countDown();
		};
		Manager.register(reacting, counter, new Count());
		counter.value = 1;
		assertTrue(within2s(handling));
		Thread unregister = new Thread(() -> Manager.unregister(other));
		unregister.start();
		// The listener is released only when the unregister thread is BLOCKED or has TERMINATED,
		// so that the nested register call overlaps the pending unregister.
		while (unregister.getState() != Thread.State.BLOCKED && unregister.getState() != Thread.State.TERMINATED)
			Thread.sleep(10);
		unregistering.countDown();
		assertTrue(within2s(registered));
		// Once the nested registration is done, the unregister thread must finish within 2 s, so
		// the two calls do not stay blocked on each other.
		unregister.join(2000);
		assertFalse(unregister.isAlive());
		Manager.unregister(reacting);
		Manager.unregister(other);
	}
}
