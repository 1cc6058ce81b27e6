/*
 * Round-trip tests for DTObjectSerializationHelper's array writers and readers for objects,
 * doubles, floats and ints. Each case writes with a writer, reads back with the matching reader,
 * and read checks that every byte was consumed, so writer and reader must agree on the layout. The
 * known-length optimized forms start with a mode byte: 1 for run-length and 0 for plain. The mode
 * is chosen by the ratio of runs to length compared with a bar. An empty known-length array writes
 * nothing at all, and a mode byte of 2 is refused.
 */
package com.galvarex.alive.common.dt.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class DTObjectSerializationHelperTest {

  /**
   * Writes with writeUTF and reads with readUTF. areEqual decides which neighbours form a run, and
   * createArray lets the reader build a typed String array.
   */
  private static final class StringCodec implements ObjectWriterForOptimized<String>, ObjectReader<String> {
    @Override
    public void writeObject(DataOutputStream out, String value) throws IOException {
      out.writeUTF(value);
    }

    @Override
    public boolean areEqual(String t1, String t2) {
      return t1.equals(t2);
    }

    @Override
    public String[] createArray(int size) {
      return new String[size];
    }

    @Override
    public String readObject(DataInputStream in) throws IOException {
      return in.readUTF();
    }
  }

  /**
   * Lambdas for these can throw IOException, which the java.util.function interfaces do not allow.
   */
  private interface Writing {
    void write(DataOutputStream out) throws IOException;
  }

  private interface Reading<T> {
    T read(DataInputStream in) throws IOException;
  }

  private static final StringCodec CODEC = new StringCodec();

  /**
   * Flushes so the returned array holds everything written.
   */
  private static byte[] bytes(Writing writing) throws IOException {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(buf);
    writing.write(out);
    out.flush();
    return buf.toByteArray();
  }

  /** Reads the bytes back and checks that all of them were consumed. */
  private static <T> T read(byte[] bytes, Reading<T> reading) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
    T value = reading.read(in);
    // For a ByteArrayInputStream, available() is the count of unread bytes, so a reader that stops
    // short fails here.
    assertEquals(0, in.available());
    return value;
  }

  @Test
  public void objectArraysReadBackWhatWasWritten() throws IOException {
    final String[] runs = { "a", "a", "a", "b", "b", "b", "b", "c", "c", "c" };
    final String[] distinct = { "a", "b", "c", "d" };

    // Null and empty arrays must read back as themselves, kept apart from each other.
    assertNull(read(bytes(out -> DTObjectSerializationHelper.writeArray(out, null, CODEC)),
        in -> DTObjectSerializationHelper.readArray(in, CODEC)));
    assertArrayEquals(new String[0], read(bytes(out -> DTObjectSerializationHelper.writeArray(out, new String[0], CODEC)),
        in -> DTObjectSerializationHelper.readArray(in, CODEC)));
    assertArrayEquals(distinct, read(bytes(out -> DTObjectSerializationHelper.writeArray(out, distinct, CODEC)),
        in -> DTObjectSerializationHelper.readArray(in, CODEC)));

    // 3 runs in 10 elements: run-length form (mode 1); 4 runs in 4: plain form (mode 0).
    byte[] optimized = bytes(out -> DTObjectSerializationHelper.writeArrayKnownLengthOptimized(out, runs, 10, 0.5, CODEC));
    assertEquals(1, optimized[0]);
    assertArrayEquals(runs, read(optimized, in -> DTObjectSerializationHelper.readArrayKnownLengthOptimized(in, 10, CODEC)));
    byte[] plain = bytes(out -> DTObjectSerializationHelper.writeArrayKnownLengthOptimized(out, distinct, 4, 0.5, CODEC));
    assertEquals(0, plain[0]);
    assertArrayEquals(distinct, read(plain, in -> DTObjectSerializationHelper.readArrayKnownLengthOptimized(in, 4, CODEC)));

    // No mode byte is written for length 0, and reading length 0 reads nothing.
    byte[] empty = bytes(out -> DTObjectSerializationHelper.writeArrayKnownLengthOptimized(out, new String[0], 0, 0.5, CODEC));
    assertEquals(0, empty.length);
    assertArrayEquals(new String[0], read(empty, in -> DTObjectSerializationHelper.readArrayKnownLengthOptimized(in, 0, CODEC)));
  }

  @Test
  public void doubleArraysReadBackWhatWasWritten() throws IOException {
    // Runs are 1.5, 2.5, NaN and 7; NaN forms a run of one.
    final double[] runs = { 1.5, 1.5, 1.5, 1.5, 2.5, 2.5, 2.5, Double.NaN, 7, 7 };
    final double[] distinct = { 1, 2, 3, Double.NaN, Double.NaN };

    assertNull(read(bytes(out -> DTObjectSerializationHelper.writeArrayDouble(out, null)),
        DTObjectSerializationHelper::readArrayDouble));
    assertArrayEquals(new double[0], read(bytes(out -> DTObjectSerializationHelper.writeArrayDouble(out, new double[0])),
        DTObjectSerializationHelper::readArrayDouble), 0);
    // assertArrayEquals with delta 0 counts NaN equal to NaN, so arrays holding NaN still compare.
    assertArrayEquals(distinct, read(bytes(out -> DTObjectSerializationHelper.writeArrayDouble(out, distinct)),
        DTObjectSerializationHelper::readArrayDouble), 0);

    // 4 runs in 10 elements (0.4 <= 0.85), 5 runs in 5 (NaN never equals NaN).
    byte[] optimized = bytes(out -> DTObjectSerializationHelper.writeArrayDoubleKnownLengthOptimized(out, runs, 10));
    assertEquals(1, optimized[0]);
    assertArrayEquals(runs, read(optimized, in -> DTObjectSerializationHelper.readArrayDoubleKnownLengthOptimized(in, 10)), 0);
    byte[] plain = bytes(out -> DTObjectSerializationHelper.writeArrayDoubleKnownLengthOptimized(out, distinct, 5));
    assertEquals(0, plain[0]);
    assertArrayEquals(distinct, read(plain, in -> DTObjectSerializationHelper.readArrayDoubleKnownLengthOptimized(in, 5)), 0);

    byte[] empty = bytes(out -> DTObjectSerializationHelper.writeArrayDoubleKnownLengthOptimized(out, new double[0], 0));
    assertEquals(0, empty.length);
    assertArrayEquals(new double[0], read(empty, in -> DTObjectSerializationHelper.readArrayDoubleKnownLengthOptimized(in, 0)), 0);
  }

  @Test
  public void floatArraysReadBackWhatWasWritten() throws IOException {
    // 2 runs in 16 elements gives 0.125.
    final float[] runs = { 3f, 3f, 3f, 3f, 3f, 3f, 3f, 3f, 3f, 3f, 3f, 3f, 9f, 9f, 9f, 9f };
    // 3 runs in 4 elements: 0.75 is still at the bar; 4 runs in 5 (0.8) is above it.
    final float[] atBar = { 1f, 1f, 2f, 3f };
    final float[] aboveBar = { 1f, 1f, 2f, 3f, 4f };

    assertNull(read(bytes(out -> DTObjectSerializationHelper.writeArrayFloat(out, null)),
        DTObjectSerializationHelper::readArrayFloat));
    assertArrayEquals(new float[0], read(bytes(out -> DTObjectSerializationHelper.writeArrayFloat(out, new float[0])),
        DTObjectSerializationHelper::readArrayFloat), 0);
    assertArrayEquals(aboveBar, read(bytes(out -> DTObjectSerializationHelper.writeArrayFloat(out, aboveBar)),
        DTObjectSerializationHelper::readArrayFloat), 0);

    // Both arrays are expected in run-length form, so a ratio equal to the float bar still picks
    // mode 1.
    for (float[] array : new float[][] { runs, atBar }) {
      byte[] optimized = bytes(out -> DTObjectSerializationHelper.writeArrayFloatKnownLengthOptimized(out, array, array.length));
      assertEquals(1, optimized[0]);
      assertArrayEquals(array, read(optimized, in -> DTObjectSerializationHelper.readArrayFloatKnownLengthOptimized(in, array.length)), 0);
    }
    // 4 / 5 = 0.8 is above the float bar, so the plain form is used.
    byte[] plain = bytes(out -> DTObjectSerializationHelper.writeArrayFloatKnownLengthOptimized(out, aboveBar, 5));
    assertEquals(0, plain[0]);
    assertArrayEquals(aboveBar, read(plain, in -> DTObjectSerializationHelper.readArrayFloatKnownLengthOptimized(in, 5)), 0);

    byte[] empty = bytes(out -> DTObjectSerializationHelper.writeArrayFloatKnownLengthOptimized(out, new float[0], 0));
    assertEquals(0, empty.length);
    assertArrayEquals(new float[0], read(empty, in -> DTObjectSerializationHelper.readArrayFloatKnownLengthOptimized(in, 0)), 0);
  }

  @Test
  public void intArraysReadBackWhatWasWritten() throws IOException {
    // Negative, maximum and zero values must read back as they were; ints are tested only in the
    // plain form.
    final int[] values = { 5, -1, Integer.MAX_VALUE, 0 };

    assertNull(read(bytes(out -> DTObjectSerializationHelper.writeArrayInt(out, null)),
        DTObjectSerializationHelper::readArrayInt));
    assertArrayEquals(new int[0], read(bytes(out -> DTObjectSerializationHelper.writeArrayInt(out, new int[0])),
        DTObjectSerializationHelper::readArrayInt));
    assertArrayEquals(values, read(bytes(out -> DTObjectSerializationHelper.writeArrayInt(out, values)),
        DTObjectSerializationHelper::readArrayInt));
  }

  @Test
  public void unknownModeByteIsRefused() throws IOException {
    // Mode byte 2 followed by an int; each reader is asked for length 3.
    byte[] stream = bytes(out -> {
      out.writeByte(2);
      out.writeInt(1);
    });
    for (Reading<?> reading : new Reading<?>[] {
        in -> DTObjectSerializationHelper.readArrayKnownLengthOptimized(in, 3, CODEC),
        in -> DTObjectSerializationHelper.readArrayDoubleKnownLengthOptimized(in, 3),
        in -> DTObjectSerializationHelper.readArrayFloatKnownLengthOptimized(in, 3) }) {
      try {
        // The reader throws before read's byte-count check is reached.
        read(stream, reading);
        fail("mode 2 was read");
      }
      catch (IOException e) {
        assertEquals("Unknown mode: 2", e.getMessage());
      }
    }
  }
}
