/*
 * Builds the condition for property rules: a resource matches when it has a property whose key
 * equals the rule's property name and whose value meets the condition. It binds two parameters,
 * the key first and then the value, matching the order of the two placeholders. All five condition
 * codes are accepted. Any other condition, a null rule or a rule of another type throws
 * IllegalArgumentException.
 */
package com.vmware.vcops.group;

import com.galvarex.alive.common.hibernate.Rule;

import java.util.ArrayList;
import java.util.List;

public class PropertyRuleSqlBuilder implements RuleSqlBuilder {
    @Override
    public int getHandledRuleType() {
        return GroupConstants.RULE_TYPE_PROPERTY_BASED;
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
            // Wraps the text in wildcards so like matches it anywhere. For example, "cpu" becomes
            // "%cpu%".
            value = "%" + value + "%";
            break;
        case GroupConstants.RULE_CONDITION_LESS_THAN:
            // With a value that is not numeric, < and > compare text in the string column.
            condition = "<";
            break;
        case GroupConstants.RULE_CONDITION_GREATER_THAN:
            condition = ">";
            break;
        default:
            throw new IllegalArgumentException("Unsupported rule condition: " + rule.getCondition());
        }

        // Values that parse as numbers, e.g. "42" as 42.0, are compared against the numeric column
        // rp.value (like keeps its wildcarded text); anything else is compared against rp.stringvalue.
        double dValue = 0;
        boolean isValueDouble = false;
        try {
            // Text such as "abc" fails to parse, which leaves isValueDouble false and selects the
            // string column.
            dValue = Double.parseDouble(rule.getValue());
            isValueDouble = true;
        } catch (NumberFormatException e) {
        }

        whereStatement =
                "resource_id in " +
                        "(select resource_id from resourceproperty rp inner join AttributeKey ak on rp.attrkey_id = ak.attrkey_id " +
                        "where ak.attr_key = ? and ( "
                        + (isValueDouble ? "rp.value" : "rp.stringvalue") + " " + condition + " ?))";

        List<Object> parameters = new ArrayList<Object>();
        parameters.add(rule.getProperty());
        // Numeric comparisons bind the parsed double. Like, and any value that is not numeric,
        // bind the string instead. For example, "42" with like binds "%42%".
        parameters.add(isValueDouble && !condition.equals("like") ? dValue : value);
        return new WhereStatementInfo(whereStatement, parameters);
    }
}
