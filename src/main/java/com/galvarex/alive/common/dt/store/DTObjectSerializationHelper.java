/*
 * Reads and writes arrays on data streams in one shared layout: an optional presence byte (1 or
 * 0), an optional int length, then the elements. The KnownLength methods leave the length to the
 * caller. The Optimized variants first write a mode byte, and when the array has few enough runs
 * of equal values they store (count, value) pairs instead of every element. Each writer has a
 * reader that must be called with the same variant and length. The generic methods delegate
 * element I/O, array creation and equality to the ObjectWriter, ObjectWriterForOptimized and
 * ObjectReader callbacks, while the double, float and int methods use the stream's own primitive
 * calls.
 */
package com.galvarex.alive.common.dt.store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DTObjectSerializationHelper {
	/**
	 * Mode byte written before an Optimized payload and checked by the matching reader.
	 */
	private static final byte MODE_NORMAL = 0;
	private static final byte MODE_OPTIMIZED = 1;
	
	/**
	 * One run: a value and the number of consecutive elements that repeat it.
	 */
	private static final class ValuesCounter<T> {
		private T value;
		private int cnt;
		
		public ValuesCounter(T value, int cnt) {
			this.value = value;
			this.cnt = cnt;
		}
	}
	
	/**
	 * The flag byte is 1 followed by the length and elements, or 0 on its own for a null array.
	 */
	public static <T> void writeArray(DataOutputStream out, T[] array, ObjectWriter<T> writer) throws IOException {
		out.writeByte(array != null ? 1 : 0);
		
		if (array == null) return;
		
		writeArrayNotNull(out, array, writer);
	}

	public static <T> void writeArrayNotNull(DataOutputStream out, T[] array, ObjectWriter<T> writer) throws IOException {
		int length = array.length;
		out.writeInt(length);

		writeArrayKnownLength(out, array, length, writer);
	}

	/**
	 * No header is written, and only the first length elements are, so the reader must be handed
	 * the same length.
	 */
	public static <T> void writeArrayKnownLength(DataOutputStream out, T[] array, int length, ObjectWriter<T> writer) throws IOException {
		for (int i = 0; i < length; i++) writer.writeObject(out, array[i]);
	}

	// Run-length encodes the array when the share of distinct runs is at most optimizationThreshold.
	public static <T> void writeArrayKnownLengthOptimized(DataOutputStream out, T[] array, int length,
			double optimizationThreshold,
			ObjectWriterForOptimized<T> writer) throws IOException {
		
		// Returning here is what keeps array[0] below from being read on an empty array.
		if (length == 0) return; 
		
		List<ValuesCounter<T>> counters = new LinkedList<ValuesCounter<T>>(); 
		
		T lastValue = array[0];
		int cnt = 1;
		
		for (int i = 1; i < length; i++) {
			T value = array[i];
			
			// Equality is decided by writer.areEqual; each change of value closes the current run.
			if (!writer.areEqual(lastValue, value)) {
				counters.add(new ValuesCounter<T>(lastValue, cnt));
				lastValue = value;
				cnt = 1;
			}
			else {
				cnt++;
			}
		}
		counters.add(new ValuesCounter<T>(lastValue, cnt));
		
		int size = counters.size();
		// Example: ten values a, a, a, b, b, c, c, c, c, c form 3 runs, so fraction = 0.3. At or
		// below the threshold the run form is written; above it every element follows MODE_NORMAL.
		double fraction = (double)size / (double)length;
		
		if (fraction <= optimizationThreshold) {
			out.writeByte(MODE_OPTIMIZED);
			
			// Run count; the reader fills runs one after another starting at position 0.
			out.writeInt(size);
			
			for (ValuesCounter<T> counter : counters) {
				out.writeInt(counter.cnt);
				writer.writeObject(out, counter.value);
			}
		}
		else {
			out.writeByte(MODE_NORMAL);
			writeArrayKnownLength(out, array, length, writer);
		}
	}

	public static <T> T[] readArray(DataInputStream in, ObjectReader<T> reader) throws IOException {
		// Any flag other than 1 is read as a null array.
		if (in.readByte() != 1) return null;

		return readArrayNotNull(in, reader);
	}

	public static <T> T[] readArrayNotNull(DataInputStream in, ObjectReader<T> reader) throws IOException {
		int length = in.readInt();

		return readArrayKnownLength(in, length, reader);
	}

	public static <T> T[] readArrayKnownLength(DataInputStream in, int length, ObjectReader<T> reader) throws IOException {
		T[] array = reader.createArray(length);

		for (int i = 0; i < length; i++) array[i] = reader.readObject(in);

		return array;
	}

	public static <T> T[] readArrayKnownLengthOptimized(DataInputStream in, int length, ObjectReader<T> reader) throws IOException {
		// The writer emits nothing, not even a mode byte, for an empty array.
		if (length == 0) return reader.createArray(0);

		// MODE_NORMAL means length plain elements follow, MODE_OPTIMIZED means a run count and
		// runs follow, and any other byte raises IOException.
		byte mode = in.readByte();
		
		switch (mode) {
		case MODE_NORMAL: {
			return readArrayKnownLength(in, length, reader);
		}
		
		case MODE_OPTIMIZED: {
			T[] array = reader.createArray(length);

			int size = in.readInt();
			
			int currentPosition = 0;
			
			for (int i = 0; i < size; i++) {
				int cnt = in.readInt();
				T value = reader.readObject(in);

				// Each run fills the slots from currentPosition up to currentPosition + cnt with
				// the same value reference. Runs that sum past length make Arrays.fill throw, and
				// runs that sum short leave the trailing slots null.
				Arrays.fill(array, currentPosition, currentPosition + cnt, value);
				currentPosition += cnt;
			}
			
			return array;
		}
		
		default:
			throw new IOException("Unknown mode: " + mode);
		}
	}

	/**
	 * A double array uses the run form when runs divided by length is at or below this; 20 doubles
	 * in 17 runs gives exactly 0.85 and still qualifies.
	 */
	private static double OPTIMIZATION_THRESHOLD_DOUBLE = 0.85;
	
	public static void writeArrayDouble(DataOutputStream out, double[] array) throws IOException {
		out.writeByte(array != null ? 1 : 0);
		
		if (array == null) return;
		
		writeArrayDoubleNotNull(out, array);
	}

	public static void writeArrayDoubleNotNull(DataOutputStream out, double[] array) throws IOException {
		int length = array.length;
		out.writeInt(length);

		writeArrayDoubleKnownLength(out, array, length);
	}

	public static void writeArrayDoubleKnownLength(DataOutputStream out, double[] array, int length) throws IOException {
		for (int i = 0; i < length; i++) out.writeDouble(array[i]);
	}

	public static void writeArrayDoubleKnownLengthOptimized(DataOutputStream out, double[] array, int length) throws IOException {
		if (length == 0) return; 
		
		List<ValuesCounter<Double>> counters = new LinkedList<ValuesCounter<Double>>(); 
		
		double lastValue = array[0];
		int cnt = 1;
		
		for (int i = 1; i < length; i++) {
			double value = array[i];
			
			// Primitive != means each NaN starts a run of its own, since NaN never equals itself,
			// while 0.0 and -0.0 count as equal and merge into a run that keeps the first one's
			// sign.
			if (value != lastValue) {
				counters.add(new ValuesCounter<Double>(lastValue, cnt));
				lastValue = value;
				cnt = 1;
			}
			else {
				cnt++;
			}
		}
		counters.add(new ValuesCounter<Double>(lastValue, cnt));
		
		int size = counters.size();
		double fraction = (double)size / (double)length;
		
		if (fraction <= OPTIMIZATION_THRESHOLD_DOUBLE) {
			out.writeByte(MODE_OPTIMIZED);
			
			out.writeInt(size);
			
			for (ValuesCounter<Double> counter : counters) {
				out.writeInt(counter.cnt);
				out.writeDouble(counter.value);
			}
		}
		else {
			out.writeByte(MODE_NORMAL);
			writeArrayDoubleKnownLength(out, array, length);
		}
	}

	public static double[] readArrayDouble(DataInputStream in) throws IOException {
		if (in.readByte() != 1) return null;

		return readArrayDoubleNotNull(in);
	}

	public static double[] readArrayDoubleNotNull(DataInputStream in) throws IOException {
		int length = in.readInt();

		return readArrayDoubleKnownLength(in, length);
	}

	public static double[] readArrayDoubleKnownLength(DataInputStream in, int length) throws IOException {
		double[] array = new double[length];

		for (int i = 0; i < length; i++) array[i] = in.readDouble();

		return array;
	}

	public static double[] readArrayDoubleKnownLengthOptimized(DataInputStream in, int length) throws IOException {
		if (length == 0) return new double[0];

		byte mode = in.readByte();
		
		switch (mode) {
		case MODE_NORMAL: {
			return readArrayDoubleKnownLength(in, length);
		}
		
		case MODE_OPTIMIZED: {
			double[] array = new double[length];

			int size = in.readInt();
			
			int currentPosition = 0;
			
			for (int i = 0; i < size; i++) {
				int cnt = in.readInt();
				double value = in.readDouble();

				// Runs that sum to less than length leave the remaining slots at 0.0.
				Arrays.fill(array, currentPosition, currentPosition + cnt, value);
				currentPosition += cnt;
			}
			
			return array;
		}
		
		default:
			throw new IOException("Unknown mode: " + mode);
		}
	}

	/**
	 * Float counterpart of the double threshold: 8 floats in 6 runs gives 0.75 and uses the run
	 * form, while 7 runs gives 0.875 and writes every element.
	 */
	private static double OPTIMIZATION_THRESHOLD_FLOAT = 0.75;
	
	public static void writeArrayFloat(DataOutputStream out, float[] array) throws IOException {
		out.writeByte(array != null ? 1 : 0);
		
		if (array == null) return;
		
		writeArrayFloatNotNull(out, array);
	}

	public static void writeArrayFloatNotNull(DataOutputStream out, float[] array) throws IOException {
		int length = array.length;
		out.writeInt(length);

		writeArrayFloatKnownLength(out, array, length);
	}

	public static void writeArrayFloatKnownLength(DataOutputStream out, float[] array, int length) throws IOException {
		for (int i = 0; i < length; i++) out.writeFloat(array[i]);
	}

	public static void writeArrayFloatKnownLengthOptimized(DataOutputStream out, float[] array, int length) throws IOException {
		if (length == 0) return; 
		
		List<ValuesCounter<Float>> counters = new LinkedList<ValuesCounter<Float>>(); 
		
		float lastValue = array[0];
		int cnt = 1;
		
		for (int i = 1; i < length; i++) {
			float value = array[i];
			
			// The same primitive comparison as for doubles, so NaN and signed-zero values behave
			// the same way here.
			if (value != lastValue) {
				counters.add(new ValuesCounter<Float>(lastValue, cnt));
				lastValue = value;
				cnt = 1;
			}
			else {
				cnt++;
			}
		}
		counters.add(new ValuesCounter<Float>(lastValue, cnt));
		
		int size = counters.size();
		double fraction = (double)size / (double)length;
		
		if (fraction <= OPTIMIZATION_THRESHOLD_FLOAT) {
			out.writeByte(MODE_OPTIMIZED);
			
			out.writeInt(size);
			
			for (ValuesCounter<Float> counter : counters) {
				out.writeInt(counter.cnt);
				out.writeFloat(counter.value);
			}
		}
		else {
			out.writeByte(MODE_NORMAL);
			writeArrayFloatKnownLength(out, array, length);
		}
	}

	public static float[] readArrayFloat(DataInputStream in) throws IOException {
		if (in.readByte() != 1) return null;

		return readArrayFloatNotNull(in);
	}

	public static float[] readArrayFloatNotNull(DataInputStream in) throws IOException {
		int length = in.readInt();

		return readArrayFloatKnownLength(in, length);
	}

	public static float[] readArrayFloatKnownLength(DataInputStream in, int length) throws IOException {
		float[] array = new float[length];

		for (int i = 0; i < length; i++) array[i] = in.readFloat();

		return array;
	}

	public static float[] readArrayFloatKnownLengthOptimized(DataInputStream in, int length) throws IOException {
		if (length == 0) return new float[0];

		byte mode = in.readByte();
		
		switch (mode) {
		case MODE_NORMAL: {
			return readArrayFloatKnownLength(in, length);
		}
		
		case MODE_OPTIMIZED: {
			float[] array = new float[length];

			int size = in.readInt();
			
			int currentPosition = 0;
			
			for (int i = 0; i < size; i++) {
				int cnt = in.readInt();
				float value = in.readFloat();

				// Slots past the last run stay at 0.0f.
				Arrays.fill(array, currentPosition, currentPosition + cnt, value);
				currentPosition += cnt;
			}
			
			return array;
		}
		
		default:
			throw new IOException("Unknown mode: " + mode);
		}
	}
	
	/**
	 * Int arrays have only the plain layout: flag, length, elements.
	 */
	public static void writeArrayInt(DataOutputStream out, int[] array) throws IOException {
		out.writeByte(array != null ? 1 : 0);
		
		if (array == null) return;
		
		writeArrayIntNotNull(out, array);
	}

	public static void writeArrayIntNotNull(DataOutputStream out, int[] array) throws IOException {
		int length = array.length;
		out.writeInt(length);

		writeArrayIntKnownLength(out, array, length);
	}

	public static void writeArrayIntKnownLength(DataOutputStream out, int[] array, int length) throws IOException {
		for (int i = 0; i < length; i++) out.writeInt(array[i]);
	}

	public static int[] readArrayInt(DataInputStream in) throws IOException {
		if (in.readByte() != 1) return null;

		return readArrayIntNotNull(in);
	}

	public static int[] readArrayIntNotNull(DataInputStream in) throws IOException {
		int length = in.readInt();

		return readArrayIntKnownLength(in, length);
	}

	/**
	 * The length comes straight from the stream; a negative value makes the array allocation throw
	 * NegativeArraySizeException.
	 */
	public static int[] readArrayIntKnownLength(DataInputStream in, int length) throws IOException {
		int[] array = new int[length];

		for (int i = 0; i < length; i++) array[i] = in.readInt();

		return array;
	}
}
