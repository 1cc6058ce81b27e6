/*
 * String constants for the SQL comparison operators equals, not equals, LIKE, less than and
 * greater than.
 */
package com.vmware.vcops.common;

/*
 * List of SQL Conditions.
 */

public class SqlConditions {
	public static final String EQUALS = "=";
	public static final String NOT_EQUALS = "<>";
	public static final String LIKE = "like";
	public static final String LESS_THAN = "<";
	public static final String GREATER_THAN = ">";
}
