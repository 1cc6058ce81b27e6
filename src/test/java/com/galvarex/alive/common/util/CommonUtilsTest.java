/*
 * Checks static helpers of CommonUtils: packing a resource id and an attribute key id into one
 * long metric id, building SQL conditions from id lists, and rounding numbers for display. It also
 * covers validity checks on ids, keys and timestamps, and the vSphere UI resource test. Every case
 * is a direct call with a fixed input and an expected output.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CommonUtilsTest {

	@Test
	public void metricIdPacksResourceAndAttributeKey() {
		// The resource id fills the upper 32 bits and the attribute key id the lower 32: 5 * 2^32
		// + 7 = 21474836487.
		long metricId = CommonUtils.convertToMetricId(5, 7);
		assertEquals(21474836487L, metricId);
		assertEquals(5, CommonUtils.getResourceId(metricId));
		assertEquals(7, CommonUtils.getAttributeKeyId(metricId));

		// Negative and extreme values must come back unchanged, so the sign of the lower half must
		// not spill into the upper half.
		int[][] pairs = { { -5, 7 }, { 5, -7 }, { Integer.MAX_VALUE, Integer.MIN_VALUE } };
		for (int[] pair : pairs) {
			long id = CommonUtils.convertToMetricId(pair[0], pair[1]);
			assertEquals(pair[0], CommonUtils.getResourceId(id));
			assertEquals(pair[1], CommonUtils.getAttributeKeyId(id));
		}
	}

	@Test
	public void whereClauseJoinsContiguousValuesIntoRanges() {
		// Values are sorted first, so 9, 1, 7, 2, 3 becomes the range 1..3 plus single terms for 7
		// and 9. Several terms are or-ed inside spaced parentheses.
		assertEquals(" ((1 <= x and x <= 3) or (x = 7) or (x = 9)) ",
				CommonUtils.constructWhereClauseCondition(new ArrayList<Integer>(Arrays.asList(9, 1, 7, 2, 3)), "x"));
		assertEquals(" ((x = 1) or (3 <= x and x <= 4)) ",
				CommonUtils.constructWhereClauseCondition(new ArrayList<Integer>(Arrays.asList(4, 3, 1)), "x"));
		// A single value gives a bare term, and an empty or null list gives 1=0, which matches no
		// row.
		assertEquals("(x = 4)", CommonUtils.constructWhereClauseCondition(Collections.singletonList(4), "x"));
		assertEquals("1=0", CommonUtils.constructWhereClauseCondition(new ArrayList<Integer>(), "x"));
		assertEquals("1=0", CommonUtils.constructWhereClauseCondition(null, "x"));
	}

	@Test
	public void inStatementsAndInClauseValues() {
		assertEquals("(f IN (1,2))", CommonUtils.generateInStatement("f", Arrays.asList(1, 2)));
		// Strings are quoted with each single quote doubled; an empty list gives a condition that
		// matches nothing.
		assertEquals("(f IN ('it''s','b'))", CommonUtils.generateInStatement("f", Arrays.asList("it's", "b")));
		assertEquals("( 1=0 )", CommonUtils.generateInStatement("f", Collections.emptyList()));

		// 1500 values are split across two IN lists joined by OR, and the break falls exactly
		// once, between 998 and 999.
		List<Integer> many = new ArrayList<Integer>();
		for (int i = 0; i < 1500; i++)
			many.add(i);
		String in = CommonUtils.generateInStatement("f", many);
		assertTrue(in.startsWith("(f IN (0,1,") && in.endsWith(",1499))"));
		assertEquals(1, in.split(",998\\) OR f IN \\(999,").length - 1);
		// 999 values in the first list, 501 in the second
		assertEquals(998 + 500, in.replaceAll("[^,]", "").length());

		// getValuesForInClause quotes even numbers, and an empty list gives one empty quoted
		// value.
		assertEquals("'3','4'", CommonUtils.getValuesForInClause(Arrays.asList(3, 4)));
		assertEquals("''", CommonUtils.getValuesForInClause(Collections.<Integer> emptyList()));
	}

	@Test
	public void numbersAreRounded() {
		// convertFPNumber shortens 1234.6 to 1235 and 150.25 to 150.3, keeps 20.05 as it is, and
		// cuts 0.00123 to 0.0012.
		assertEquals("1235", CommonUtils.convertFPNumber(1234.6));
		assertEquals("150.3", CommonUtils.convertFPNumber(150.25));
		assertEquals("20.05", CommonUtils.convertFPNumber(20.05));
		assertEquals("0.0012", CommonUtils.convertFPNumber(0.00123));
		// round works to the given decimal places with halves going up, e.g. 2.345 to 2.35 and 2.5
		// to 3. customRound keeps 0.00123 at two digits after the leading zeros and leaves 0 as 0.
		assertEquals(2.35, CommonUtils.round(2.345, 2), 1e-9);
		assertEquals(3.0, CommonUtils.round(2.5, 0), 0);
		assertEquals(0.0012, CommonUtils.customRound(0.00123, 2), 1e-12);
		assertEquals(0.0, CommonUtils.customRound(0, 2), 0);
		// negative values round by their magnitude
		assertEquals(-2.4, CommonUtils.round(-2.36, 1), 1e-9);
		assertEquals("-5.5", CommonUtils.convertFPNumber(-5.5));
		assertEquals(-0.0012, CommonUtils.customRound(-0.00123, 2), 1e-12);
	}

	@Test
	public void validityChecks() {
		// A blank resource name is invalid, while a blank attribute key passes and one containing
		// a single quote does not.
		assertFalse(CommonUtils.isValidResourceName(" "));
		assertTrue(CommonUtils.isValidAttributeKey(" "));
		assertFalse(CommonUtils.isValidAttributeKey("a'b"));
		// Each range check is tried at one value inside and one outside: resource id 1 and 0,
		// criticality 4 and 5, event class 0 and 6, subclass 10 and -1.
		assertTrue(CommonUtils.isValidResourceId(1) && !CommonUtils.isValidResourceId(0));
		assertTrue(CommonUtils.isValidCriticalityLevel(4) && !CommonUtils.isValidCriticalityLevel(5));
		assertTrue(CommonUtils.isValidEventClass(0) && !CommonUtils.isValidEventClass(6));
		assertTrue(CommonUtils.isValidEventSubClass(10) && !CommonUtils.isValidEventSubClass(-1));

		// A key needs a name or at least one identifier, and a non-blank resource kind; a null key
		// is invalid.
		assertTrue(CommonUtils.isValidResourceKey(new ResourceKey("vm1", "VirtualMachine", "VMWARE")));
		ResourceKey unnamed = new ResourceKey(null, "VirtualMachine", "VMWARE");
		assertFalse(CommonUtils.isValidResourceKey(unnamed));
		unnamed.addIdentifier(new ResourceIdentifierConfig("uuid", "42", 1));
		assertTrue(CommonUtils.isValidResourceKey(unnamed));
		assertFalse(CommonUtils.isValidResourceKey(new ResourceKey("vm1", " ", "VMWARE")));
		assertFalse(CommonUtils.isValidResourceKey(null));
	}

	@Test
	public void timestampsFrom2000UpTo30DaysAhead() {
		long now = System.currentTimeMillis();
		// 946684800000 is the first millisecond of 2000 in UTC and is accepted; one millisecond
		// earlier is rejected below.
		CommonUtils.validateTimestamp(946684800000L);
		// Future times are tried a day inside and a day beyond 30 days ahead, so the time the
		// calls take cannot tip the result.
		CommonUtils.validateTimestamp(now + 29L * 24 * 3600 * 1000);
		for (long bad : new long[] { 946684799999L, now + 31L * 24 * 3600 * 1000 }) {
			try {
				CommonUtils.validateTimestamp(bad);
				fail("accepted " + bad);
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void vSphereUIResources() {
		// A VMWARE VirtualMachine counts, but a known kind of another adapter, or an unknown kind
		// of VMWARE, does not. A third argument of 8 counts whatever the adapter and kind.
		assertTrue(CommonUtils.isVSphereUIResource("VMWARE", "VirtualMachine", null));
		assertFalse(CommonUtils.isVSphereUIResource("OTHER", "VirtualMachine", 1));
		assertFalse(CommonUtils.isVSphereUIResource("VMWARE", "NoSuchKind", null));
		assertTrue(CommonUtils.isVSphereUIResource("OTHER", "any", 8));
	}
}
