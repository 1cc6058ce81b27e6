/*
 * Checks that a ResourceDetail returns the very metric detail objects added to it, found by key or
 * by id, and null for a key that was never added.
 */
package com.galvarex.alive.common.communication;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ResourceDetailTest {

	@Test
	public void metricDetailByKeyFindsMetricsByName() {
		ResourceDetail detail = new ResourceDetail(1, "vm1", "VMWARE", 2, "VirtualMachine", 0, null);
		MetricDetail cpu = new MetricDetail(10, "cpu|usage");
		MetricDetail mem = new MetricDetail(11, "mem|usage");
		detail.addMetricDetail(cpu);
		detail.addMetricDetail(mem);
		assertSame(cpu, detail.metricDetailByKey("cpu|usage"));
		assertSame(mem, detail.metricDetailByKey("mem|usage"));
		assertSame(mem, detail.metricDetailById(11));
		assertNull(detail.metricDetailByKey("disk|usage"));
	}
}
