/*
 * Keeps a per-interval series of min/max thresholds in run-length form. The converting constructor
 * samples another DTObject's thresholds every DT_INTERVAL across a time range and collapses equal
 * neighbouring samples into TItem runs, with one list for minimums and one for maximums.
 * getThreshold reverses this by walking the cumulative run counts up to the sample index of a
 * timestamp. saveToDataStream and loadFromDataStream write and read the same field order, and the
 * loader rejects a stream whose two lists cover different sample counts. startTime and the two run
 * lists are the state these methods share, and length holds the total sample count.
 */
package com.galvarex.alive.common.dt.dtobject;

import com.galvarex.alive.common.dataobject.AbnormalityDegreeObject;
import com.galvarex.alive.common.dataobject.Threshold;
import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dataobject.WeibullObject;
import com.galvarex.alive.common.dt.DTSubtype;
import com.galvarex.alive.common.dt.DTType;
import com.galvarex.alive.common.dt.store.DTObjectSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;

public class HLDTObject extends DTObject {
  private static final long serialVersionUID = 6788691090925810812L;

  // A run of 'count' consecutive intervals sharing the same threshold value.
  private static class TItem implements Serializable {
    private static final long serialVersionUID = 5220184381571086665L;

    /**
     * Number of consecutive samples in this run; value may be NaN, which marks samples that had no
     * threshold.
     */
    public int count;
    public float value;

    TItem(int count, float value) {
      this.count = count;
      this.value = value;
    }

    /**
     * Float.compare treats NaN as equal to NaN, so two NaN runs of the same length compare equal;
     * the List.equals calls in HLDTObject.equals rely on this element comparison.
     */
    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }

      if (!(other instanceof TItem)) {
        return false;
      }

