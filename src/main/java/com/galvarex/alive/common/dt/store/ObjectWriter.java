/*
 * Writes one value of a type to a data stream.
 */
package com.galvarex.alive.common.dt.store;

import java.io.DataOutputStream;
import java.io.IOException;

public interface ObjectWriter<T> {
	
	public void writeObject(DataOutputStream out, T value) throws IOException;

}
