/*
 * Checks ResourceInfo.constructResourceInfo on resources saved through DBUtils. A virtual machine
 * with two identifiers and links to two adapter instances must yield its ids, its kind data, a
 * resource key carrying the identifiers, and those instances as parents. A resource without
 * identifiers or links yields empty sets. A missing resource, or one without a kind, fails with a
 * message.
 */
package com.galvarex.alive.common.hibernate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AdapterResourceMap;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceIdentifier;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindIdent;
import com.galvarex.alive.common.util.DBUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class ResourceInfoTest {

	@Test
	public void constructsTheInfoOfAStoredResource() {
		AdapterKind adapterKind = new AdapterKind("VMWARE", "vCenter");
		ResourceKind vmKind = new ResourceKind("VirtualMachine", adapterKind, 1, 2);
		ResourceKind adapterInstanceKind = new ResourceKind("VMwareAdapter Instance", adapterKind, 7, 0);
		// The third argument becomes the identifier's type, read back below as :1 and :2.
		ResourceKindIdent uuid = new ResourceKindIdent(vmKind, "VMEntityObjectID", 1);
		ResourceKindIdent vc = new ResourceKindIdent(vmKind, "VMEntityVCID", 2);
		Resource vm = new Resource("vm-1", vmKind, 3);
		vm.getResourceIdentifiers().add(new ResourceIdentifier(vm, uuid, "vm-42"));
		vm.getResourceIdentifiers().add(new ResourceIdentifier(vm, vc, "vc-7"));
		Resource instance1 = new Resource("instance-1", adapterInstanceKind, 0);
		Resource instance2 = new Resource("instance-2", adapterInstanceKind, 0);
		Resource bare = new Resource("bare", vmKind, null);
		// The two maps with vm in second place make instance1 and instance2 its parents; the third
		// map runs the other way.
		save(adapterKind, vmKind, adapterInstanceKind, uuid, vc, vm, instance1, instance2, bare,
				new AdapterResourceMap(instance1, vm), new AdapterResourceMap(instance2, vm), new AdapterResourceMap(vm, instance1));

		ResourceInfo info = construct(vm.getResourceId());
		assertEquals(vm.getResourceId(), info.resourceId);
		// type and resKindType come from the third constructor argument of the resource and of its
		// kind.
		assertEquals(Integer.valueOf(3), info.type);
		assertEquals((int) vmKind.getReskndId(), info.resKindId);
		assertEquals(Integer.valueOf(1), info.resKindType);
		assertEquals(Arrays.asList("vm-1", "VirtualMachine", "VMWARE"), Arrays.asList(info.resourceKey.getResourceName(),
				info.resourceKey.getResourceKind(), info.resourceKey.getAdapterKind()));
		// Identifiers are flattened to key=value:type and sorted, so their order in the key does
		// not matter.
		Set<String> identifiers = new TreeSet<String>();
		for (ResourceIdentifierConfig identifier : info.resourceKey.getIdentifiers()) {
			identifiers.add(identifier.getKey() + "=" + identifier.getValue() + ":" + identifier.getType());
		}
		assertEquals(new TreeSet<String>(Arrays.asList("VMEntityObjectID=vm-42:1", "VMEntityVCID=vc-7:2")), identifiers);
		assertEquals(new HashSet<Integer>(Arrays.asList(instance1.getResourceId(), instance2.getResourceId())), info.parents);

		ResourceInfo bareInfo = construct(bare.getResourceId());
		assertTrue(bareInfo.parents.isEmpty());
		assertTrue(bareInfo.resourceKey.getIdentifiers().isEmpty());

		// -1 matches no row, so findByPK gives null and the message names the resource; kindless
		// exists but has no kind.
		Resource kindless = new Resource("kindless", null, null);
		save(kindless);
		for (Integer id : new Integer[] { -1, kindless.getResourceId() }) {
			try {
				construct(id);
				fail();
			} catch (RuntimeException e) {
				assertEquals(id < 0 ? "Resource is null" : "ResourceKind is null", e.getMessage());
			}
		}
	}

	/**
	 * Loads the resource and constructs its info inside one DBUtils.evaluate call, handing null on
	 * when no row has the id.
	 */
	private static ResourceInfo construct(Integer resourceId) {
		return DBUtils.evaluate(dao -> ResourceInfo.constructResourceInfo(dao.findByPK(Resource.class, resourceId)));
	}

	/**
	 * Saves all entities in one call, in the order given.
	 */
	private static void save(Object... entities) {
		DBUtils.evaluate(dao -> {
			for (Object entity : entities) {
				dao.save(entity);
			}
			return null;
		});
	}
}
