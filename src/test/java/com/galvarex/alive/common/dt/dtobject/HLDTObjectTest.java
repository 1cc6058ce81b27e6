/*
 * Tests HLDTObject, which samples another DTObject's thresholds into slots of DT_INTERVAL ms over
 * a time range and answers lookups from those slots. StepSource supplies thresholds that change at
 * known times and contains a gap. The tests check each slot against the source and that times
 * outside the range give null. They also check that the source's metadata carries over, that
 * cutThresholds narrows the range, and that a range longer than 2^31 ms still works. Reading a
 * stream whose min and max run lists cover different slot counts must fail.
 */
package com.galvarex.alive.common.dt.dtobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.dataobject.AbnormalityDegreeObject;
import com.galvarex.alive.common.dataobject.Threshold;
import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dataobject.WeibullObject;
import com.galvarex.alive.common.dt.DTSubtype;
import com.galvarex.alive.common.dt.DTType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class HLDTObjectTest {
  private static final long T0 = 1_000_000_000L;
  private static final long SLOT = HLDTObject.DT_INTERVAL;

  /**
   * Thresholds from t0 on: min steps up every 'step' ms, max every three steps; none in
   * [gapFrom, gapTo).
   */
  static class StepSource extends DTObject {
    private final long step;
    private final long gapFrom;
    private final long gapTo;

    StepSource(long step, long gapFrom, long gapTo) {
      super(3, 4, 5, DTType.DAILY, DTSubtype.HIGH_BAND);
      this.step = step;
      this.gapFrom = gapFrom;
      this.gapTo = gapTo;
    }

    @Override
    public Threshold getThreshold(long t) {
      if (t < T0 || (t >= gapFrom && t < gapTo)) {
        return null;
      }
      // n counts whole steps since T0; min is n and max is 100 + n / 3 in integer division. For
      // example, with step 2 * SLOT at T0 + 5 * SLOT, n = 2, which gives (2, 100), the min checked
      // later.
      long n = (t - T0) / step;
      return new Threshold(n, 100 + n / 3);
    }
  }

  /**
   * Null must match null; otherwise both bounds must be exactly equal (delta 0).
   */
  private static void assertThreshold(Threshold expected, Threshold actual) {
    if (expected == null) {
      assertNull(actual);
    }
    else {
      assertEquals(expected.minThreshold, actual.minThreshold, 0f);
      assertEquals(expected.maxThreshold, actual.maxThreshold, 0f);
    }
  }

  @Test
  public void buildsSlotsFromAnotherDTObject() {
    // Step of two slots, with no thresholds from slot 6 up to, but not including, slot 8.
    StepSource source = new StepSource(2 * SLOT, T0 + 6 * SLOT, T0 + 8 * SLOT);
    // These source fields are set so the assertions below can see them carried over to h.
    source.score = 0.25;
    source.endTime = 42L;
    source.abnormalityDegreeAlertLimit = 0.75;
    source.abnormalityObject = new AbnormalityDegreeObject(new WeibullObject(2f, 1.5f));

    // One hour from T0: 13 slots, slots 6 and 7 are a gap.
    HLDTObject h = new HLDTObject(source, new TimeRange(T0, T0 + 3600 * 1000L));

    // Covers slots 0 to 12, including the gap slots, where both sides must be null.
    for (int i = 0; i < 13; i++) {
      assertThreshold(source.getThreshold(T0 + i * SLOT), h.getThreshold(T0 + i * SLOT));
    }
    assertNull(h.getThreshold(T0 + 6 * SLOT));
    assertEquals(2f, h.getThreshold(T0 + 5 * SLOT).minThreshold, 0f);
    // Within a slot the slot's value holds: 7 minutes is slot 1.
    assertThreshold(source.getThreshold(T0 + SLOT), h.getThreshold(T0 + 7 * 60 * 1000L));
    // A time before the range start and the first slot after the range both give null.
    assertNull(h.getThreshold(T0 - 1));
    assertNull(h.getThreshold(T0 + 13 * SLOT));

    assertEquals(3, h.getResourceId());
    assertEquals(4, h.getAttrKeyId());
    assertEquals(5, h.getEngineId());
    assertSame(DTType.DAILY, h.getType());
    assertSame(DTSubtype.HIGH_BAND, h.getSubType());
    assertEquals(0.25, h.getScore(), 0);
    assertEquals(42L, h.getEndTime());
    assertEquals(0.75, h.getAbnormalityDegreeAlertLimit(), 0);
    // The same instance, not a copy.
    assertSame(source.getAbnormalityObject(), h.getAbnormalityObject());
    // an equal abnormality object finds it in a hash set
    assertTrue(new HashSet<AbnormalityDegreeObject>(Collections.singleton(h.getAbnormalityObject()))
        .contains(new AbnormalityDegreeObject(new WeibullObject(2f, 1.5f))));
  }

  @Test
  public void cutThresholdsCoversOnlyTheRange() {
    // Step of one slot and an empty gap (0 to 0), so every slot has its own min.
    HLDTObject whole = new HLDTObject(new StepSource(SLOT, 0, 0), new TimeRange(T0, T0 + 20 * SLOT));

    DTObject cut = whole.cutThresholds(new TimeRange(T0 + 5 * SLOT, T0 + 9 * SLOT));

    // The cut keeps its class, and both ends of the range are included, as the loop up to T0 + 9 *
    // SLOT shows.
    assertTrue(cut instanceof HLDTObject);
    assertNull(cut.getThreshold(T0 + 4 * SLOT));
    for (long t = T0 + 5 * SLOT; t <= T0 + 9 * SLOT; t += SLOT) {
      assertThreshold(whole.getThreshold(t), cut.getThreshold(t));
    }
    assertNull(cut.getThreshold(T0 + 10 * SLOT));
  }

  /**
   * Slots past 2^31 ms (about 25 days) from the start must still read the source at their own
   * time.
   */
  @Test
  public void keepsSlotsOfAThirtyDayRange() {
    // 30 days in ms is 2,592,000,000, above Integer.MAX_VALUE (2,147,483,647).
    long day = 24 * 3600 * 1000L;
    StepSource source = new StepSource(day, 0, 0);

    HLDTObject h = new HLDTObject(source, new TimeRange(T0, T0 + 30 * day));

    // The last slots, 29 and 30 days from T0, must match the source.
    assertThreshold(source.getThreshold(T0 + 29 * day), h.getThreshold(T0 + 29 * day));
    assertThreshold(source.getThreshold(T0 + 30 * day), h.getThreshold(T0 + 30 * day));
  }

  @Test
  public void refusesMinAndMaxRunsOfDifferentLength() throws IOException {
    // The header values are written by hand before the two run lists; only the run lists matter to
    // this test.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(1);
    out.writeInt(2);
    out.writeInt(3);
    out.writeLong(T0);
    out.write(0);
    out.write(0);
    out.write(0);
    // min runs cover 5 slots, max runs 4
    out.writeInt(2);
    out.writeInt(3);
    out.writeFloat(1f);
    out.writeInt(2);
    out.writeFloat(2f);
    out.writeInt(1);
    out.writeInt(4);
    out.writeFloat(9f);
    out.flush();

    // Loading must throw an IOException with exactly this message; fail runs only if loading went
    // through.
    try {
      new HLDTObject().loadFromDataStream(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null);
      fail("uneven runs were loaded");
    }
    catch (IOException e) {
      assertEquals("Failed to read Min/Max thresholds.", e.getMessage());
    }
  }
}
