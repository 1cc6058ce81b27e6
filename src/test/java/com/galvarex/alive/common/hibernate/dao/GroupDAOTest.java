/*
 * Tests GroupDAO against a database, with every call wrapped in its executeInTransaction. It
 * covers getGroupResources by resource kind and by a collection of resource ids. It also covers
 * loading and removing a group's membership definitions, meaning rule groups, their rules, and
 * inclusions. Helpers save entities in one transaction and turn results into strings, names and
 * counts for comparison. The tests read ids such as getResourceId and getReskndId after saving, so
 * they depend on those ids being set by the save.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AdapterResourceMap;
import com.galvarex.alive.common.hibernate.MembershipInclusion;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.Rule;
import com.galvarex.alive.common.hibernate.RuleGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class GroupDAOTest {

	/**
	 * One DAO is shared by all helpers; each query runs in its own transaction through
	 * executeInTransaction.
	 */
	private final GroupDAO dao = new GroupDAO();

	@Test
	public void getGroupResourcesListsMappedResourcesOfTypeEightKinds() {
		AdapterKind adapterKind = new AdapterKind("Container", null);
		ResourceKind groupKind = new ResourceKind("Environment", adapterKind, 8, 5);
		ResourceKind otherGroupKind = new ResourceKind("Application", adapterKind, 8, 1);
		ResourceKind hostKind = new ResourceKind("Host", adapterKind, 1, 0);
		Resource adapter = new Resource("adapter", hostKind, 0);
		Resource groupB = new Resource("b", groupKind, 1);
		groupB.setInformation("info");
		Resource groupA = new Resource("a", groupKind, 1);
		Resource unmapped = new Resource("0-unmapped", groupKind, 1);
		Resource app = new Resource("0-app", otherGroupKind, 1);
		Resource host = new Resource("host", hostKind, 1);
		// The adapter maps to groupB, groupA, app and host; unmapped has no map entry.
		save(adapterKind, groupKind, otherGroupKind, hostKind, adapter, groupB, groupA, unmapped, app, host,
				new AdapterResourceMap(adapter, groupB), new AdapterResourceMap(adapter, groupA),
				new AdapterResourceMap(adapter, app), new AdapterResourceMap(adapter, host));

		// Only the mapped resources of groupKind come back, ordered a before b, with unmapped left
		// out. Each row holds id, name, kind id, information (null when unset) and a fifth value
		// of 1.
		List<Object[]> rows = dao.executeInTransaction(() -> dao.getGroupResources(groupKind.getReskndId()));
		assertEquals(Arrays.asList(Arrays.<Object>asList(groupA.getResourceId(), "a", groupKind.getReskndId(), null, 1),
				Arrays.<Object>asList(groupB.getResourceId(), "b", groupKind.getReskndId(), "info", 1)),
				Arrays.asList(Arrays.asList(rows.get(0)), Arrays.asList(rows.get(1))));
		// host is mapped, but its kind has type 1 rather than 8, so no rows come back.
		assertEquals(0, dao.executeInTransaction(() -> dao.getGroupResources(hostKind.getReskndId())).size());

		// by kind, then by name
		assertEquals(Arrays.asList("a", "b", "0-app"), names(null));
		// Of the four ids, unmapped drops out for having no map and host for its kind.
		assertEquals(Arrays.asList("b", "0-app"), names(
				Arrays.asList(app.getResourceId(), groupB.getResourceId(), unmapped.getResourceId(), host.getResourceId())));
		// An empty id collection gives no rows, unlike null, which gives all of them.
		assertEquals(Collections.emptyList(), names(Collections.<Integer>emptyList()));
	}

	@Test
	public void loadsAndRemovesMembershipDefinitions() {
		saveGroup(1000);
		saveGroup(2000);
		Set<String> rules = new TreeSet<String>();
		// A set is used so the order of rule groups and rules does not matter; both rule groups of
		// 1000 add the same "1000:" entry.
		for (RuleGroup ruleGroup : dao.executeInTransaction(() -> dao.loadRuleGroups(1000))) {
			rules.add(ruleGroup.getResourceId() + ":");
			for (Rule rule : ruleGroup.getRules()) {
				rules.add(rule.getType() + " " + rule.getCondition() + " " + rule.getProperty() + " " + rule.getValue());
			}
		}
		assertEquals(new TreeSet<String>(Arrays.asList("1000:", "4 0 null Host", "5 2 resourceName web", "5 0 null db")), rules);
		// Two rule groups for 1000, eight rules (four per saveGroup call, two calls), and one rule
		// group and one inclusion at 1050.
		assertEquals(Arrays.asList(2L, 8L, 1L, 1L), counts(1000));
		assertEquals(Arrays.asList("1000 1001 true", "1000 1002 false"), inclusions(1000));

		// Only the resource id is set; removal is driven by it alone here.
		Resource group = new Resource();
		group.setResourceId(1000);
		dao.executeInTransaction(() -> {
			dao.removeMembershipDefinition(group);
			return null;
		});
		assertEquals(Collections.emptyList(), inclusions(1000));
		// Removal drops 1000's two rule groups, its three rules (8 to 5) and its inclusions. The
		// rule group and inclusion at 1050 stay, although that inclusion references 1000.
		assertEquals(Arrays.asList(0L, 5L, 1L, 1L), counts(1000));
		// Group 2000 and its 2050 entries are untouched.
		assertEquals(Arrays.asList(2L, 5L, 1L, 1L), counts(2000));
	}

	/** Two rule groups with three rules and two inclusions; one rule group and one inclusion of the resource 50 ids on. */
	private void saveGroup(int groupId) {
		RuleGroup first = new RuleGroup(0, groupId);
		first.getRules().add(new Rule(4, 0, null, "Host"));
		first.getRules().add(new Rule(5, 2, "resourceName", "web"));
		RuleGroup second = new RuleGroup(0, groupId);
		second.getRules().add(new Rule(5, 0, null, "db"));
		RuleGroup unrelated = new RuleGroup(0, groupId + 50);
		unrelated.getRules().add(new Rule(5, 0, null, "x"));
		// 1000 includes 1001 and excludes 1002, and 1050 includes 1000; only the first two belong
		// to 1000.
		save(first, second, unrelated, new MembershipInclusion(groupId, groupId + 1, true),
				new MembershipInclusion(groupId, groupId + 2, false), new MembershipInclusion(groupId + 50, groupId, true));
	}

	private List<String> inclusions(int groupId) {
		List<String> result = new ArrayList<String>();
		for (MembershipInclusion inclusion : dao.executeInTransaction(() -> dao.loadMembershipInclusion(groupId))) {
			// Lines are sorted below so the comparison does not depend on load order.
			result.add(inclusion.getResourceId() + " " + inclusion.getReferencedResourceId() + " " + inclusion.getIsInclude());
		}
		Collections.sort(result);
		return result;
	}

	/** Rule groups of the group, all rules, rule groups and inclusions of the resource 50 ids on. */
	private List<Long> counts(int groupId) {
		Object[] params = { groupId };
		// The four counts run in one transaction; "? + 50" shifts the bound id to the resource 50
		// ids on, and count(*) comes back as Long.
		return dao.executeInTransaction(() -> Arrays.asList(
				(Long) dao.executeSingle("select count(*) from RuleGroup a where a.resourceId = ?", params),
				(Long) dao.executeSingle("select count(*) from Rule", null),
				(Long) dao.executeSingle("select count(*) from RuleGroup a where a.resourceId = ? + 50", params),
				(Long) dao.executeSingle("select count(*) from MembershipInclusion a where a.resourceId = ? + 50", params)));
	}

	private List<Object> names(Collection<Integer> groupIds) {
		List<Object> names = new ArrayList<Object>();
		for (Object[] row : dao.executeInTransaction(() -> dao.getGroupResources(groupIds))) {
			// The second column of a row is the resource name.
			names.add(row[1]);
		}
		return names;
	}

	private void save(Object... entities) {
		// Entities are saved in the given order in one transaction, so callers list kinds before
		// the resources and maps that refer to them.
		dao.executeInTransaction(() -> {
			for (Object entity : entities) {
				dao.save(entity);
			}
			return null;
		});
	}
}
