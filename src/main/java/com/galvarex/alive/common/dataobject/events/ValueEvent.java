/*
 * Represents a value event: a measured value on a resource attribute, the threshold it was
 * compared with, a threshold id, and flags for key performance indicator and locality.
 * Constructors chain from the fullest form down to the base constructor, each layer adding one
 * field. getMessageInfo renders value and threshold as one string joined by "&#&". updateEvent
 * merges a newer event for the same resource and attribute into this one, then hands over to the
 * base update.
 */
package com.galvarex.alive.common.dataobject.events;

import com.galvarex.alive.common.util.ScientificFormatter;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class ValueEvent extends EventBase {

    private static final long serialVersionUID = 1L;
    
    protected static Logger logger = Logger.getLogger(ValueEvent.class);

	protected int attrId32;
	protected double value = 0.0;
	
	private double threshold = 0.0;
	private Integer thresholdID = null;
	
	protected boolean keyPerformanceIndicator = false;
	/**
	 * Defaults to true unless a constructor or updateEvent sets it.
	 */
	protected boolean isLocal = true; 

    public ValueEvent(ValueEvent event)
    {
        super(event);
        this.value     = event.getValue();
        this.threshold = event.getThreshold();
        this.attrId32  = event.getAttrId32();
        this.thresholdID = event.getThresholdID();
        this.keyPerformanceIndicator = event.isKeyPerformanceIndicator();
        this.isLocal = event.isLocal();
    }
    
    public ValueEvent()
    {
        super();
    }
	
    public ValueEvent(int resourceId, int attributeKeyId, int eventClass, int eventSubclass, long time)
    {
        super(resourceId, eventClass, eventSubclass, time);
        this.attrId32 = attributeKeyId;
    }

    /**
     * The Integer arguments are unboxed, so attrkeyId, eventClass and eventSubclass must not be
     * null.
     */
    public ValueEvent(int resourceId, Integer attrkeyId, Integer eventClass, Integer eventSubclass, long startTimeUtc, boolean isKI)
	{
		this(resourceId, attrkeyId.intValue(), eventClass.intValue(), eventSubclass.intValue(), startTimeUtc);
		this.keyPerformanceIndicator = isKI;
	}

   public ValueEvent(int resourceId, Integer attrkeyId, Integer eventClass, Integer eventSubclass, long startTimeUtc, boolean isKI, boolean isLocal)
    {
        this(resourceId, attrkeyId, eventClass, eventSubclass, startTimeUtc, isKI);
        this.isLocal = isLocal;
    }

	public ValueEvent(int resourceId, Integer attrkeyId, Integer eventClass, Integer eventSubclass, Integer thresholdID, long startTimeUtc, boolean isKI, boolean isLocal)
	{
		this(resourceId,attrkeyId,eventClass,eventSubclass,startTimeUtc,isKI,isLocal);
		this.thresholdID = thresholdID;
	}

	public boolean isLocal() {
	    return isLocal;
	}

	public Integer getThresholdID() {
		return thresholdID;
	}

	public void setThresholdID(Integer thresholdID) {
		this.thresholdID = thresholdID;
	}

	public int getAttrId32() {
		return attrId32;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public String getMessageInfo()
	{
		// If differing value and threshold format alike, raise the precision until they can be told apart.
		String v1 = ScientificFormatter.formatEventMessage(this.value);
		String v2 = ScientificFormatter.formatEventMessage(this.threshold);
		// value != threshold is also true when either is NaN; the inner check excludes that case,
		// so a NaN keeps the shared text.
		if (this.value != this.threshold && v1.equals(v2)) {
			if (!Double.isNaN(this.value) && !Double.isNaN(this.threshold)) {
				int maxPrec = 17;
				// Tries precisions 4 through 17 and keeps the first pair that differ; if none
				// differ, the full Double.toString forms are used.
				for (int prec = 4; prec <= maxPrec; prec++) {
					String t1 = ScientificFormatter.formatExact(this.value, prec);
					String t2 = ScientificFormatter.formatExact(this.threshold, prec);
					if (!t1.equals(t2)) {
						v1 = t1;
						v2 = t2;
						break;
					}
				}
				if (v1.equals(v2)) {
					v1 = Double.toString(this.value);
					v2 = Double.toString(this.threshold);
				}
			}
		}
		return v1 + "&#&" + v2;
	}
	
    /**
     * Updates this event in place with the information of a newer event.
     * this.getXXX() = old information
     * newEvent.getXXX() = new information
     * @param newEvent
     */
	@Override
    public void updateEvent(EventBase newEvent) {
    	if(newEvent instanceof ValueEvent){
    		// Events that are not newer by update date are ignored without a log entry; only a
    		// wrong type is logged.
    		if(newEvent.getUpdateDate() > this.getUpdateDate()) {
	    		
	    		ValueEvent ve = (ValueEvent)newEvent;
	    		
				if(getAttrId32() != ve.getAttrId32()) {
					logger.error("Cannot update. Attribute ids are different: " + getAttrId32() +" is not eqaul to " + ve.getAttrId32());
					return;
				}
				if(getResId() != newEvent.getResId()) {
					logger.error("Cannot update. Resource ids are different: " + getResId() +" is not equal to " + ve.getResId());
					return;
				}
	    		
				// The new value, threshold, locality, threshold id and indicator flag replace the
				// old ones, and then the base class updates its own fields.
				setValue(ve.getValue());
				this.threshold = ve.getThreshold();
				this.isLocal = ve.isLocal();
				setThresholdID(ve.getThresholdID());
				setKeyPerformanceIndicator(ve.isKeyPerformanceIndicator());
				
				super.updateEvent(newEvent);
	        }
    	}
    	else {
    		logger.error("Cannot update. Wrong event type");
    	}
    }

	public boolean isKeyPerformanceIndicator() {
		return keyPerformanceIndicator;
	}

	public void setKeyPerformanceIndicator(boolean keyPerformanceIndicator) {
		this.keyPerformanceIndicator = keyPerformanceIndicator;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ValueEvent) {
			ValueEvent other = (ValueEvent) obj;
			// An alarm id of 0 on either side matches any alarm id, so an event with no alarm id
			// equals one that has it when resource, attribute, class and subclass agree.
			return (this.resId == other.resId
					&& this.attrId32 == other.attrId32 
					&& this.eventClass == other.eventClass
					&& this.eventSubclass == other.eventSubclass
					&& (this.alarmId== 0 
						|| other.alarmId== 0
						|| this.alarmId == other.alarmId));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// alarmId stays out of the hash, so objects that are equal under the alarm-id-0 rule still
		// hash alike.
		HashCodeBuilder builder = new HashCodeBuilder(55, 197);
		return builder.append(this.resId)
				.append(this.attrId32)
				.append(this.eventClass)
				.append(this.eventSubclass)
				.toHashCode();
	}

	/**
	 * Absolute distance: for example, a value of 95 against a threshold of 80 gives 15.
	 */
	public double getViolationSize() {
		return Math.abs(value-threshold);
	}

	public double getThreshold() {
		return threshold;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}
	
	public void setAttrId32(int attrId32) 
    {
        this.attrId32 = attrId32;
    }
}
