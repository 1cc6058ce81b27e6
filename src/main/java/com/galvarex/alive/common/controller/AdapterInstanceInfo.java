/*
 * Holds one adapter instance's health readings and turns them into display colors: heartbeat age,
 * time since the last collection against the configured interval, and collected metric values
 * checked against thresholds looked up by attribute key id. Callers fill it through setters,
 * including the threshold map from setDtThresholds, then read the color and range methods. Each of
 * those returns null instead of a verdict when an input it needs is missing. Elapsed times are
 * taken from System.currentTimeMillis() at call time, so the same object can change color between
 * calls.
 */
package com.galvarex.alive.common.controller;

import com.galvarex.alive.common.dataobject.Threshold;
import com.galvarex.alive.common.util.Pair;

import java.awt.Color;
import java.io.Serializable;
import java.util.Map;

public class AdapterInstanceInfo implements Serializable
{
	private static final long serialVersionUID = -498699233657864049L;

	private Long lastHeartbeat;
	private String adapterMessage;
	private MetricInfo lastCollectTime;
	private MetricInfo numberOfMetricsCollected;
	private MetricInfo numberOfResourcesCollected;
	/**
	 * Minutes between collections; getCollectionDurationColor multiplies it by 60 and 1000 to get
	 * milliseconds.
	 */
	private Integer collectionInterval;
	
	/**
	 * Ten seconds in milliseconds; a heartbeat older than this shows red.
	 */
	private static final int heartbeatInterval = 10 * 1000;
	/**
	 * Two minutes, 120000 ms; a last-collect-time value at or above this is red whatever the
	 * threshold says.
	 */
	private static final double lastCollectTimeBad = 2 * 60 * 1000;

	/**
	 * Thresholds keyed by attribute key id, matched against MetricInfo.getAttrkeyId().
	 */
	private Map<Integer,Threshold> dtThresholds;

	public AdapterInstanceInfo()
	{
		super();
	}

	public Long getLastHeartbeat()
	{
		return lastHeartbeat;
	}

	public Color getHeartbeatStateColor()
	{
		if (lastHeartbeat!=null)
		{
			// Example: a heartbeat 8000 ms old is green and one 12000 ms old is red; exactly 10000
			// ms is still green.
			if (System.currentTimeMillis()-this.lastHeartbeat.longValue() <= heartbeatInterval)
				return Color.GREEN;
			else
				return Color.RED;
		}
		return null;
	}

	public Color getCollectionDurationColor()
	{
		if (collectionInterval!=null && getLastCollected()!=null)
		{
			Long lastCollected = getLastCollected();
        	if (lastCollected!=null)
        	{
        		// Multiplying by 60L makes the product a long, so large intervals cannot overflow int.
        		long collectionIntervalMillis = collectionInterval*60L*1000L;
        		// Example with an interval of 5: the limit is 300000 ms, so 200000 ms elapsed is
        		// green, 600000 is yellow, and 1000000 is red because it exceeds 900000.
        		if (lastCollected <= collectionIntervalMillis)
        			return Color.GREEN;
        		else if (lastCollected > 3*collectionIntervalMillis)
        			return Color.RED;
        		else
        			return Color.YELLOW;
        	}
		}
		return null;
	}

    /**
     * Returns true when the value is at or above the threshold's minimum and false below it.
     * Returns null when the metric, its key, its threshold or the map is missing, or when the
     * value is NaN. The comparison is done in float precision.
     */
    public Boolean isMetricsCollectedInNormalRange()
    {
        if (numberOfMetricsCollected!=null && dtThresholds!=null)
        {
            Double metricsCollected = numberOfMetricsCollected.getValue();
            Integer attrkeyId = numberOfMetricsCollected.getAttrkeyId();
            if (metricsCollected!=null && !metricsCollected.isNaN() && attrkeyId!=null)
            {
            	Threshold dtThreshold = dtThresholds.get(attrkeyId);
                if (dtThreshold!=null)
                {
                	if (metricsCollected.floatValue() >= dtThreshold.minThreshold)
                		return true;
                	else
                		return false;
                }
            }
        }
        return null;
    }

