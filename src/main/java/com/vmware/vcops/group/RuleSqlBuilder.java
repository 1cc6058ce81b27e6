/*
 * Turns one rule of a single type into a parameterized SQL fragment.
 */
package com.vmware.vcops.group;

import com.galvarex.alive.common.hibernate.Rule;

public interface RuleSqlBuilder {
    int getHandledRuleType();

    WhereStatementInfo toWhereStatement(Rule rule);
}
