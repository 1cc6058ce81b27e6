/*
 * Builds the SQL condition for name-based rules by comparing the name column with the rule value,
 * bound as a single parameter. Only equals, not-equals and like are accepted. Any other condition,
 * a null rule or a rule of another type throws IllegalArgumentException.
 */
package com.vmware.vcops.group;

import com.galvarex.alive.common.hibernate.Rule;

import java.util.Collections;
import java.util.List;

public class NameRuleSqlBuilder implements RuleSqlBuilder {
    @Override
    public int getHandledRuleType() {
        return GroupConstants.RULE_TYPE_NAME_BASED;
    }

    @Override
    public WhereStatementInfo toWhereStatement(Rule rule) {
        if (rule == null) {
            throw new IllegalArgumentException("Rule argument is null.");
        }
        
        // Rejects a rule that was routed to the wrong builder.
        if (getHandledRuleType() != rule.getType()) {
            throw new IllegalArgumentException("Cannot handle rule of type: " + rule.getType());
        }

        String whereStatement;
        String condition;
        String value = rule.getValue();

        switch (rule.getCondition()) {
        case GroupConstants.RULE_CONDITION_EQUALS:
            condition = "=";
            break;
        case GroupConstants.RULE_CONDITION_NOT_EQUALS:
            condition = "<>";
            break;
        case GroupConstants.RULE_CONDITION_LIKE:
            condition = "like";
            // Wraps the value in wildcards so like matches it anywhere in the name. For example,
            // "db" becomes "%db%".
            value = "%" + value + "%";
            break;
        default:
            throw new IllegalArgumentException("Unsupported rule condition: " + rule.getCondition());
        }

        whereStatement = "name " + condition + " ?";
        // The statement has exactly one placeholder, so exactly one value is returned.
        List<Object> parameters = Collections.<Object>singletonList(value);
        return new WhereStatementInfo(whereStatement, parameters);
    }
}
