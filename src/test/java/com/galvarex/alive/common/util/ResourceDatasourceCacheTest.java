/*
 * Checks ResourceDatasourceCache and ResourceDataSourceUpdater. The updater sets a resource's
 * datasource id to the adapter kind of the adapter instance mapped to it. The first test builds
 * the adapter kind data and reads entries, including one kind added later and unknown ids. The
 * second test links resources to adapter instances, then lets both the background updater and the
 * direct update fill DATASOURCE_ID in AliveResource.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AdapterResourceMap;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;
import com.galvarex.alive.common.util.ResourceDatasourceCache.DatasourceInfo;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ResourceDatasourceCacheTest {

	@Test
	public void getDatasourceInfoReadsTheAdapterKinds() {
		AdapterKind vmware = new AdapterKind("VMWARE", "vCenter Adapter");
		save(vmware);
		CommonBaseDAO dao = new CommonBaseDAO();
		// Builds the adapter kind data inside a transaction before any lookup.
		dao.executeInTransaction(() -> {
			dao.initializeAdapterKinds();
			return null;
		});
		DatasourceInfo info = ResourceDatasourceCache.getDatasourceInfo(vmware.getAdapterKindId());
		// A known kind gives its id, key and name, with an image width of 16.
		assertEquals(Arrays.<Object>asList(vmware.getAdapterKindId(), "VMWARE", "vCenter Adapter", 16),
				Arrays.<Object>asList(info.getId(), info.getAdapterKindKey(), info.getAdapterKindName(), info.getImgWidth()));

		// stored after the map was built: found by reloading
		AdapterKind later = new AdapterKind("LATER", "Later Adapter");
		save(later);
		assertEquals("LATER", ResourceDatasourceCache.getDatasourceInfo(later.getAdapterKindId()).getAdapterKindKey());

		// An unknown id or null gives a default entry: gray, the default adapter image and width
		// 16, with id 0 for null.
		for (Integer id : new Integer[] { 9999, null }) {
			DatasourceInfo unknown = ResourceDatasourceCache.getDatasourceInfo(id);
			assertEquals(Arrays.<Object>asList(id == null ? 0 : id, Color.GRAY, "images/adpknd/AliveAdapter.png", 16),
					Arrays.<Object>asList(unknown.getId(), unknown.getColor(), unknown.getImgSrc(), unknown.getImgWidth()));
		}
	}

	@Test
	public void updaterRecordsTheAdapterKindOfTheAdapterInstance() throws Exception {
		AdapterKind vmware = new AdapterKind("VMWARE2", null);
		AdapterKind storage = new AdapterKind("STORAGE", null);
		ResourceKind vmwareInstance = new ResourceKind("VMwareInstance", vmware, 7, 0);
		ResourceKind storageInstance = new ResourceKind("StorageInstance", storage, 7, 0);
		ResourceKind vmKind = new ResourceKind("VirtualMachine", vmware, 1, 0);
		Resource vmwareAdapter = new Resource("vc", vmwareInstance, 0);
		Resource storageAdapter = new Resource("array", storageInstance, 0);
		Resource vm = new Resource("vm", vmKind, 1);
		Resource host = new Resource("host", vmKind, 1);
		Resource orphan = new Resource("orphan", vmKind, 1);
		// vm is mapped to the storage instance and host to the VMware one; orphan has no map.
		save(vmware, storage, vmwareInstance, storageInstance, vmKind, vmwareAdapter, storageAdapter, vm, host, orphan,
				new AdapterResourceMap(storageAdapter, vm), new AdapterResourceMap(vmwareAdapter, host));
		// host also becomes the parent of vm in ResourceMap, which the parent update below
		// follows.
		update("insert into ResourceMap (PARENT_RESOURCE_ID, CHILD_RESOURCE_ID) values (" + host.getResourceId() + ", "
				+ vm.getResourceId() + ")");
		List<Integer> ids = Arrays.asList(vm.getResourceId(), host.getResourceId(), orphan.getResourceId());

		// The updater runs on its own thread; polling up to 500 times, every 10 ms, waits at most
		// about 5 seconds for it to finish.
		new ResourceDataSourceUpdater().start();
		for (int i = 0; i < 500 && ResourceDataSourceUpdater.threadIsActive; i++) {
			Thread.sleep(10);
		}
		// Each resource takes the adapter kind of its mapped instance: storage for vm, VMware for
		// host, and none for orphan.
		assertEquals(Arrays.asList(storage.getAdapterKindId(), vmware.getAdapterKindId(), null), datasources(ids));

		// Clearing every datasource id shows what a single update touches. With false, only vm is
		// set again; with true, host, the parent of vm, is set as well.
		update("update AliveResource set DATASOURCE_ID = null");
		ResourceDataSourceUpdater.updateResourceDataSourceInTransaction(vm.getResourceId(), false);
		assertEquals(Arrays.asList(storage.getAdapterKindId(), null, null), datasources(ids));
		ResourceDataSourceUpdater.updateResourceDataSourceInTransaction(vm.getResourceId(), true);
		assertEquals(Arrays.asList(storage.getAdapterKindId(), vmware.getAdapterKindId(), null), datasources(ids));
	}

	/**
	 * Reads the datasource id of each resource in one transaction, in the order given.
	 */
	private static List<Integer> datasources(List<Integer> resourceIds) {
		return DBUtils.evaluate(dao -> {
			List<Integer> result = new ArrayList<Integer>();
			for (Integer id : resourceIds) {
				result.add(dao.findByPK(Resource.class, id).getDatasourceId());
			}
			return result;
		});
	}

	/**
	 * Runs raw SQL in its own transaction.
	 */
	private static void update(String sql) {
		DBUtils.evaluate(dao -> dao.getHbSession().createSQLQuery(sql).executeUpdate());
	}

	private static void save(Object... entities) {
		DBUtils.evaluate(dao -> {
			for (Object entity : entities) {
				dao.save(entity);
			}
			return null;
		});
	}
}
