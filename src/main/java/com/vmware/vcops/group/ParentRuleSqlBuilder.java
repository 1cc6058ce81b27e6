/*
 * Supplies the relationship SQL for parent-based rules. It matches resources that are parents of a
 * resource whose name or id meets the rule's condition.
 */
package com.vmware.vcops.group;

public class ParentRuleSqlBuilder extends RelationshipRuleSqlBuilder {
    @Override
    public int getHandledRuleType() {
        return GroupConstants.RULE_TYPE_PARENT_BASED;
    }

    @Override
    protected String getWhereStatement(String identColumn, String condition) {
        return "resource_id in (select rm.parent_resource_id from resourcemap rm inner join aliveresource ar on ar.resource_id = rm.child_resource_id where ar."
                + identColumn + " " + condition + " ?)";
    }
}
