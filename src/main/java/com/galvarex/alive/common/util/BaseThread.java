package com.galvarex.alive.common.util;

/**
 * A thread that runs until its stop event is set. The run loop tests checkStopEvent() or waits
 * with waitForStopEvent(ms); signalStopAndWait() sets the event, interrupts any sleep or blocking
 * call, and waits for the thread to end.
 */
public class BaseThread extends Thread {

	/**
	 * Set once, when the thread is asked to stop.
	 */
	protected final Event stopEvent = new Event();

	public BaseThread(String name) {
		super(name);
	}

	/**
	 * @return true when the stop event is set
	 */
	public boolean checkStopEvent() {
		return stopEvent.isSet();
	}

	/**
	 * Waits up to ms milliseconds for the stop event.
	 * 
	 * @return true when the stop event is set (the thread should stop)
	 */
	public boolean waitForStopEvent(long ms) throws InterruptedException {
		return stopEvent.waitForEvent(ms);
	}

	/**
	 * Sets the stop event, interrupts the thread and waits until it has ended.
	 */
	public void signalStopAndWait() {
		stopEvent.setEvent();
		interrupt();
		try {
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * A flag that stays set once set; waiters are woken when it is set. Its own lock is used, not
	 * the thread's, as the thread object may be locked by others (and by join).
	 */
	protected static class Event {
		private boolean set = false;

		public synchronized void setEvent() {
			set = true;
			notifyAll();
		}

		public synchronized boolean isSet() {
			return set;
		}

		public synchronized boolean waitForEvent(long ms) throws InterruptedException {
			long end = System.currentTimeMillis() + ms;
			long left = ms;
			while (!set && left > 0) {
				wait(left);
				left = end - System.currentTimeMillis();
			}
			return set;
		}
	}
}