      TItem otherTItem = (TItem) other;
      return (count == otherTItem.count)
          && (Float.compare(value, otherTItem.value) == 0);
    }
  };

  /**
   * Runs in sample order; after construction or loading, the counts in each list sum to length.
   */
  private List<TItem> minThresholds;
  private List<TItem> maxThresholds;
  /**
   * Timestamp of sample 0; sample i sits at startTime + i * DT_INTERVAL.
   */
  private long startTime;
  private int length;
  /**
   * 300000 ms, the spacing between samples.
   */
  public static final int DT_INTERVAL = 5 * 60 * 1000;

  /**
   * Meant to be filled by loadFromDataStream, which replaces these immutable empty lists; until
   * then getThreshold finds no run and returns null for every timestamp.
   */
  public HLDTObject() {
    super(0, 0, 0, null, null);
    this.minThresholds = Collections.emptyList();
    this.maxThresholds = Collections.emptyList();
  }

  public HLDTObject(DTObject dtObject, TimeRange timeRange) {
    super(dtObject.getResourceId(), dtObject.getAttrKeyId(), dtObject.getEngineId(), dtObject.getType(), dtObject.getSubType());
    this.minThresholds = new LinkedList<TItem>();
    this.maxThresholds = new LinkedList<TItem>();
    this.score = dtObject.getScore();
    this.endTime = dtObject.getEndTime();
    this.abnormalityDegreeAlertLimit = dtObject.getAbnormalityDegreeAlertLimit();
    this.abnormalityObject = dtObject.getAbnormalityObject();

    this.startTime = timeRange.startTime;

    // Both ends are inclusive: a range of 0 to 15 minutes gives 1 + 900000 / 300000 = 4 samples,
    // at 0, 5, 10 and 15 minutes, and a partial trailing interval is dropped by the integer
    // division.
    length = 1 + (int) ((timeRange.endTime - timeRange.startTime) / DT_INTERVAL);

    Float prevMin = null;
    Float prevMax = null;
    int cntMin = 0;
    int cntMax = 0;

    for (int i = 0; i < length; i++) {
      // i is cast to long before the multiply so that large indexes do not overflow int
      // arithmetic.
      Threshold th = dtObject.getThreshold(this.startTime + (long) i * DT_INTERVAL);
      float thMin;
      float thMax;

      if (th != null) {
        thMin = (float) th.getMinThreshold();
        thMax = (float) th.getMaxThreshold();
      }
      else {
        // A missing threshold becomes NaN in both lists so that getThreshold can later return null
        // for that sample.
        thMax = thMin = Float.NaN; 
      }
      
      // Closes the open run when the value changes. prevMin is unboxed for the != comparison, and
      // the NaN test keeps two NaN samples in one run, since NaN never equals itself. Example:
      // minimums 1, 1, 2, 2 give the runs (2, 1.0) and (2, 2.0).
      if (prevMin != null 
          && (Float.isNaN(prevMin) == false || Float.isNaN(thMin) == false )
          && prevMin != thMin) {
        
        minThresholds.add(new TItem(cntMin, prevMin));
        cntMin = 1;
        prevMin = thMin;
      }
      else {
        cntMin++;
        // The first sample opens the first run with count 1.
        if (prevMin == null) {
          prevMin = thMin;
        }
      }

      if (prevMax != null 
          && (Float.isNaN(prevMax) == false || Float.isNaN(thMax) == false)
          && prevMax != thMax) {

        maxThresholds.add(new TItem(cntMax, prevMax));
        cntMax = 1;
        prevMax = thMax;
      }
      else {
        cntMax++;
        if (prevMax == null) {
          prevMax = thMax;
        }
      }
    }

    // The last run is still open when the loop ends, so it is added here.
    minThresholds.add(new TItem(cntMin, prevMin));
    maxThresholds.add(new TItem(cntMax, prevMax));
  }

  @Override
  public Threshold getThreshold(long timestamp) {
    if (timestamp >= startTime) {
      // Integer division floors, so a timestamp between samples maps to the earlier one; 7 minutes
      // after startTime gives i = 1.
      int i = (int) ((timestamp - startTime) / DT_INTERVAL);

      float thMin = Float.NaN;
      float thMax = Float.NaN;

      int pos = 0;
      // Walks cumulative counts: with the runs (2, a) and (2, b), i = 0 or 1 yields a and i = 2 or
      // 3 yields b, while an index past the total leaves NaN.
      for (TItem it : minThresholds) {
        pos += it.count;
        if (i < pos) {
          thMin = it.value;
          break;
        }
      }

      pos = 0;
      for (TItem it : maxThresholds) {
        pos += it.count;
        if (i < pos) {
          thMax = it.value;
          break;
        }
      }

      // A NaN from a missing sample or from an index past the last run gives null, as does a
      // timestamp before startTime.
      if (Float.isNaN(thMin) || Float.isNaN(thMax)) {
        return null;
      }

      return new Threshold(thMin, thMax);
    }
    else {
      return null;
    }
  }

  @Override
  public void saveToDataStream(DataOutputStream out, DTObjectSerializer serializer) throws IOException {
    out.writeInt(resourceId);
    out.writeInt(attrKeyId);
    out.writeInt(engineId);
    out.writeLong(startTime);

    // write(int) keeps only the low byte, so -1 goes out as 255, and the matching read() returns a
    // value from 0 to 255.
    out.write(type != null ? type.ordinal() : -1);
    out.write(subtype != null ? subtype.ordinal() : -1);

    // Presence flag: the alert limit, alpha and beta floats follow only when it is 1.
    out.write(abnormalityObject == null ? 0 : 1);
    if (abnormalityObject != null) {
      WeibullObject wo = abnormalityObject.getWeibullObject();
      out.writeFloat((float) abnormalityDegreeAlertLimit);
      out.writeFloat((float) wo.getAlpha());
      out.writeFloat((float) wo.getBeta());
    }

    // Each list is written as its run count followed by count/value pairs.
    out.writeInt(minThresholds.size());
    for (TItem it : minThresholds) {
      out.writeInt(it.count);
      out.writeFloat(it.value);
    }

    out.writeInt(maxThresholds.size());
    for (TItem it : maxThresholds) {
      out.writeInt(it.count);
      out.writeFloat(it.value);
    }
  }

  @Override
  public void loadFromDataStream(DataInputStream in, DTObjectSerializer serializer) throws IOException {
    resourceId = in.readInt();
    attrKeyId = in.readInt();
    engineId = in.readInt();
    startTime = in.readLong();

    type = DTType.fromInt(in.read());
    subtype = DTSubtype.fromInt(in.read());

    // Any nonzero flag means three floats follow; otherwise the abnormality fields keep their
    // current values.
    if (in.read() != 0) {
      abnormalityDegreeAlertLimit = in.readFloat();
      abnormalityObject = new AbnormalityDegreeObject(new WeibullObject(in.readFloat(), in.readFloat()));
    }

    int size;
    int len1 = 0;
    int len2 = 0;

    size = in.readInt();
    minThresholds = new ArrayList<TItem>(size);
    for (int i = 0; i < size; i++) {
      TItem it = new TItem(in.readInt(), in.readFloat());
      len1 += it.count;
      minThresholds.add(it);
    }

    size = in.readInt();
    maxThresholds = new ArrayList<TItem>(size);
    for (int i = 0; i < size; i++) {
      TItem it = new TItem(in.readInt(), in.readFloat());
      len2 += it.count;
      maxThresholds.add(it);
    }
    
    // Both lists must cover the same number of samples, or the stream is rejected before length is
    // set.
    if (len1 != len2) {
      throw new IOException("Failed to read Min/Max thresholds.");
    }
    
    length = len1;
  }

  /**
   * Compares this object with the DTObject it was built from, first field by field and then sample
   * by sample over the range. The first mismatch stops the check and its message goes to standard
   * output; nothing is thrown to the caller.
   */
  protected void test_validate(DTObject dtObject, TimeRange timeRange) {
    Threshold t1 = null;
    Threshold t2 = null;
    long timestamp = 0;

    try {
      if (getResourceId() != dtObject.getResourceId()) {
        throw new Exception("getResourceId()");
      }
      if (getAttrKeyId() != dtObject.getAttrKeyId()) {
        throw new Exception("getAttrKeyId()");
      }
      if (getEngineId() != dtObject.getEngineId()) {
        throw new Exception("getEngineId()");
      }
      if (getType() != dtObject.getType()) {
        throw new Exception("getType()");
      }
      if (getSubType() != dtObject.getSubType()) {
        throw new Exception("getSubType()");
      }
      if (getEndTime() != dtObject.getEndTime()) {
        throw new Exception("getEndTime()");
      }
      if (getScore().doubleValue() != dtObject.getScore().doubleValue()) {
        throw new Exception("getScore()");
      }
      if (getAbnormalityDegreeAlertLimit() != dtObject.getAbnormalityDegreeAlertLimit()) {
        throw new Exception("getAbnormalityDegreeAlertLimit()");
      }
      if (getAbnormalityObject() != dtObject.getAbnormalityObject()) {
        throw new Exception("getAbnormalityObject()");
      }

      for (timestamp = timeRange.startTime; timestamp <= timeRange.endTime; timestamp += DT_INTERVAL) {
        t1 = getThreshold(timestamp);
        t2 = dtObject.getThreshold(timestamp);

        // Threshold fields are compared with ==, so the values must survive the float conversion
        // made in the constructor.
        boolean ok = (t1 == null) ? (t2 == null) : (t1.maxThreshold == t2.maxThreshold && t1.minThreshold == t2.minThreshold);
        if (!ok) {
          throw new Exception("Wromg DT for timestamp: " + timestamp);
        }
      }
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  @Override
  public boolean useSaveToByteArray() {
    return true;
  }

  /**
   * ObjectUtils.equals is null-safe, and List.equals compares element by element, so a LinkedList
   * from the constructor equals an ArrayList from the loader when their runs match.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (!(other instanceof HLDTObject)) {
      return false;
    }

    if (!super.equals(other)) {
      return false;
    }

    HLDTObject otherHLDTObject = (HLDTObject) other;
    return ObjectUtils.equals(minThresholds, otherHLDTObject.minThresholds)
        && ObjectUtils.equals(maxThresholds, otherHLDTObject.maxThresholds)
        && (startTime == otherHLDTObject.startTime)
        && (length == otherHLDTObject.length);
  }
}
