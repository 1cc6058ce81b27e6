/*
 * Shared logic for relationship rules. It validates the rule, maps its condition to an operator,
 * and picks the column and value type to compare. It then asks the subclass for subquery text
 * containing one ? placeholder. Subclasses supply the rule type and the direction of the
 * relationship.
 */
package com.vmware.vcops.group;

import com.galvarex.alive.common.hibernate.Rule;

import java.util.Collections;
import java.util.List;

public abstract class RelationshipRuleSqlBuilder implements RuleSqlBuilder {

    @Override
    public WhereStatementInfo toWhereStatement(Rule rule) {
        if (rule == null) {
            throw new IllegalArgumentException("Rule argument is null.");
        }

        if (getHandledRuleType() != rule.getType()) {
            throw new IllegalArgumentException("Cannot handle rule of type: " + rule.getType());
        }

        String condition;
        String value = rule.getValue();

        switch (rule.getCondition()) {
        case GroupConstants.RULE_CONDITION_EQUALS:
        {
            condition = "=";
        }
        break;
        case GroupConstants.RULE_CONDITION_NOT_EQUALS:
        {
            condition = "<>";
        }
        break;
        case GroupConstants.RULE_CONDITION_LIKE:
            condition = "like";
            // Wraps the value in wildcards so like matches it anywhere in the related resource's
            // name.
            value = "%" + value + "%";
            break;
        default:
            throw new IllegalArgumentException("Unsupported rule condition: " + rule.getCondition());
        }

        String whereStatement;
        Object objectValue = value;
        // By default, the value is compared with the related resource's name as text.
        String idColumn = "name";
        // For the resourceId property, the value must be an integer string; for example, "17"
        // binds 17. A value that is not numeric makes Integer.parseInt throw
        // NumberFormatException. Like is refused here because wildcards do not apply to ids.
        if (GroupConstants.RULE_PROPERTY_RESOURCE_ID.equals(rule.getProperty())) {
            if (condition.equals("like")) {
                throw new IllegalArgumentException("Unsupported property and operator pair: property=" + rule.getProperty() + " , operator=" + condition);
            }
            idColumn = "resource_id";
            objectValue = Integer.parseInt(value);
        }

        whereStatement = getWhereStatement(idColumn, condition);

        List<Object> parameters = Collections.<Object>singletonList(objectValue);

        return new WhereStatementInfo(whereStatement, parameters);
    }

    /**
     * Returns SQL with exactly one ? for the bound value, built from identColumn and condition as
     * given.
     */
    protected abstract String getWhereStatement(String identColumn, String condition);
}
