package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

/**
 * A span of time in epoch milliseconds; users treat both ends as included.
 */
public class TimeRange implements Serializable
{
	private static final long serialVersionUID = 1L;

	public long startTime;
	public long endTime;

	public TimeRange(long startTime, long endTime)
	{
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
