/*
 * Shared codes used across the rule builders. The rule types select a RuleSqlBuilder, the property
 * names are compared by relationship rules, and the condition codes are mapped by builders to SQL
 * operators. Each builder rejects the conditions it does not support.
 */
package com.vmware.vcops.group;

public class GroupConstants {
    public static final int RULE_TYPE_PROPERTY_BASED = 1;
    public static final int RULE_TYPE_PARENT_BASED = 2;
    public static final int RULE_TYPE_CHILD_BASED = 3;
    public static final int RULE_TYPE_OBJECT_KIND_BASED = 4;
    public static final int RULE_TYPE_NAME_BASED = 5;

    public static final String RULE_PROPERTY_RESOURCE_NAME = "resourceName";
    public static final String RULE_PROPERTY_RESOURCE_ID = "resourceId";

    public static final int RULE_CONDITION_EQUALS = 0;
    public static final int RULE_CONDITION_NOT_EQUALS = 1;
    public static final int RULE_CONDITION_LIKE = 2;
    public static final int RULE_CONDITION_LESS_THAN = 3;
    public static final int RULE_CONDITION_GREATER_THAN = 4;
}
