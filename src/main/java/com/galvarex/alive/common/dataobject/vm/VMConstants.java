package com.galvarex.alive.common.dataobject.vm;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Constants for virtual infrastructure objects: the badge metric keys and the resource kinds that
 * the vSphere UI tree shows.
 */
public final class VMConstants
{
	private VMConstants()
	{
	}

	/**
	 * The metric key of each badge. Keys are distinct, because Badge.fromMetricKey maps each key
	 * back to one badge; TIME_REMAINING_STANDARD is the second key of the time remaining badge.
	 */
	public enum BadgeMetricEnum
	{
		HEALTH("badge|health"),
		FAULT("badge|fault"),
		RISK("badge|risk"),
		EFFICIENCY("badge|efficiency"),
		CRITICAL_STANDARDS("badge|criticalStandards"),
		IMPORTANT_STANDARDS("badge|importantStandards"),
		WORKLOAD("badge|workload"),
		ANOMALY("badge|anomaly"),
		TIME_REMAINING_CAPIQ("badge|timeRemaining"),
		TIME_REMAINING_STANDARD("badge|timeRemainingStandard"),
		CAPACITY_REMAINING("badge|capacityRemaining"),
		STRESS("badge|stress"),
		WASTE("badge|waste"),
		DENSITY("badge|density");

		public final String metricKey;

		private BadgeMetricEnum(String metricKey)
		{
			this.metricKey = metricKey;
		}
	}

	/**
	 * Resource kind keys of the vCenter adapter that the vSphere UI tree supports. Read-only; the
	 * order is kept so that SQL built from it is stable.
	 */
	public static final Set<String> VSPHERE_UI_SUPPORTED_RES_KINDS = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
			"VMwareAdapter Instance", "Datacenter", "ClusterComputeResource", "HostSystem", "ResourcePool", "VirtualMachine", "Datastore")));
}
