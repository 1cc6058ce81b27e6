/*
 * Builds the condition for object-kind rules. It compares the resource kind id of the rk alias
 * with the id found by using the rule value as a kind key. Only equals and not-equals are
 * accepted. Any other condition, a null rule or a rule of another type throws
 * IllegalArgumentException.
 */
package com.vmware.vcops.group;

import com.galvarex.alive.common.hibernate.Rule;

import java.util.ArrayList;
import java.util.List;

public class ObjectKindRuleSqlBuilder implements RuleSqlBuilder {
    @Override
    public int getHandledRuleType() {
        return GroupConstants.RULE_TYPE_OBJECT_KIND_BASED;
    }

    @Override
    public WhereStatementInfo toWhereStatement(Rule rule) {
        if (rule == null) {
            throw new IllegalArgumentException("Rule argument is null.");
        }
        
        if (getHandledRuleType() != rule.getType()) {
            throw new IllegalArgumentException("Cannot handle rule of type: " + rule.getType());
        }

        String whereStatement;
        String condition;

        switch (rule.getCondition()) {
        case GroupConstants.RULE_CONDITION_EQUALS:
            condition = "=";
            break;
        case GroupConstants.RULE_CONDITION_NOT_EQUALS:
            condition = "<>";
            break;
        default:
            throw new IllegalArgumentException("Unsupported rule condition: " + rule.getCondition());
        }

        // Relies on the rk alias defined by the resolver's outer query. The subquery turns the
        // bound kind key into its kind id.
        whereStatement = "rk.resknd_id " + condition + " (select resknd_id from resourcekind where resknd_key = ?)";
        List<Object> parameters = new ArrayList<Object>();
        parameters.add(rule.getValue());
        return new WhereStatementInfo(whereStatement, parameters);
    }
}
