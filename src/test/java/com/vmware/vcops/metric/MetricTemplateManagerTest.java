/*
 * Checks that MetricTemplateManager applies the GROUP metric template to a resource kind. The
 * expected result is one attribute package, three attribute groups, seven attributes, package
 * entries only for attributes whose group needs no instance, and localized names in English.
 * storeKind gives each test a fresh resource kind under its own adapter kind, so counts keyed by
 * kind or adapter kind see only that test's rows. Templates are applied in a DescribeDAO
 * transaction, and results are read back through query, which uses a separate short-lived session
 * and loads the lazy references the asserts need before closing it. The last test feeds a
 * hand-written template straight into MetricDescribeUtils.
 */
package com.vmware.vcops.metric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.adapter3.describe.MetricTemplate;
import com.galvarex.alive.common.adapter3.describe.MetricTemplateEnum;
import com.galvarex.alive.common.adapter3.describe.ResourceGroupDescribe;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Attribute;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.DataType;
import com.galvarex.alive.common.hibernate.HibernateUtil;
import com.galvarex.alive.common.hibernate.LocalizedName;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;
import com.galvarex.alive.common.hibernate.dao.DescribeDAO;
import com.galvarex.alive.common.hibernate.dao.VoidAction;
import com.vmware.vcops.common.MetricDescribeUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.hibernate.Session;
import org.junit.Test;

public class MetricTemplateManagerTest {

	/**
	 * Each key yields a new adapter kind named after it, which keeps per-adapter-kind
	 * LocalizedName counts separate between tests; the resource kind is type 8, subtype 0.
	 */
	private static ResourceKind storeKind(final String key) {
		final ResourceKind kind = new ResourceKind(key, new AdapterKind("ADAPTER_" + key, "Adapter " + key), 8, 0);
		final DescribeDAO dao = new DescribeDAO();
		dao.executeInTransaction(new VoidAction() {
			public void executeVoid() {
				dao.save(kind.getAdapterKind());
				dao.save(kind);
			}
		});
		return kind;
	}

	/** Applies the template in a transaction of its own, as the program would. */
	private static void apply(final MetricTemplateEnum key, final ResourceKind kind) {
		final DescribeDAO dao = new DescribeDAO();
		dao.executeInTransaction(new VoidAction() {
			public void executeVoid() throws Exception {
				MetricTemplateManager.getInstance().applyTemplate(key, kind, kind.getAdapterKind(), dao);
			}
		});
	}

