/*
 * Represents a fault event on a resource, built from an external fault event, copied from another
 * instance, or assembled from explicit field values. Free-text fields are cut to 2000 characters:
 * event name, status and notification message always, and fault class only when the caller asks.
 * updateEvent merges a newer event into this one in place, guarded by type, identity, update date
 * and resource id. Equality compares nearly every base and fault field, while the hash uses only
 * the base hash and the state.
 */
package com.galvarex.alive.common.dataobject.events;

import com.galvarex.alive.common.adapter3.events.FaultExternalEvent;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class FaultEvent extends EventBase {
    
    private static final long serialVersionUID = 1L;
    protected static Logger logger = Logger.getLogger(FaultEvent.class);

    private String faultState;
    private String faultClass;
    private String eventSource;
    private String eventName;
    private String eventObjectName;
    private String eventStatus;
    private int    rollup;
    /**
     * Defaults to false; only the copy constructor, the twelve-argument constructor and
     * setUpdatable change it.
     */
    private boolean isUpdatable = false;
	/**
	 * Set to -1 by the explicit-field constructors; the external-event constructor copies it from
	 * the source.
	 */
	private int faultScore;
    
	/**
	 * Description goes through the overridden setNotificationMessage, so it is truncated, as are
	 * event name and status, but the fault class is stored uncut here. getCriticality() must not
	 * return null, since its level is read directly.
	 */
	public FaultEvent(int resourceId, FaultExternalEvent feevent) {
		setResId(resourceId);
		setEventClass(feevent.getEventClass());
		setEventSubclass(feevent.getEventSubclass());
		setDescription(feevent.getDescription());
		setDate(feevent.getDate());
		setUpdateDate(feevent.getUpdateDate());
		setCancelDate(feevent.getCancelDate());
		setWatchWaitCycle(feevent.getWatchWaitCycle());
		setCancelWaitCycle(feevent.getCancelWaitCycle());
		setManagedExternally(feevent.isManagedExternally());
		setCriticality(feevent.getCriticality().getLevel());
		setFaultState(feevent.getFaultState());
		setFaultClass(feevent.getFaultClass(),false);
		setEventSource(feevent.getEventSource());
		setEventName(feevent.getEventName());
		setEventObjectName(feevent.getEventObjectName());
		setEventStatus(feevent.getEventStatus());
		setRollup(feevent.getRollup());
		setFaultScore(feevent.getFaultScore());
	}
	
	/**
	 * Copies the base fields through the super copy constructor, then this class's own fields,
	 * including isUpdatable and faultScore.
	 */
	public FaultEvent(FaultEvent event)
    {
        super(event);
        this.faultState      = event.faultState;
        this.faultClass      = event.faultClass;
        this.eventSource     = event.eventSource;
        this.eventName       = event.eventName;
        this.eventObjectName = event.eventObjectName;
        this.eventStatus     = event.eventStatus;
        this.rollup          = event.rollup;
        this.faultScore 	 = event.faultScore;
        this.isUpdatable     = event.isUpdatable;
    }

    public FaultEvent(int resourceId,int eventClass, int eventSubclass, long startTime, String faultState, String faultClass, String eventSource, String eventName, String eventObjectName,String eventStatus,int rollup,boolean isUpdatable)
    {
        this(resourceId,eventClass, eventSubclass, startTime, faultState, faultClass, eventSource, eventName, eventObjectName, eventStatus, rollup);
        this.isUpdatable = isUpdatable;
    }

    /**
     * faultState, eventSource and eventObjectName are stored as given, while fault class, event
     * name and status are truncated.
     */
    public FaultEvent(int resourceId, int eventClass, int eventSubclass, long startTime, String faultState, String faultClass, String eventSource, String eventName, String eventObjectName,String eventStatus,int rollup)
    {
        super(resourceId, eventClass, eventSubclass, startTime);
        this.faultState = faultState;
        setFaultClass(faultClass,true);
        this.eventSource = eventSource;
        setEventName(eventName);
        this.eventObjectName = eventObjectName;
        setEventStatus(eventStatus);
        this.rollup = rollup;
        this.faultScore = -1;
    }
    

    public String getFaultState()
    {
        return faultState;
    }

    public void setFaultState(String aFaultState)
    {
        faultState = aFaultState;
    }


    public String getFaultClass() {
		return faultClass;
	}

	/**
	 * With truncate true the value keeps only its first 2000 characters; the external-event
	 * constructor passes false, the other callers true.
	 */
	public void setFaultClass(String faultClass,boolean truncate) {
		if(truncate)
			this.faultClass = getTruncatedString(faultClass);
		else
			this.faultClass = faultClass;
		     
	}

	public String getEventSource() {
		return eventSource;
	}

	public void setEventSource(String eventSource) {
		this.eventSource = eventSource;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = getTruncatedString(eventName);
	}

	public String getEventObjectName() {
		return eventObjectName;
	}

	public void setEventObjectName(String eventObjectName) {
		this.eventObjectName = eventObjectName;
	}

	public String getEventStatus() {
		return eventStatus;
	}

	public void setEventStatus(String eventStatus) {
		this.eventStatus = getTruncatedString(eventStatus);
	}

	public int getRollup() {
		return rollup;
	}

	public int getFaultScore()
	{
		return faultScore;
	}

	public boolean isUpdatable() {
		return isUpdatable;
	}


    /**
     * Description and date are aliases over the base notification message and start date.
     */
    public String getDescription() {
    	return getNotificationMessage();
    }
    
    public void setDescription(String description) {
    	setNotificationMessage(description);
    }
    
    public Long getDate() {
    	return getStartDate();
    }
    
    public void setDate(Long date) {
    	setStartDate(date);
    }
    
	public void setRollup(int rollup) {
		this.rollup = rollup;
	}
	
	/**
	 * Private, so the score changes only through construction or updateEvent.
	 */
	private void setFaultScore(int faultScore)
	{
		this.faultScore = faultScore;
	}

	public void setUpdatable(boolean isUpdatable) {
		this.isUpdatable = isUpdatable;
	}
	
	/**
     * Updates this event in place with the information of a newer event;
     * start and cancel dates are kept.
     * this.getXXX() = old information
     * newEvent.getXXX() = new information
     * @param newEvent
     */
	@Override
	public void updateEvent(EventBase newEvent) {
    	// Ignores null, other event types, this same object, and events whose update date is not
    	// newer, so replaying an older or same-dated event leaves this one unchanged.
    	if(newEvent == null || !(newEvent instanceof FaultEvent) || newEvent == this || newEvent.getUpdateDate() <= this.getUpdateDate())
    		return;
    	
		if(getResId() != newEvent.getResId()) {
			logger.error("Cannot update. Resource ids are different: " + getResId() +" is not equal to " + newEvent.getResId());
			return;
		}
		
		FaultEvent fEvent = (FaultEvent)newEvent;
		
		
		// Falls back to the new event's start date when it carries no update date.
		setUpdateDate(newEvent.getUpdateDate() != null ? newEvent.getUpdateDate() : newEvent.getStartDate());
		// The new name, fault class (truncated), status, rollup, score and criticality replace the
		// old ones. faultState, eventSource and eventObjectName keep their old values, and the
		// base updateEvent is not called.
		setNotificationMessage(fEvent.getMessageInfo());
		setEventName(fEvent.getEventName());
		setFaultClass(fEvent.getFaultClass(),true);
		setEventStatus(fEvent.getEventStatus());
		setRollup(fEvent.getRollup());
		setFaultScore(fEvent.getFaultScore());
		setCriticality(fEvent.getCriticality());
    }


	@Override
	public String getMessageInfo()
	{
		return getNotificationMessage();
	}
	
	@Override
	public void setNotificationMessage(String notificationMessage)
	{
		this.notificationMessage = getTruncatedString(notificationMessage);
	}
	
	/**
	 * Null passes through, and strings of up to 2000 characters come back unchanged.
	 */
	private String getTruncatedString(String str)
	{
		if(str !=null && str.length()>2000)
		{
			str = str.substring(0, 2000);
		}
		return str;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof FaultEvent)
		{
			FaultEvent other = (FaultEvent) obj;
			// Each nullable field counts as equal when both sides are null or when equals holds;
			// the primitive and base fields such as alarm id, criticality, class, subclass,
			// resource id, state and type must match as well.
			result = (this.alarmId == other.alarmId && this.startDate == other.startDate
					&& this.getWatchWaitCycle() == other.getWatchWaitCycle()
					&& this.getCancelWaitCycle() == other.getCancelWaitCycle()
					&& this.criticality == other.criticality
					&& this.eventClass == other.eventClass
					&& this.eventSubclass == other.eventSubclass
					&& this.resId == other.resId 
					&& this.getState() == other.getState()
					&& this.getType() == other.getType()
					&& ((this.getSymptom() == null && other.getSymptom() == null)
						|| (this.getSymptom() != null && this.getSymptom().equals(other.getSymptom())))
					&& ((this.notificationMessage == null && other.notificationMessage == null)
						|| (this.notificationMessage != null && this.notificationMessage.equals(other.notificationMessage)))
					&& ((this.getCancelDate() == null && other.getCancelDate() == null)
						|| (this.getCancelDate() != null && this.getCancelDate().equals(other.getCancelDate())))
					&& ((this.getUpdateDate() == null && other.getUpdateDate() == null)
						|| (this.getUpdateDate() != null && this.getUpdateDate().equals(other.getUpdateDate())))
					&& this.rollup == other.rollup
					&& this.faultScore == other.faultScore
					&& ((this.faultClass == null && other.faultClass == null)
						|| (this.faultClass != null && this.faultClass.equals(other.faultClass)))
					&& ((this.eventStatus==null && other.eventStatus== null)
						|| (this.eventStatus != null && this.eventStatus.equals(other.eventStatus)))
					&& ((this.eventName==null && other.eventName== null)
						|| (this.eventName !=null && this.eventName.equals(other.eventName)))
					&& ((this.eventObjectName==null && other.eventObjectName== null)
						|| (this.eventObjectName != null && this.eventObjectName.equals(other.eventObjectName)))
					&& ((this.eventSource==null && other.eventSource== null)
						|| (this.eventSource != null && this.eventSource.equals(other.eventSource)))
					&& ((this.faultState==null && other.faultState== null)
						|| (this.faultState != null && this.faultState.equals(other.faultState)))
					);
		}
		return result;
	}

	
	@Override
	public int hashCode() {
		// Only the base hash and the state feed the hash, a subset of what equals compares.
		HashCodeBuilder builder = new HashCodeBuilder(55, 297);
		return builder.append(super.hashCode())
				.append(this.getState())
				.toHashCode();
	}

	@Override
	public String toString()
	{
		return "FaultEvent [eventName=" + this.eventName + ", eventObjectName=" + this.eventObjectName +
				", eventSource=" + this.eventSource + ", eventStatus=" + this.eventStatus + ", faultClass=" + this.faultClass +
				", faultState=" + this.faultState + ", rollup=" + this.rollup +  ", faultScore=" + faultScore 
				+ ", criticality=" + this.criticality +
				", eventClass=" + this.eventClass  + ", eventSubclass=" + this.eventSubclass +
				", notificationMessage=" + this.notificationMessage + "]";
	}
	
}
