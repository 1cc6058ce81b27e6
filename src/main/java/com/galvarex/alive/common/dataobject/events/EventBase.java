/*
 * Holds the state shared by resource events: identity fields (resource, class, subclass, alarm,
 * start date) and mutable tracking fields such as dates, wait cycles, state and symptom.
 * Subclasses supply the message text. updateEvent merges a newer event's update date, criticality
 * and message into an existing one, and the copy constructor copies every field, sharing the
 * immutable String and Long values. hashCode uses only the identity fields, so changing one of
 * them while the event sits in a hash set or map loses it there.
 */
package com.galvarex.alive.common.dataobject.events;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base of the events raised on a resource. The start date is always set; the update and cancel
 * dates stay null until they are set.
 */
public abstract class EventBase implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int resId;
	protected int eventClass;
	protected int eventSubclass;
	protected int alarmId;
	protected int criticality;
	protected String notificationMessage;
	protected long startDate;

	/**
	 * Boxed so that null can mean not yet set; both the no-argument and the four-argument
	 * constructor leave these null.
	 */
	private Long updateDate;
	private Long cancelDate;
	/**
	 * Stay 0 unless set or copied; neither non-copy constructor assigns them.
	 */
	private int watchWaitCycle;
	private int cancelWaitCycle;
	private boolean managedExternally;
	private int state;
	private int type;
	private String symptom;

	public EventBase()
	{
	}

	/**
	 * Copy constructor.
	 */
	public EventBase(EventBase event)
	{
		this.resId = event.resId;
		this.eventClass = event.eventClass;
		this.eventSubclass = event.eventSubclass;
		this.alarmId = event.alarmId;
		this.criticality = event.criticality;
		this.notificationMessage = event.notificationMessage;
		this.startDate = event.startDate;
		this.updateDate = event.updateDate;
		this.cancelDate = event.cancelDate;
		this.watchWaitCycle = event.watchWaitCycle;
		this.cancelWaitCycle = event.cancelWaitCycle;
		this.managedExternally = event.managedExternally;
		this.state = event.state;
		this.type = event.type;
		this.symptom = event.symptom;
	}

	/**
	 * Sets only identity and start; alarmId, criticality, message and the private fields keep
	 * their defaults of 0, false or null.
	 */
	public EventBase(int resId, int eventClass, int eventSubclass, long startTime)
	{
		this.resId = resId;
		this.eventClass = eventClass;
		this.eventSubclass = eventSubclass;
		this.startDate = startTime;
	}

	/**
	 * The message shown for the event.
	 */
	public abstract String getMessageInfo();

	/**
	 * Takes the update date, criticality and notification message of a newer event of the same
	 * resource; the caller checks that it is newer and the same.
	 */
	public void updateEvent(EventBase newEvent)
	{
		// The newer date is copied even when it is null, which clears this event's update date.
		setUpdateDate(newEvent.getUpdateDate());
		setCriticality(newEvent.getCriticality());
		// resId, class, subclass, alarm and start date are left alone, so the hash of the updated
		// event does not change.
		setNotificationMessage(newEvent.getNotificationMessage());
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getEventClass() {
		return eventClass;
	}

	public void setEventClass(int eventClass) {
		this.eventClass = eventClass;
	}

	public int getEventSubclass() {
		return eventSubclass;
	}

	public void setEventSubclass(int eventSubclass) {
		this.eventSubclass = eventSubclass;
	}

	public int getCriticality() {
		return criticality;
	}

	public void setCriticality(int criticality) {
		this.criticality = criticality;
	}

	public String getNotificationMessage() {
		return notificationMessage;
	}

	public void setNotificationMessage(String notificationMessage) {
		this.notificationMessage = notificationMessage;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	/**
	 * Null until a setter, the copy constructor or updateEvent supplies a value.
	 */
	public Long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Long updateDate) {
		this.updateDate = updateDate;
	}

	public Long getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(Long cancelDate) {
		this.cancelDate = cancelDate;
	}

	public int getWatchWaitCycle() {
		return watchWaitCycle;
	}

	public void setWatchWaitCycle(int watchWaitCycle) {
		this.watchWaitCycle = watchWaitCycle;
	}

	public int getCancelWaitCycle() {
		return cancelWaitCycle;
	}

	public void setCancelWaitCycle(int cancelWaitCycle) {
		this.cancelWaitCycle = cancelWaitCycle;
	}

	public boolean isManagedExternally() {
		return managedExternally;
	}

	public void setManagedExternally(boolean managedExternally) {
		this.managedExternally = managedExternally;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	@Override
	public int hashCode() {
		// Mixes the five identity fields in a fixed order; criticality, message and the dates are
		// left out, so updateEvent and the setters for those fields keep the hash stable.
		return new HashCodeBuilder(17, 37)
				.append(this.resId)
				.append(this.eventClass)
				.append(this.eventSubclass)
				.append(this.alarmId)
				.append(this.startDate)
				.toHashCode();
	}
}