	/**
	 * Opens a session of its own and closes it in finally, so any lazy reference left untouched in
	 * the loop below could not be loaded once the caller has the rows.
	 */
	private static List<?> query(String hql, Object... params) {
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			List<?> result = new CommonBaseDAO(session).execute(hql, params);
			for (Object row : result) {
				// reads the lazy references the asserts follow while the session is open
				if (row instanceof ResourceKindAttributeGroup) {
					ResourceKindAttributeGroup group = (ResourceKindAttributeGroup) row;
					nameOf(group.getResourceKindAttributeGroup());
					nameOf(group.getDataType());
				} else if (row instanceof ResourceKindAttribute) {
					nameOf(((ResourceKindAttribute) row).getDataType());
					nameOf(((ResourceKindAttribute) row).getResourceKindAttributeGroup());
				} else if (row instanceof Attribute) {
					((Attribute) row).getResourceKindAttribute().getRkattribKey();
				}
			}
			return result;
		} finally {
			session.close();
		}
	}

	/**
	 * Reading a name forces a lazy proxy to load; a missing reference gives null, and any entity
	 * that is not a DataType is taken to be a ResourceKindAttributeGroup.
	 */
	private static String nameOf(Object entity) {
		if (entity instanceof DataType) {
			return ((DataType) entity).getName();
		}
		return entity == null ? null : ((ResourceKindAttributeGroup) entity).getRkattribgroupKey();
	}

	/**
	 * Takes the first matching row; with no match, get(0) throws IndexOutOfBoundsException.
	 */
	private static ResourceKindAttributeGroup group(ResourceKind kind, String key) {
		return (ResourceKindAttributeGroup) query("from ResourceKindAttributeGroup g where g.resourceKind.reskndId = ? "
				+ "and g.rkattribgroupKey = ?", kind.getReskndId(), key).get(0);
	}

	private static ResourceKindAttribute attribute(ResourceKind kind, String key) {
		return (ResourceKindAttribute) query("from ResourceKindAttribute a where a.resourceKind.reskndId = ? "
				+ "and a.rkattribKey = ?", kind.getReskndId(), key).get(0);
	}

	/**
	 * entity and kindPath are pasted into the HQL text, kindPath being the path from the entity to
	 * its resource kind id; only the id is bound as a parameter.
	 */
	private static int count(String entity, String kindPath, ResourceKind kind) {
		return query("from " + entity + " e where e." + kindPath + " = ?", kind.getReskndId()).size();
	}

	/**
	 * Names are keyed by adapter kind, which storeKind makes unique for each test.
	 */
	private static int countNames(ResourceKind kind) {
		return query("from LocalizedName n where n.id.adapterKindId = ?", kind.getAdapterKind().getAdapterKindId()).size();
	}

	@Test
	public void testApplyTemplateStoresGroupMetrics() {
		ResourceKind kind = storeKind("group1");
		apply(MetricTemplateEnum.GROUP, kind);
		MetricTemplateManager manager = MetricTemplateManager.getInstance();
		// Looking up by the enum and by its name string gives the same template object, and the
		// manager holds no APPLICATION template.
		assertSame(manager.getMetricTemplate(MetricTemplateEnum.GROUP), manager.getMetricTemplate("GROUP"));
		assertNull(manager.getMetricTemplate("APPLICATION"));

		List<?> packages = query("from AttributePackage p where p.resourceKind.reskndId = ?", kind.getReskndId());
		assertEquals(1, packages.size());
		AttributePackage allAttributes = (AttributePackage) packages.get(0);
		assertEquals("All Attributes", allAttributes.getName());
		assertEquals(Integer.valueOf(5), allAttributes.getMonitoringInterval());

		assertEquals(3, count("ResourceKindAttributeGroup", "resourceKind.reskndId", kind));
		ResourceKindAttributeGroup summary = group(kind, "summary");
		// summary is the top group, so it has no parent group.
		assertNull(nameOf(summary.getResourceKindAttributeGroup()));
		assertEquals(Integer.valueOf(1), summary.getType());
		assertFalse(summary.getInstanced());
		ResourceKindAttributeGroup badge = group(kind, "badge");
		assertEquals("summary", nameOf(badge.getResourceKindAttributeGroup()));
		assertEquals(Integer.valueOf(2), badge.getType());
		assertEquals(Integer.valueOf(4), badge.getNameId());
		ResourceKindAttributeGroup memberKind = group(kind, "member_kind");
		assertTrue(memberKind.getInstanced());
		assertTrue(memberKind.getInstRequired());
		assertEquals(Integer.valueOf(9), memberKind.getInstnameId());
		assertEquals(Integer.valueOf(255), memberKind.getInstLength());
		assertEquals("string", nameOf(memberKind.getDataType()));
		assertEquals(".+", memberKind.getInstValidationRegExpr());

		// All seven attributes are stored across the three groups, even though two of them stay
		// out of the package.
		assertEquals(7, count("ResourceKindAttribute", "resourceKind.reskndId", kind));
		ResourceKindAttribute health = attribute(kind, "health");
		assertEquals("float", nameOf(health.getDataType()));
		assertEquals("badge", nameOf(health.getResourceKindAttributeGroup()));
		assertTrue(health.getIsImpact());
		assertEquals(Integer.valueOf(3), health.getDashboardOrder());
		assertEquals("integer", nameOf(attribute(kind, "count").getDataType()));

		// member_kind requires an instance: its two attributes get no package entry
		List<?> entries = query("from Attribute a where a.attributePackage.attrpkgId = ?", allAttributes.getAttrpkgId());
		assertEquals(5, entries.size());
		for (Object entry : entries) {
			Attribute attribute = (Attribute) entry;
			assertTrue(attribute.getMonitored());
			// matches requires the whole key to equal count or avg_health, the two attributes left
			// without entries.
			assertFalse(attribute.getResourceKindAttribute().getRkattribKey().matches("count|avg_health"));
		}

		assertEquals(1, query("from Language l where l.langCode = 'en'").size());
		// Eleven names are stored for this adapter kind; the name with id 5 holds the health
		// label.
		assertEquals(11, countNames(kind));
		LocalizedName healthName = (LocalizedName) query("from LocalizedName n where n.id.adapterKindId = ? and n.id.nameId = 5",
				kind.getAdapterKind().getAdapterKindId()).get(0);
		assertEquals("Health", healthName.getName());
		assertEquals("Health score of the group", healthName.getLongname());
	}

	@Test
	public void testApplyTwiceReusesStoredGroupsAttributesAndNames() {
		ResourceKind kind = storeKind("group2");
		apply(MetricTemplateEnum.GROUP, kind);
		// A second run on the same kind shows which rows are reused and which are added again.
		apply(MetricTemplateEnum.GROUP, kind);

		// The package, groups, attributes, names and language keep their first-run counts, while
		// the package entries double from 5 to 10.
		assertEquals(1, count("AttributePackage", "resourceKind.reskndId", kind));
		assertEquals(3, count("ResourceKindAttributeGroup", "resourceKind.reskndId", kind));
		assertEquals(7, count("ResourceKindAttribute", "resourceKind.reskndId", kind));
		assertEquals(11, countNames(kind));
		assertEquals(1, query("from Language l where l.langCode = 'en'").size());
		// package entries are added on every run
		assertEquals(10, count("Attribute", "attributePackage.resourceKind.reskndId", kind));
	}

	@Test
	public void testUnknownTemplateKeyStoresNothing() {
		ResourceKind kind = storeKind("group3");
		try {
			// APPLICATION has no template, so applyTemplate throws; the counts below check that no
			// package, group or name was left behind.
			apply(MetricTemplateEnum.APPLICATION, kind);
			fail("an unknown template key must throw");
		} catch (RuntimeException e) {
			assertEquals("Invalid metric template key : APPLICATION", e.getMessage());
		}
		assertEquals(0, count("AttributePackage", "resourceKind.reskndId", kind));
		assertEquals(0, count("ResourceKindAttributeGroup", "resourceKind.reskndId", kind));
		assertEquals(0, countNames(kind));
	}

	@Test
	public void testGroupTypeDataTypeAndInstanceRules() throws Exception {
		// Writes a small template containing an out-of-range group type and unknown type names,
		// then loads it with MetricTemplate.loadDocument.
		File file = File.createTempFile("metric_template", ".xml");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write("<MetricTemplate key=\"GROUP\">"
				+ "<ResourceGroup key=\"odd\" nameKey=\"1\" type=\"7\" instanced=\"true\" instanceType=\"nosuch\">"
				+ "<ResourceAttribute key=\"a\" nameKey=\"2\" dataType=\"nosuch\"/></ResourceGroup>"
				+ "<ResourceGroup key=\"third\" nameKey=\"3\" type=\"3\"/></MetricTemplate>");
		writer.close();
		final List<ResourceGroupDescribe> groups = MetricTemplate.loadDocument(file.getPath()).getResourceGroups();
		final ResourceKind kind = storeKind("group4");
		final DescribeDAO dao = new DescribeDAO();
		dao.executeInTransaction(new VoidAction() {
			public void executeVoid() throws Exception {
				// The package is created first so processResourceAttrGroup can add entries to it,
				// and each group is processed with a null parent.
				AttributePackage all = MetricDescribeUtils.createAttributePackage(dao, "All Attributes", 5, kind);
				for (ResourceGroupDescribe group : groups) {
					MetricDescribeUtils.processResourceAttrGroup(dao, group, null, kind, kind.getAdapterKind(), all, null);
				}
			}
		});

		ResourceKindAttributeGroup odd = group(kind, "odd");
		// The declared type 7 is stored as 1, and the unknown instanceType leaves the instance
		// data type as string.
		assertEquals(Integer.valueOf(1), odd.getType());
		assertEquals("string", nameOf(odd.getDataType()));
		// A declared type of 3 is kept as written, and the attribute's unknown dataType is stored
		// as null.
		assertEquals(Integer.valueOf(3), group(kind, "third").getType());
		assertNull(attribute(kind, "a").getDataType());
		// instanced without requiring an instance: the attribute is in the package
		assertEquals(1, count("Attribute", "attributePackage.resourceKind.reskndId", kind));
	}
}
