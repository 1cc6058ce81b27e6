/*
 * Wraps a WeibullObject and reports an abnormality degree for a value w as that object's
 * probability for w. Equality and hash depend only on the wrapped object and go through
 * ObjectUtils, so a null WeibullObject compares and hashes without error.
 */
package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

import org.apache.commons.lang.ObjectUtils;

public class AbnormalityDegreeObject implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private WeibullObject wo;
	public AbnormalityDegreeObject(WeibullObject wo)
	{
		super();
		this.wo = wo;
	}

	public double getAbnormalityDegree(double w)
	{
		return wo.getProbability(w);
	}

	public WeibullObject getWeibullObject()
	{
		return this.wo;
	}
	
	@Override
	public boolean equals(Object other)
	{
	    if (this == other)
	    {
	        return true;
	    }
	    if (!(other instanceof AbnormalityDegreeObject))
	    {
	        return false;
	    }
	    AbnormalityDegreeObject otherAbnormalityDegreeObject = (AbnormalityDegreeObject) other;
	    return ObjectUtils.equals(this.wo, otherAbnormalityDegreeObject.wo);
	}
	
	@Override
	public int hashCode()
	{
	    return ObjectUtils.hashCode(this.wo);
	}
}
