/*
 * Checks how a WidgetInteractionNode pulls ids out of a widget setting string, and how the config
 * objects compare and print. ids() runs every NodeRegEx of a node over the text and merges the
 * results into one map from matched text to id. map() builds the expected map from alternating
 * text and id arguments, so each assertion compares what a node extracts with a literal table. The
 * other tests cover the NodeRegEx constructor checks, equality by type and id, getConfigObjectInfo
 * texts and DashboardObject.toString.
 */
package com.galvarex.alive.common.util.widgetConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class WidgetConfigTest {

	/** What every pattern of the node finds in the setting text. */
	private static Map<String, Integer> ids(WidgetInteractionNode node, String setting) {
		// Keyed by matched text, so if two patterns of one node match the same text, putAll keeps
		// the id from the later pattern.
		Map<String, Integer> ids = new HashMap<String, Integer>();
		for (WidgetInteractionNode.NodeRegEx regEx : node.getRegExes())
			ids.putAll(regEx.getMatchToIdMap(setting));
		return ids;
	}

	private static Map<String, Integer> map(Object... matchAndId) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		// Arguments come in String, Integer pairs. An odd count fails on matchAndId[i + 1] with an
		// index error, and a wrong type fails the cast.
		for (int i = 0; i < matchAndId.length; i += 2)
			map.put((String) matchAndId[i], (Integer) matchAndId[i + 1]);
		return map;
	}

	@Test
	public void widgetSettingMapsMatchesToIds() {
		// One JSON-like setting holds the fields read by four different nodes: resourceId, path
		// and mode.
		String setting = "{\"resourceId\":5,\"path\":\"/metric_12_34\",\"mode\":\"col:3\"}";
		assertEquals(map("\"resourceId\":5", 5), ids(WidgetInteractionNode.RESOURCE, setting));
		// The single match "/metric_12_34" gives 12 here and 34 for ATTRKEY, so each node takes a
		// different number from the same text.
		assertEquals(map("/metric_12_34", 12), ids(WidgetInteractionNode.RESOURCE_KIND_ATTRIBUTE, setting));
		assertEquals(map("/metric_12_34", 34), ids(WidgetInteractionNode.ATTRKEY, setting));
		assertEquals(map("col:3", 3), ids(WidgetInteractionNode.COLLECTOR, setting));
	}

	@Test
	public void eachNodePattern() {
		// a tag after By":" or By:" is a resource kind, any other tag a resource
		String tags = "groupBy\":\"tag:7\" tag:8 sortBy:\"tag:9\"";
		// tag:8 is the only tag not preceded by By":" or By:, so it is the only resource.
		assertEquals(map("tag:8", 8), ids(WidgetInteractionNode.RESOURCE, tags));
		assertEquals(map("By\":\"tag:7\"", 7, "By:\"tag:9\"", 9), ids(WidgetInteractionNode.RESOURCE_KIND, tags));
		// Three attribute key forms are read by ATTRKEY: /metric_N, "attributeKeyId":"N" with a
		// quoted number, and "attrkeyid":N with a bare one.
		assertEquals(map("/metric_35", 35, "\"attributeKeyId\":\"42\"", 42, "\"attrkeyid\":43", 43),
				ids(WidgetInteractionNode.ATTRKEY, "/metric_35 \"attributeKeyId\":\"42\" \"attrkeyid\":43"));
		// "/metric_35" has only one number, so only the |resourceKindAttribute_6 form is found
		// here.
		assertEquals(map("|resourceKindAttribute_6", 6),
				ids(WidgetInteractionNode.RESOURCE_KIND_ATTRIBUTE, "/metric_35 |resourceKindAttribute_6"));
		// Of the two numbers in supermetric_6_7, SUPER_METRIC takes the first.
		assertEquals(map("supermetric_6_7", 6), ids(WidgetInteractionNode.SUPER_METRIC, "supermetric_6_7"));
		// ids beyond the int range are left out
		assertEquals(map(), ids(WidgetInteractionNode.COLLECTOR, "col:99999999999"));
	}

	@Test
	public void invalidNodeRegExArgumentsAreRefused() {
		// Each row breaks one constructor argument: a null or empty first string, a null or empty
		// third string, or a negative number.
		Object[][] invalid = { { null, 1, ":" }, { "", 1, ":" }, { "a:\\d+", 1, null }, { "a:\\d+", 1, "" }, { "a:\\d+", -1, ":" } };
		for (Object[] args : invalid) {
			try {
				new WidgetInteractionNode.NodeRegEx((String) args[0], (Integer) args[1], (String) args[2]);
				// fail sits inside the try, so reaching it means the row was accepted, and
				// Arrays.toString shows which row.
				fail("accepted " + Arrays.toString(args));
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void configObjectsAreEqualByTypeAndId() {
		// The key string takes no part in equality: "a" and "other" with the same id 1 are equal
		// and share a hashCode, while ids 1 and 2 differ.
		AdapterKind adapterKind = new AdapterKind("a", 1);
		assertEquals(adapterKind, new AdapterKind("other", 1));
		assertEquals(adapterKind.hashCode(), new AdapterKind("other", 1).hashCode());
		assertFalse(adapterKind.equals(new AdapterKind("a", 2)));
		// Same key and id but a different class is not equal.
		assertFalse(adapterKind.equals(new ResourceKind(adapterKind, "a", 1)));
		assertFalse(new AttributeKey("k", 3).equals(new SuperMetric("k", 3)));

		// A SuperMetric passed as the third AttributeKey argument makes isSuperMetric true.
		assertEquals("AttributeKey with attrkey 'k'", new AttributeKey("k", 3).getConfigObjectInfo());
		assertTrue(new AttributeKey("k", 3, new SuperMetric("sm", 4)).isSuperMetric());
		assertEquals("ResourceKind with key 'k' (for AdapterKind with key 'a')", new ResourceKind(adapterKind, "k", 2).getConfigObjectInfo());
	}

	@Test
	public void dashboardObjectToStringListsTypesAndObjects() {
		// A null adapterKind is accepted and later printed as "adapterKind = null".
		ResourceKind resourceKind = new ResourceKind(null, "vm", 2);
		AttributeKey attributeKey = new AttributeKey("cpu", 3);
		// LinkedHashMap keeps insertion order, which the expected string depends on: RESOURCE_KIND
		// before ATTRKEY.
		Map<ObjectType, Collection<ConfigObject>> objectMap = new LinkedHashMap<ObjectType, Collection<ConfigObject>>();
		objectMap.put(ObjectType.RESOURCE_KIND, Arrays.<ConfigObject> asList(resourceKind));
		objectMap.put(ObjectType.ATTRKEY, Arrays.<ConfigObject> asList(attributeKey));
		DashboardObject dashboard = new DashboardObject(objectMap, null, null, null);
		// Format: a leading newline, then "ObjectType = X" and "configObject = <object>" lines for
		// each type.
		assertEquals("\nObjectType = RESOURCE_KIND\nconfigObject = " + resourceKind + "\nObjectType = ATTRKEY\nconfigObject = "
				+ attributeKey + "\n", dashboard.toString());
		assertTrue(resourceKind.toString().endsWith(" id = 2, resourceKindKey = vm, adapterKind = null"));

		// An empty map prints only the leading newline, while a null map falls back to Object's
		// default class@hash form.
		assertEquals("\n", new DashboardObject(Collections.<ObjectType, Collection<ConfigObject>> emptyMap(), null, null, null).toString());
		assertTrue(new DashboardObject(null, null, null, null).toString().startsWith(DashboardObject.class.getName() + "@"));
	}
}
