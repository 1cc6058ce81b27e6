/*
 * Holds a two-parameter Weibull distribution in float fields and returns its cumulative
 * probability; equals and hashCode both go by the exact float bits, so equal objects always hash
 * alike and the pair can key a hash map.
 */
package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

/**
 * Weibull distribution with scale alpha and shape beta.
 */
public class WeibullObject implements Serializable
{
	private static final long serialVersionUID = 1L;

	private float alpha;
	private float beta;

	public WeibullObject(float alpha, float beta)
	{
		this.alpha = alpha;
		this.beta = beta;
	}

	public double getAlpha()
	{
		return alpha;
	}

	public double getBeta()
	{
		return beta;
	}

	/**
	 * Cumulative probability 1 - exp(-(w / alpha)^beta); 0 for w at or below 0.
	 */
	public double getProbability(double w)
	{
		if (w <= 0)
		{
			return 0.0;
		}
		// With w equal to alpha the power is 1 for any beta, giving 1 - e^-1, about 0.632.
		return 1.0 - Math.exp(-Math.pow(w / alpha, beta));
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (!(other instanceof WeibullObject))
		{
			return false;
		}
		WeibullObject otherWeibullObject = (WeibullObject) other;
		return Float.compare(alpha, otherWeibullObject.alpha) == 0
				&& Float.compare(beta, otherWeibullObject.beta) == 0;
	}

	@Override
	public int hashCode()
	{
		return 31 * Float.floatToIntBits(alpha) + Float.floatToIntBits(beta);
	}
}
