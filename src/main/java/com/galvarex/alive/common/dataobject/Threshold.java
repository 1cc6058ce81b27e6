package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

/**
 * Lower and upper bound of a dynamic threshold at one point in time.
 */
public class Threshold implements Serializable
{
	private static final long serialVersionUID = 1L;

	public float minThreshold;
	public float maxThreshold;

	public Threshold(float min, float max)
	{
		this.minThreshold = min;
		this.maxThreshold = max;
	}

	public double getMinThreshold()
	{
		return minThreshold;
	}

	public double getMaxThreshold()
	{
		return maxThreshold;
	}
}
