/*
 * Tests DTObjectSerializer through SerializationTestHelper.checkEqualAfterSerialization with its
 * flag set both ways. The lists round-tripped are HLDTObjects built from several resources, a DT
 * class defined here, and an empty list. ExternalDTObject counts its loadFromDataStream calls, so
 * a test can see how many objects each mode reads that way. A serializer is also passed twice
 * through Java object serialization and must give back the same map.
 */
package com.galvarex.alive.common.dt.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.dataobject.AbnormalityDegreeObject;
import com.galvarex.alive.common.dataobject.Threshold;
import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dataobject.WeibullObject;
import com.galvarex.alive.common.dt.DTSubtype;
import com.galvarex.alive.common.dt.DTType;
import com.galvarex.alive.common.dt.dtobject.DTObject;
import com.galvarex.alive.common.dt.dtobject.HLDTObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class DTObjectSerializerTest {
  private static final long T0 = 1_000_000_000L;

  /**
   * A DT class from outside the library: thresholds min..min+1 from 'from' on, kept as it is when
   * cut, stored in a byte array when the serializer allows it.
   */
  public static class ExternalDTObject extends DTObject {
    private static final long serialVersionUID = 1L;
    /**
     * A static counter shared by all tests, so a test reads it first and checks only the
     * difference.
     */
    static int loads;

    private float min;
    private long from;

    public ExternalDTObject() {
      super(0, 0, 0, null, null);
    }

    ExternalDTObject(int resourceId, int attrKeyId, DTType type, float min, long from) {
      // Engine id 7 and subtype STANDARD are fixed for every instance built here.
      super(resourceId, attrKeyId, 7, type, DTSubtype.STANDARD);
      this.min = min;
      this.from = from;
    }

    ExternalDTObject withAbnormality(double alertLimit, WeibullObject weibull) {
      abnormalityDegreeAlertLimit = alertLimit;
      abnormalityObject = new AbnormalityDegreeObject(weibull);
      return this;
    }

    @Override
    public Threshold getThreshold(long timestamp) {
      // Before 'from' the result is null; from then on it is always (min, min + 1).
      return timestamp < from ? null : new Threshold(min, min + 1);
    }

    @Override
    public DTObject cutThresholds(TimeRange timeRange) {
      // Returns itself uncut, whatever the range.
      return this;
    }

    @Override
    public boolean useSaveToByteArray() {
      return true;
    }

    @Override
    public void saveToDataStream(DataOutputStream out, DTObjectSerializer serializer) throws IOException {
      // The superclass part comes first, then min and from; loadFromDataStream must read them in
      // this same order.
      super.saveToDataStream(out, serializer);
      out.writeFloat(min);
      out.writeLong(from);
    }

    @Override
    public void loadFromDataStream(DataInputStream in, DTObjectSerializer serializer) throws IOException {
      super.loadFromDataStream(in, serializer);
      min = in.readFloat();
      from = in.readLong();
      loads++;
    }

    @Override
    public boolean equals(Object other) {
      // Adds min and from to the superclass's equality, so a changed min or from after a round
      // trip is noticed.
      return super.equals(other) && (other instanceof ExternalDTObject)
          && min == ((ExternalDTObject) other).min && from == ((ExternalDTObject) other).from;
    }
  }

  @Test
  public void hlDTObjectsOfSeveralResourcesSurviveRoundTrip() throws Exception {
    // Resource 11 has two attributes of different types, resource 12 has a null type, and the
    // start times fall before, inside and after the range start.
    List<DTObject> objects = Arrays.<DTObject>asList(
        new ExternalDTObject(11, 1, DTType.HOURLY, 5f, T0 + 3600 * 1000L).withAbnormality(0.5, new WeibullObject(1.5f, 2f)),
        new ExternalDTObject(11, 2, DTType.WEEKLY, 1f, T0),
        new ExternalDTObject(12, 1, null, 3f, T0 - 2 * 24 * 3600 * 1000L),
        new ExternalDTObject(13, 1, DTType.MONTHLY, 2f, T0 + 5 * 24 * 3600 * 1000L));
    List<DTObject> hlObjects = new ArrayList<DTObject>();
    for (DTObject o : objects) {
      // Each object is wrapped over the five days from T0 minus 2 days to T0 plus 3 days, so only
      // HLDTObjects are serialized here.
      hlObjects.add(new HLDTObject(o, new TimeRange(T0 - 2 * 24 * 3600 * 1000L, T0 + 3 * 24 * 3600 * 1000L)));
    }

    assertTrue(SerializationTestHelper.checkEqualAfterSerialization(hlObjects, true));
    assertTrue(SerializationTestHelper.checkEqualAfterSerialization(hlObjects, false));

    // a serializer read back from a stream can be written again
    Map<Integer, List<DTObject>> map = new TreeMap<Integer, List<DTObject>>();
    map.put(11, new LinkedList<DTObject>(hlObjects.subList(0, 2)));
    assertEquals(map, roundTrip(roundTrip(new DTObjectSerializer(map))).getDTObjects());
  }

  private static DTObjectSerializer roundTrip(DTObjectSerializer serializer) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // try-with-resources closes the stream, which flushes it before the bytes are read.
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(serializer);
    }
    return (DTObjectSerializer) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
  }

  @Test
  public void externalClassGoesThroughClassTableOrMarshalled() throws Exception {
    // A bare object with abnormality data, one wrapped in an HLDTObject, and one with a null type.
    List<DTObject> objects = Arrays.<DTObject>asList(
        new ExternalDTObject(21, 1, DTType.DAILY, 4f, T0).withAbnormality(0.25, new WeibullObject(3f, 0.5f)),
        new HLDTObject(new ExternalDTObject(21, 2, DTType.DAILY, 6f, T0), new TimeRange(T0, T0 + 3600 * 1000L)),
        new ExternalDTObject(22, 1, null, 8f, T0));

    int loads = ExternalDTObject.loads;
    assertTrue(SerializationTestHelper.checkEqualAfterSerialization(objects, true));
    // The true mode counts two loads for the three objects, matching the two bare
    // ExternalDTObjects; the wrapped one's thresholds travel as HLDTObject slots.
    assertEquals(loads + 2, ExternalDTObject.loads);

    assertTrue(SerializationTestHelper.checkEqualAfterSerialization(objects, false));
    // The false mode reads none of them through loadFromDataStream, so the counter stays the same.
    assertEquals(loads + 2, ExternalDTObject.loads);
  }

  @Test
  public void emptyMapSurvivesRoundTrip() throws Exception {
    assertTrue(SerializationTestHelper.checkEqualAfterSerialization(Collections.<DTObject>emptyList(), true));
    assertTrue(SerializationTestHelper.checkEqualAfterSerialization(Collections.<DTObject>emptyList(), false));
  }
}
