/*
 * Integration tests of GroupNamedSettingDAO against a live store of policies (NamedSettings):
 * name, priority order, linked group resources and stored threshold, alert and capacity settings.
 * Each DAO call runs through tx() in its own transaction, as a caller would. storeGroups() first
 * saves five group resources whose ids the tests link policies to. All tests share the store, so
 * each uses its own names and group slots, and reads order and counts relative to rows left by
 * other tests.
 */
package com.vmware.vcops.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.vmware.vcops.alerts.badges.AlertGenerationSettings;
import com.vmware.vcops.alerts.badges.Badge;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings.SettingsType;
import com.vmware.vcops.alerts.badges.NamedSettings;
import com.vmware.vcops.common.CiqNamedSettings;
import com.vmware.vcops.common.CiqNamedSettings.ForecastMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class GroupNamedSettingDAOTest {

	/**
	 * Lets lambdas call DAO methods that throw checked exceptions.
	 */
	private interface Job<T> {
		T run(GroupNamedSettingDAO dao) throws Exception;
	}

	/** group resources that policies are linked to */
	private static final Integer[] groupResourceIds = new Integer[5];

	/** Runs the job in its own session and transaction, as a caller of the DAO does. */
	private static <T> T tx(Job<T> job) {
		// A new DAO per call; the lambda captures it, so the job runs on the same DAO whose
		// transaction wraps it. The reorder test expects a failing job to reach the caller as a
		// RuntimeException.
		GroupNamedSettingDAO dao = new GroupNamedSettingDAO();
		return dao.executeInTransaction(() -> job.run(dao));
	}

	@BeforeClass
	public static void storeGroups() {
		tx(dao -> {
			AdapterKind adapterKind = new AdapterKind("Container", "Container");
			dao.save(adapterKind);
			// Group resources below use kind type 8 as well.
			ResourceKind kind = new ResourceKind("Group", adapterKind, 8, 5);
			dao.save(kind);
			for (int i = 0; i < groupResourceIds.length; i++) {
				Resource group = new Resource("group-" + i, kind, 8);
				dao.save(group);
				// The id is read after save, once the store has assigned it.
				groupResourceIds[i] = group.getResourceId();
			}
			return null;
		});
	}

	private static NamedSettings insert(String name, Integer... groupIds) {
		NamedSettings settings = new NamedSettings();
		settings.setName(name);
		// With no group ids the varargs array is empty and no links are added.
		settings.addGroupIds(Arrays.asList(groupIds));
		return tx(dao -> dao.insertOrUpdateGroupNamedSetSetting(settings));
	}

	private static HashSet<Integer> linked(int namedSettingId) {
		// Copied into a set, so the order the DAO returns doesn't matter.
		return new HashSet<Integer>(tx(dao -> dao.getResourceIdsByNamedSettingId(namedSettingId)));
	}

	private static long count(String hql) {
		// count(*) yields a Long, which the cast expects; the query takes no parameters.
		return tx(dao -> (Long) dao.executeSingle(hql, null));
	}

	private static List<Integer> customIdsInOrder() {
		List<Integer> ids = new ArrayList<Integer>();
		List<NamedSettings> all = tx(dao -> dao.getNamedSettings());
		for (NamedSettings settings : all) {
			// getNamedSettings lists the global policy last and only there; every other entry is
			// custom, in listed order.
			assertEquals(settings == all.get(all.size() - 1), settings.isGlobal());
			if (!settings.isGlobal()) {
				ids.add(settings.getId());
			}
		}
		return ids;
	}

	@Test
	public void insertUpdateAndReadPolicies() {
		// order numbers of new policies follow the custom ones, never the global one
		tx(dao -> dao.getDefaultNamedSettings());
		// The apostrophe in the name has to survive the lookup by name below.
		NamedSettings gold = insert("Gold's", groupResourceIds[0], groupResourceIds[1]);
		NamedSettings silver = insert("Silver");
		// A new policy takes the next priority after the last custom one.
		assertEquals(gold.getPriority() + 1, silver.getPriority());

		NamedSettings read = tx(dao -> dao.getNamedSetting("Gold's"));
		assertEquals(gold.getId(), read.getId());
		assertEquals(new HashSet<Integer>(Arrays.asList(groupResourceIds[0], groupResourceIds[1])), read.getGroupIds());
		// No thresholds were set, so the stored VM thresholds read back as the VM defaults.
		assertEquals(GroupNamedSettingUtil.getDefaultBadgeThresholdSettings(SettingsType.VM).getAllBadgeValues(),
				read.getVmBadgeThresholdSettings().getAllBadgeValues());
		// An unknown name gives null.
		assertNull(tx(dao -> dao.getNamedSetting("Bronze")));

		List<Integer> ids = customIdsInOrder();
		// Listing follows priority, so the earlier insert comes first.
		assertTrue(ids.indexOf(gold.getId()) < ids.indexOf(silver.getId()));

		// update: links added and removed, order kept
		read.removeGroupId(groupResourceIds[0]);
		read.addGroupId(groupResourceIds[2]);
		read.setDescription("changed");
		// Updating through the id read back keeps the priority.
		tx(dao -> dao.insertOrUpdateGroupNamedSetSetting(read));
		NamedSettings updated = tx(dao -> dao.getNamedSetting(gold.getId()));
		assertEquals("changed", updated.getDescription());
		assertEquals(gold.getPriority(), updated.getPriority());
		// Links are read back: slot 0 removed, slot 1 kept, slot 2 added.
		assertEquals(new HashSet<Integer>(Arrays.asList(groupResourceIds[1], groupResourceIds[2])), linked(gold.getId()));

		// an empty name and an unknown id are refused and store nothing
		long before = count("select count(*) from GroupNamedSetting");
		// An empty name is refused with null.
		assertNull(insert(""));
		// An id with no row is refused too; the unchanged count shows neither refused call stored
		// anything.
		read.setId(99999);
		assertNull(tx(dao -> dao.insertOrUpdateGroupNamedSetSetting(read)));
		assertEquals(before, count("select count(*) from GroupNamedSetting"));
	}

	@Test
	public void defaultPolicyIsCreatedOnceAndTakesGlobalRequests() {
		// The first call creates the default policy; the second returns the same row.
		NamedSettings first = tx(dao -> dao.getDefaultNamedSettings());
		assertEquals(first.getId(), tx(dao -> dao.getDefaultNamedSettings()).getId());
		assertEquals("Default Policy", first.getName());
		// Priority Integer.MAX_VALUE keeps the default after every custom policy.
		assertEquals(Integer.MAX_VALUE, first.getPriority());

		NamedSettings request = new NamedSettings();
		// No id is set: the global flag alone directs the request to the default policy, whose
		// name stays "Default Policy" while its alert settings are replaced.
		request.setGlobal(true);
		request.setName("Renamed");
		AlertGenerationSettings alerts = new AlertGenerationSettings();
		alerts.setEnabledForGroup(Badge.STRESS, false);
		request.setAlertGenerationSettings(alerts);
		assertEquals(first.getId(), tx(dao -> dao.insertOrUpdateGroupNamedSetSetting(request)).getId());

		NamedSettings read = tx(dao -> dao.getNamedSetting(first.getId()));
		assertEquals("Default Policy", read.getName());
		assertTrue(read.isGlobal());
		assertEquals(alerts, read.getAlertGenerationSettings());
		// After all this there is still exactly one global row.
		assertEquals(1, count("select count(*) from GroupNamedSetting a where a.global = 1"));
	}

	@Test
	public void deleteRemovesLinksFirstAndNeverTheGlobal() {
		int id = insert("Temporary", groupResourceIds[3]).getId();
		int globalId = tx(dao -> dao.getDefaultNamedSettings()).getId();
		tx(dao -> {
			// Both deletes share one transaction. Deleting the global policy is skipped without an
			// exception, since the transaction completes and the policy is still there.
			dao.deleteGroupNamedSetting(id);
			dao.deleteGroupNamedSetting(globalId);
			return null;
		});
		assertNull(tx(dao -> dao.getNamedSetting(id)));
		// The link rows of the deleted policy are gone as well.
		assertEquals(0, count("select count(*) from GroupNamedSettingMap a where a.resource.resourceId = " + groupResourceIds[3]));
		assertNotNull(tx(dao -> dao.getNamedSetting(globalId)));
	}

	@Test
	public void reorderFollowsTheListAndChecksItsSize() {
		insert("Reorder A");
		insert("Reorder B");
		// customIdsInOrder asserts that the last entry is global, so the default policy must exist
		// first.
		tx(dao -> dao.getDefaultNamedSettings());
		// The list includes custom policies left by other tests, since reordering must cover all
		// of them.
		List<Integer> ids = customIdsInOrder();
		Collections.reverse(ids);
		tx(dao -> {
			// New priorities follow list positions: the first id gets 0, as checked below.
			dao.reorderNamedSettings(ids);
			return null;
		});
		assertEquals(ids, customIdsInOrder());
		assertEquals(0, tx(dao -> dao.getNamedSetting(ids.get(0))).getPriority());
		try {
			tx(dao -> {
				// A list one entry short of the custom policy count is refused with an exception.
				dao.reorderNamedSettings(ids.subList(1, ids.size()));
				return null;
			});
			fail("a short list was accepted");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void associateMovesAGroupAndDeassociateUnlinksIt() {
		int a = insert("Assoc A").getId();
		int b = insert("Assoc B").getId();
		tx(dao -> {
			// Associating with b moves the group away from a. An unknown resource id is ignored
			// without error.
			dao.associateNamedSettings(groupResourceIds[4], a);
			dao.associateNamedSettings(groupResourceIds[4], b);
			dao.associateNamedSettings(99999, a);
			return null;
		});
		assertEquals(Collections.emptySet(), linked(a));
		assertEquals(Collections.singleton(groupResourceIds[4]), linked(b));
		tx(dao -> {
			// Deassociating removes every link of that group.
			dao.deassociateNamedSettings(groupResourceIds[4]);
			return null;
		});
		assertEquals(Collections.emptySet(), linked(b));
	}

	private static BadgeThresholdSettings health(SettingsType type, int warning) {
		// Falling HEALTH values: warning as given (90 to 92), then 80, then 70.
		return new BadgeThresholdSettings(type).setValuesOfBadge(Badge.HEALTH, warning, false, 80, false, 70, false);
	}

	@Test
	public void typedGettersReadTheStoredSettings() {
		NamedSettings settings = new NamedSettings();
		settings.setName("Typed");
		settings.setBadgeThresholdSettings(health(SettingsType.DEFAULT, 90));
		settings.setVmBadgeThresholdSettings(health(SettingsType.VM, 91));
		settings.setGroupBadgeThresholdSettings(health(SettingsType.GROUP, 92));
		AlertGenerationSettings alerts = new AlertGenerationSettings();
		alerts.setEnabled(Badge.FAULT, false);
		settings.setAlertGenerationSettings(alerts);
		// Null arguments become defaults; only the forecast days, LINEAR and the last number are
		// set.
		CiqNamedSettings ciq = new CiqNamedSettings(null, 10, null, null, null, ForecastMethod.LINEAR, null, null, null, 5, null);
		settings.setCiqNamedSettings(ciq);
		int id = tx(dao -> dao.insertOrUpdateGroupNamedSetSetting(settings)).getId();

		// Each typed getter reads its own stored set, shown by warning values 90, 91 and 92.
		assertEquals(90, tx(dao -> dao.getBadgeThresholdSettings(id)).getValuesOfBadge(Badge.HEALTH).getValueForWarning());
		assertEquals(91, tx(dao -> dao.getBadgeThresholdSettingsVM(id)).getValuesOfBadge(Badge.HEALTH).getValueForWarning());
		assertEquals(92, tx(dao -> dao.getBadgeThresholdSettingsGroup(id)).getValuesOfBadge(Badge.HEALTH).getValueForWarning());
		assertEquals(alerts, tx(dao -> dao.getAlertGenerationSettings(id)));
		assertEquals(ciq.toString(), tx(dao -> dao.getCiqNamedSettings(id)).toString());
		// An unknown id gives null from the typed getters.
		assertNull(tx(dao -> dao.getBadgeThresholdSettings(-1)));
		assertNull(tx(dao -> dao.getCiqNamedSettings(-1)));
	}
}
