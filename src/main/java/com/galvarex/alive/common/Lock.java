package com.galvarex.alive.common;

import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * A named, reentrant mutual exclusion lock. isLocked tells whether the calling thread holds it, so
 * code that must run under the lock can refuse to go on when it was not taken.
 */
public class Lock {
	private final static Logger logger = Logger.getLogger(Lock.class);
	
	private final String name;
	private final ReentrantLock lock = new ReentrantLock();
	
	public Lock(String name) {
		this.name = name;
	}
	
	/**
	 * Blocks until the lock is free or already held by this thread. Each call needs one unlock.
	 */
	public void lock() {
		lock.lock();
		if (logger.isDebugEnabled()) {
			logger.debug("Acquired lock " + name);
		}
	}
	
	/**
	 * Throws IllegalMonitorStateException when the calling thread does not hold the lock.
	 */
	public void unlock() {
		lock.unlock();
		if (logger.isDebugEnabled()) {
			logger.debug("Released lock " + name);
		}
	}
	
	/**
	 * True when the calling thread holds the lock.
	 */
	public boolean isLocked() {
		return lock.isHeldByCurrentThread();
	}
}
