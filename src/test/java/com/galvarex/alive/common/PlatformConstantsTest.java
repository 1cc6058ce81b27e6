/*
 * Checks FSDBDataType.isSameType by collecting every type that accepts a value and expecting
 * exactly one: bits 31 and 30 both clear, only 31, only 30, and both set map to the four types in
 * turn.
 */
package com.galvarex.alive.common;

import static org.junit.Assert.assertEquals;

import com.galvarex.alive.common.PlatformConstants.FSDBDataType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PlatformConstantsTest {

	private static List<FSDBDataType> typesOf(long value) {
		List<FSDBDataType> types = new ArrayList<FSDBDataType>();
		for (FSDBDataType type : FSDBDataType.values())
			if (type.isSameType(value))
				types.add(type);
		return types;
	}

	@Test
	public void eachValueHasExactlyOneDataTypeByBits30And31() {
		assertEquals(List.of(FSDBDataType.REGULAR_DATA), typesOf(5L));
		assertEquals(List.of(FSDBDataType.DT_HISTORY_DATA), typesOf(0x80000005L));
		// Bit 32 is set here as well as bit 30, so bits above 31 must not change the type.
		assertEquals(List.of(FSDBDataType.ABNORMALITY_DEGREE_DATA), typesOf(0x140000000L | 0x40000000L));
		assertEquals(List.of(FSDBDataType.RESERVED_DATA), typesOf(0xC0000000L));
	}
}
