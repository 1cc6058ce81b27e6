/*
 * Holds a fault event as a mutable bean. It is built with the default constructor and filled
 * through its setters, and it is Serializable so it can travel between processes. Until they are
 * set, int fields stay 0, the date stays 0, the Long dates stay null, and criticality and the
 * strings stay null. The nested Criticality enum pairs each severity name with an int level.
 */
package com.galvarex.alive.common.adapter3.events;

import java.io.Serializable;

/**
 * A fault event as an adapter reports it, before it is bound to a resource id (see
 * FaultEvent(int, FaultExternalEvent)).
 */
public class FaultExternalEvent implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable across builds, as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Criticality of the event; the level is what the event stores.
	 */
	public enum Criticality {
		/**
		 * Levels rise with severity, from NONE at 0 to CRITICAL at 4. For example,
		 * WARNING.getLevel() returns 2, which is also its ordinal.
		 */
		NONE(0), INFO(1), WARNING(2), IMMEDIATE(3), CRITICAL(4);

		private final int level;

		Criticality(int level) {
			this.level = level;
		}

		public int getLevel() {
			return level;
		}
	}

	private int eventClass;
	private int eventSubclass;
	private String description;
	/**
	 * This is a primitive long, so an unset date reads as 0. updateDate and cancelDate are Long
	 * and read as null until set.
	 */
	private long date;
	private Long updateDate;
	private Long cancelDate;
	/**
	 * The wait cycle setters store any int unchecked, including negative numbers.
	 */
	private int watchWaitCycle;
	private int cancelWaitCycle;
	private boolean managedExternally;
	/**
	 * There is no default level; this is null until setCriticality is called.
	 */
	private Criticality criticality;
	private String faultState;
	private String faultClass;
	private String eventSource;
	private String eventName;
	private String eventObjectName;
	private String eventStatus;
	private int rollup;
	private int faultScore;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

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

	/**
	 * This may return null, so check it before calling getLevel.
	 */
	public Criticality getCriticality() {
		return criticality;
	}

	public void setCriticality(Criticality criticality) {
		this.criticality = criticality;
	}

	public String getFaultState() {
		return faultState;
	}

	public void setFaultState(String faultState) {
		this.faultState = faultState;
	}

	public String getFaultClass() {
		return faultClass;
	}

	public void setFaultClass(String faultClass) {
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
		this.eventName = eventName;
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
		this.eventStatus = eventStatus;
	}

	public int getRollup() {
		return rollup;
	}

	public void setRollup(int rollup) {
		this.rollup = rollup;
	}

	public int getFaultScore() {
		return faultScore;
	}

	public void setFaultScore(int faultScore) {
		this.faultScore = faultScore;
	}
}
