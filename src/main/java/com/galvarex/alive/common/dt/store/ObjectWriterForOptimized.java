/*
 * Extends the writer with an equality test between two values.
 */
package com.galvarex.alive.common.dt.store;

public interface ObjectWriterForOptimized<T> extends ObjectWriter<T> {
	
	public boolean areEqual(T t1, T t2);

}
