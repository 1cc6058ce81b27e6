/*
 * Reads objects of one type from data streams and creates typed arrays.
 */
package com.galvarex.alive.common.dt.store;

import java.io.DataInputStream;
import java.io.IOException;

public interface ObjectReader<T> {

	T[] createArray(int size);
	
	T readObject(DataInputStream in) throws IOException;
	
}
