/*
 * Checks that WidgetConfigDAO turns names into database ids and back, and that it reads user
 * pages, widget interactions and widget states. Each test saves entities through the save helper,
 * which runs in its own transaction. Rows that have no entity class here are added with raw SQL
 * through sql. The DAO is then queried inside a further transaction, and whole lists are compared
 * at once. The sql helper uses the DAO's current session, so it is only called inside
 * executeInTransaction.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AttributeKey;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.Collector;
import com.galvarex.alive.common.hibernate.MaintenanceSchedule;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.galvarex.alive.common.hibernate.Uistate;
import com.galvarex.alive.common.hibernate.UserAccount;
import com.galvarex.alive.common.hibernate.UserAccountPage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WidgetConfigDAOTest {

	/**
	 * One DAO serves every helper; each executeInTransaction call opens and ends its own
	 * transaction around the lambda and returns the lambda's result.
	 */
	private final WidgetConfigDAO dao = new WidgetConfigDAO();

	@Test
	public void looksUpIdsAndNames() {
		Collector collector = new Collector("collector-1");
		AdapterKind adapterKind = new AdapterKind("VMWARE", "vCenter");
		AttributeKey attributeKey = new AttributeKey("cpu|usage");
		ResourceKind resourceKind = new ResourceKind("HostSystem", adapterKind, 1, 0);
		MaintenanceSchedule schedule = new MaintenanceSchedule("nightly");
		AttributePackage attributePackage = new AttributePackage();
		attributePackage.setName("All");
		attributePackage.setResourceKind(resourceKind);
		// The parent group has no parent and the child hangs under it, so the group lookup can be
		// tried both without and with a parent id.
		ResourceKindAttributeGroup parent = group("cpu", resourceKind, null);
		ResourceKindAttributeGroup child = group("core", resourceKind, parent);
		// Both attributes share the key usage and differ only in their group, so the attribute
		// lookup must use the group to tell them apart.
		ResourceKindAttribute grouped = attribute("usage", resourceKind, child);
		ResourceKindAttribute ungrouped = attribute("usage", resourceKind, null);
		// The list keeps each entity after the ones it refers to, e.g. the resource kind after its
		// adapter kind, and the child group after its parent.
		save(collector, adapterKind, attributeKey, resourceKind, schedule, attributePackage, parent, child, grouped, ungrouped);
		// The super metric is written by SQL, and uniqueResult expects exactly one row, so the
		// table must hold only this one when the id is read back.
		int smId = dao.executeInTransaction(() -> {
			sql("insert into SuperMetric (Name) values (?)", "sm");
			Integer id = (Integer) dao.getHbSession().createSQLQuery("select Id from SuperMetric").uniqueResult();
			// two rows of one super metric
			sql("insert into ResourceGlobalKey (AttrKeyId, SuperMetricId) values (?, ?), (?, ?)", attributeKey.getAttrkeyId(), id,
					attributeKey.getAttrkeyId(), id);
			// The id leaves the transaction as the lambda's result.
			return id;
		});
		int rk = resourceKind.getReskndId();

		// Expected values pair each name lookup with its id lookup, in call order.
		// getSuperMetricId by attribute key is expected to give the single id even though
		// ResourceGlobalKey holds two matching rows.
		assertEquals(Arrays.<Object>asList("collector-1", collector.getCollectorId(), "VMWARE", adapterKind.getAdapterKindId(),
				"cpu|usage", attributeKey.getAttrkeyId(), rk, attributePackage.getAttrpkgId(),
				parent.getReskindattrgrpId(), child.getReskindattrgrpId(), ungrouped.getRkattribId(), grouped.getRkattribId(),
				smId, smId, "nightly", schedule.getMaintenanceScheduleId()),
				dao.executeInTransaction(() -> Arrays.asList(dao.getCollectorName(collector.getCollectorId()), dao.getCollectorId("collector-1"),
						dao.getAdapterKindKey(adapterKind.getAdapterKindId()), dao.getAdapterKindId("VMWARE"),
						dao.getAttributeKey(attributeKey.getAttrkeyId()), dao.getAttributeKeyId("cpu|usage"),
						dao.getResourceKindId("HostSystem", "VMWARE"), dao.getAttributePackageId("All", rk),
						dao.getResourceKindAttributeGroupId("cpu", rk, null),
						dao.getResourceKindAttributeGroupId("core", rk, parent.getReskindattrgrpId()),
						dao.getResourceKindAttributeId("usage", rk, null),
						dao.getResourceKindAttributeId("usage", rk, child.getReskindattrgrpId()),
						dao.getSuperMetricId(attributeKey.getAttrkeyId()), dao.getSuperMetricId("sm"),
						dao.getMaintenanceScheduleName(schedule.getMaintenanceScheduleId()), dao.getMaintenanceScheduleId("nightly"))));

		// Row lookups return Object arrays rather than ids; all four are read inside one
		// transaction.
		Object[][] rows = dao.executeInTransaction(() -> new Object[][] { dao.getResourceKind(rk),
				dao.getAttributePackage(attributePackage.getAttrpkgId()), dao.getResourceKindAttribute(grouped.getRkattribId()),
				dao.getResourceKindAttribute(ungrouped.getRkattribId()) });
		// A resource kind row holds its key and its adapter kind id; an attribute package row
		// holds its name and its resource kind id.
		assertArrayEquals(new Object[] { "HostSystem", adapterKind.getAdapterKindId() }, rows[0]);
		assertArrayEquals(new Object[] { "All", rk }, rows[1]);
		// addScalar order: key, group key, resource kind id, group id
		assertArrayEquals(new Object[] { "usage", "core", rk, child.getReskindattrgrpId() }, rows[2]);
		// Without a group, both the group key and the group id come back as null.
		assertArrayEquals(new Object[] { "usage", null, rk, null }, rows[3]);

		// unknown ids and names, and null names, give null; a null parent matches only top groups
		assertEquals(Arrays.asList(new Object[5]), dao.executeInTransaction(() -> Arrays.asList(dao.getCollectorName(-1),
				dao.getCollectorId(null), dao.getResourceKind(-1), dao.getSuperMetricId(-1),
				dao.getResourceKindAttributeGroupId("core", rk, null))));
	}

	@Test
	public void readsPagesInteractionsAndWidgetStatesOfAUser() {
		// Besides page and otherPage, the user gets a third page, and two states against the other
		// user's one.
		UserAccount user = new UserAccount("admin");
		UserAccount other = new UserAccount("other");
		UserAccountPage page = new UserAccountPage(user);
		UserAccountPage otherPage = new UserAccountPage(other);
		save(user, other, page, otherPage, new UserAccountPage(user), new Uistate(user, "widget-1"),
				new Uistate(user, "dashboard"), new Uistate(other, "widget-2"));
		// Widget rows 10 and 11 sit on the user's page and on the other user's page, with widgets
		// 100 and 101. Each row gets one interaction, v0 or v1, aimed at that widget row.
		dao.executeInTransaction(() -> {
			int[] pages = { page.getUserPageId(), otherPage.getUserPageId() };
			for (int i = 0; i < pages.length; i++) {
				sql("insert into userAccount_page_widget (userPageWidgetId, userPageId, widgetId) values (?, ?, ?)", 10 + i, pages[i], 100 + i);
				sql("insert into widget_interaction (userPageWidgetReceiverId, value) values (?, ?)", 10 + i, "v" + i);
			}
			return null;
		});

		// The expected list holds: two pages for the user; only the interaction on the user's own
		// widget row, as receiver id, value and widget id; one state, widget-1, although the user
		// owns two; and no pages for the unknown user -1.
		assertEquals(Arrays.<Object>asList(2, 1, 1, Arrays.asList(10, "v0", 100), "widget-1", 0), dao.executeInTransaction(() -> {
			List<Object[]> interactions = dao.getUserAccountPageWidgetInteractions(user.getUserId());
			List<Uistate> states = dao.getWidgetsUistates(user.getUserId());
			return Arrays.<Object>asList(dao.getUserAccountPages(user.getUserId()).size(), interactions.size(), states.size(),
					Arrays.asList(interactions.get(0)), states.get(0).getStateKey(), dao.getUserAccountPages(-1).size());
		}));
	}

	/**
	 * Binds params by position from 0, in the order given, and runs the statement as an update.
	 */
	private void sql(String sql, Object... params) {
		org.hibernate.SQLQuery query = dao.getHbSession().createSQLQuery(sql);
		for (int i = 0; i < params.length; i++) {
			query.setParameter(i, params[i]);
		}
		query.executeUpdate();
	}

	/**
	 * Saves all entities in one transaction, in the order given.
	 */
	private void save(Object... entities) {
		dao.executeInTransaction(() -> {
			for (Object entity : entities) {
				dao.save(entity);
			}
			return null;
		});
	}

	/**
	 * A null parent makes a top-level group.
	 */
	private static ResourceKindAttributeGroup group(String key, ResourceKind resourceKind, ResourceKindAttributeGroup parent) {
		ResourceKindAttributeGroup group = new ResourceKindAttributeGroup();
		group.setRkattribgroupKey(key);
		group.setResourceKind(resourceKind);
		group.setResourceKindAttributeGroup(parent);
		return group;
	}

	/**
	 * A null group leaves the attribute ungrouped.
	 */
	private static ResourceKindAttribute attribute(String key, ResourceKind resourceKind, ResourceKindAttributeGroup group) {
		ResourceKindAttribute attribute = new ResourceKindAttribute();
		attribute.setRkattribKey(key);
		attribute.setResourceKind(resourceKind);
		attribute.setResourceKindAttributeGroup(group);
		return attribute;
	}
}
