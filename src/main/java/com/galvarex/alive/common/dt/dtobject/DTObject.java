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
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.lang.ObjectUtils;

/**
 * Dynamic threshold of one metric (attrKeyId) of one resource, as computed by one engine.
 * DTObjectSerializer stores it marshalled, or in the byte-array form of saveToDataStream when
 * useSaveToByteArray says so.
 */
public abstract class DTObject implements Serializable {
  private static final long serialVersionUID = -3312830270406226311L;

  protected int resourceId;
  protected int attrKeyId;
  protected int engineId;
  protected DTType type;
  protected DTSubtype subtype;
  protected Double score;
  protected long endTime;
  protected double abnormalityDegreeAlertLimit;
  protected AbnormalityDegreeObject abnormalityObject;

  public DTObject(int resourceId, int attrKeyId, int engineId, DTType type, DTSubtype subtype) {
    this.resourceId = resourceId;
    this.attrKeyId = attrKeyId;
    this.engineId = engineId;
    this.type = type;
    this.subtype = subtype;
  }

  /**
   * The threshold at the given time, or null when there is none.
   */
  public abstract Threshold getThreshold(long timestamp);

  /**
   * An object holding this object's thresholds for the slots of timeRange only.
   */
  public DTObject cutThresholds(TimeRange timeRange) {
    return new HLDTObject(this, timeRange);
  }

  /**
   * Writes the base fields; subclasses that keep more write it after these.
   */
  public void saveToDataStream(DataOutputStream out, DTObjectSerializer serializer) throws IOException {
    out.writeInt(resourceId);
    out.writeInt(attrKeyId);
    out.writeInt(engineId);
    out.write(type != null ? type.ordinal() : -1);
    out.write(subtype != null ? subtype.ordinal() : -1);
    out.write(score == null ? 0 : 1);
    if (score != null) {
      out.writeDouble(score);
    }
    out.writeLong(endTime);
    out.writeDouble(abnormalityDegreeAlertLimit);
    out.write(abnormalityObject == null ? 0 : 1);
    if (abnormalityObject != null) {
      WeibullObject wo = abnormalityObject.getWeibullObject();
      out.writeFloat((float) wo.getAlpha());
      out.writeFloat((float) wo.getBeta());
    }
  }

  /**
   * Reads what saveToDataStream wrote.
   */
  public void loadFromDataStream(DataInputStream in, DTObjectSerializer serializer) throws IOException {
    resourceId = in.readInt();
    attrKeyId = in.readInt();
    engineId = in.readInt();
    type = DTType.fromInt(in.read());
    subtype = DTSubtype.fromInt(in.read());
    score = (in.read() != 0) ? in.readDouble() : null;
    endTime = in.readLong();
    abnormalityDegreeAlertLimit = in.readDouble();
    abnormalityObject = null;
    if (in.read() != 0) {
      abnormalityObject = new AbnormalityDegreeObject(new WeibullObject(in.readFloat(), in.readFloat()));
    }
  }

  public void saveToByteArray(OutputStream out, DTObjectSerializer serializer) throws IOException {
    DataOutputStream dataOut = new DataOutputStream(out);
    saveToDataStream(dataOut, serializer);
    dataOut.flush();
  }

  public void loadFromByteArray(InputStream in, DTObjectSerializer serializer) throws IOException {
    loadFromDataStream(new DataInputStream(in), serializer);
  }

  /**
   * Whether DTObjectSerializer may store an object of a class it does not know in the byte-array
   * form; otherwise such objects are marshalled.
   */
  public boolean useSaveToByteArray() {
    return false;
  }

  /**
   * Names of the classes the serializer must load to read this object back from a byte array.
   */
  public Collection<String> getClassNamesToStoreInMap() {
    return Collections.singletonList(getClass().getName());
  }

  public int getResourceId() {
    return resourceId;
  }

  public int getAttrKeyId() {
    return attrKeyId;
  }

  public int getEngineId() {
    return engineId;
  }

  public DTType getType() {
    return type;
  }

  public DTSubtype getSubType() {
    return subtype;
  }

  public Double getScore() {
    return score;
  }

  public long getEndTime() {
    return endTime;
  }

  public double getAbnormalityDegreeAlertLimit() {
    return abnormalityDegreeAlertLimit;
  }

  public AbnormalityDegreeObject getAbnormalityObject() {
    return abnormalityObject;
  }

  /**
   * Compares the identity and abnormality fields. Score and endTime are left out: the byte-array
   * form of HLDTObject does not keep them.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (!(other instanceof DTObject)) {
      return false;
    }

    DTObject otherDTObject = (DTObject) other;
    return (resourceId == otherDTObject.resourceId)
        && (attrKeyId == otherDTObject.attrKeyId)
        && (engineId == otherDTObject.engineId)
        && (type == otherDTObject.type)
        && (subtype == otherDTObject.subtype)
        && (Double.compare(abnormalityDegreeAlertLimit, otherDTObject.abnormalityDegreeAlertLimit) == 0)
        && ObjectUtils.equals(abnormalityObject, otherDTObject.abnormalityObject);
  }

  @Override
  public int hashCode() {
    return (31 * resourceId + attrKeyId) * 31 + engineId;
  }
}