	/**
	 * A value of at least 120000 gives red with a null difference. Otherwise the color is green
	 * unless the value exceeds the threshold maximum by more than 1000, which gives yellow with
	 * that excess. Example: with max 5000, a value of 7000 gives yellow and 2000, while 5800
	 * exceeds it by only 800 and gives green and null. Returns null when inputs are missing or
	 * NaN.
	 */
	public Pair<Color,Double> getMetricsLastCollectTimeInfo()
	{
		if (lastCollectTime!=null && dtThresholds!=null)
		{
			Double lastCollectTimeVal = this.lastCollectTime.getValue();
			Integer attrkeyId = lastCollectTime.getAttrkeyId();
    		if (lastCollectTimeVal!=null && !lastCollectTimeVal.isNaN() && attrkeyId!=null)
    		{
    			Threshold dtThreshold = dtThresholds.get(attrkeyId);
    			if (dtThreshold!=null)
    			{
    				Color color = Color.GREEN;
    				Double diff = null;
    				if (lastCollectTimeVal < lastCollectTimeBad)
    				{
    					if (lastCollectTimeVal > dtThreshold.maxThreshold)
    					{
    						diff = lastCollectTimeVal-dtThreshold.maxThreshold;
    						if (diff > 1000)
    							color = Color.YELLOW;
    						else
    							diff = null;
    					}
    				}
    				else
    					color = Color.RED;
    				return new Pair<Color,Double>(color, diff);
    			}
    		}
		}
		return null;
	}

	public void setLastHeartbeat(Long lastHeartbeat)
	{
		this.lastHeartbeat = lastHeartbeat;
	}
	
	public String getAdapterMessage()
	{
		return adapterMessage;
	}

	public void setAdapterMessage(String adapterMessage)
	{
		this.adapterMessage = adapterMessage;
	}

	public MetricInfo getLastCollectTime()
	{
		return lastCollectTime;
	}

	public void setLastCollectTime(MetricInfo lastCollectTime)
	{
		this.lastCollectTime = lastCollectTime;
	}

	public MetricInfo getNumberOfMetricsCollected()
	{
		return numberOfMetricsCollected;
	}

	public void setNumberOfMetricsCollected(MetricInfo numberOfMetricsCollected)
	{
		this.numberOfMetricsCollected = numberOfMetricsCollected;
	}

	public MetricInfo getNumberOfResourcesCollected()
	{
		return numberOfResourcesCollected;
	}

	public void setNumberOfResourcesCollected(
			MetricInfo numberOfResourcesCollected)
	{
		this.numberOfResourcesCollected = numberOfResourcesCollected;
	}

	public void setCollectionInterval(Integer collectionInterval)
	{
		this.collectionInterval = collectionInterval;
	}

	/**
	 * MetricInfo's constructor is private and it is an inner class, so instances are made through
	 * this factory on an enclosing object.
	 */
	public MetricInfo getMetricInfo(Integer attrkeyId, String attrkey, Double value, Long timestamp)
	{
		return new MetricInfo(attrkeyId, attrkey, value, timestamp);
	}

	/**
	 * Milliseconds elapsed since the last collect time's timestamp, or null when there is none.
	 */
	public Long getLastCollected()
	{
		if (lastCollectTime!=null && lastCollectTime.getTimestamp()!=null)
			return System.currentTimeMillis()-lastCollectTime.getTimestamp();
		return null;
	}

	public void setDtThresholds(Map<Integer,Threshold> dtThresholds)
	{
		this.dtThresholds = dtThresholds;
	}

	public static double getLastcollecttimebad()
	{
		return lastCollectTimeBad;
	}
	
	/**
	 * As a non-static inner class, each instance keeps a reference to its enclosing
	 * AdapterInstanceInfo, which is serialized along with it.
	 */
	public class MetricInfo implements Serializable
	{
		private static final long serialVersionUID = -1436875841265502542L;
		
		private Integer attrkeyId;
		private String attrkey;
		private Double value;
		private Long timestamp;

		private MetricInfo(Integer attrkeyId, String attrkey, Double value, Long timestamp)
		{
			super();
			this.attrkeyId = attrkeyId;
			this.attrkey = attrkey;
			this.value = value;
			this.timestamp = timestamp;
		}

		public Integer getAttrkeyId()
		{
			return attrkeyId;
		}
		
		public void setAttrkeyId(Integer attrkeyId)
		{
			this.attrkeyId = attrkeyId;
		}
		
		public String getAttrkey()
		{
			return attrkey;
		}

		public void setAttrkey(String attrkey)
		{
			this.attrkey = attrkey;
		}

		public Double getValue()
		{
			return value;
		}

		public void setValue(Double value)
		{
			this.value = value;
		}

		public Long getTimestamp()
		{
			return timestamp;
		}

		public void setTimestamp(Long timestamp)
		{
			this.timestamp = timestamp;
		}
	}
}
