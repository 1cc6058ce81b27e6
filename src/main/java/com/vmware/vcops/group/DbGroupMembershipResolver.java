/*
 * Resolves a group's member resource ids by turning its rule groups and include/exclude lists into
 * one SQL WHERE clause, then running it inside a transaction. Each rule is routed by its type to a
 * registered RuleSqlBuilder, which returns a fragment with ? placeholders plus the values for
 * them. Fragments are joined with and inside a group, and groups are joined with or. The inclusion
 * step wraps and extends the clause the rules built, so processGroupRules must run before
 * processWhiteBlackLists. The id-only overload loads both lists for the group and hands them to
 * the list overload.
 */
package com.vmware.vcops.group;

import com.galvarex.alive.common.dataobject.vm.VMConstants;
import com.galvarex.alive.common.hibernate.MembershipInclusion;
import com.galvarex.alive.common.hibernate.Rule;
import com.galvarex.alive.common.hibernate.RuleGroup;
import com.galvarex.alive.common.hibernate.dao.Action;
import com.galvarex.alive.common.hibernate.dao.BaseDAO;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;
import com.galvarex.alive.common.hibernate.dao.GroupDAO;
import com.galvarex.alive.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

public class DbGroupMembershipResolver implements GroupMembershipResolver {
    private static final Logger logger = Logger.getLogger(DbGroupMembershipResolver.class);
    /**
     * Maps each rule type to the builder that handles it. A later builder with the same type
     * replaces the earlier one.
     */
    private final Map<Integer, RuleSqlBuilder> ruleSqlBuilderMap = new HashMap<Integer, RuleSqlBuilder>();
    /**
     * Built once when the class loads, then reused by every query.
     */
    private static final String resKindInClause = CommonUtils.generateInStatement("rk.resknd_key", VMConstants.VSPHERE_UI_SUPPORTED_RES_KINDS);

    /**
     * Registers the five built-in builders, one for each rule type constant.
     */
    public DbGroupMembershipResolver() {
        RuleSqlBuilder objectKindRuleSqlBuilder = new ObjectKindRuleSqlBuilder();
        RuleSqlBuilder propertyRuleSqlBuilder = new PropertyRuleSqlBuilder();
        RuleSqlBuilder parentRuleSqlBuilder = new ParentRuleSqlBuilder();
        RuleSqlBuilder childRuleSqlBuilder = new ChildRuleSqlBuilder();
        RuleSqlBuilder nameRuleSqlBuilder = new NameRuleSqlBuilder();

        this.ruleSqlBuilderMap.put(objectKindRuleSqlBuilder.getHandledRuleType(), objectKindRuleSqlBuilder);
        this.ruleSqlBuilderMap.put(propertyRuleSqlBuilder.getHandledRuleType(), propertyRuleSqlBuilder);
        this.ruleSqlBuilderMap.put(parentRuleSqlBuilder.getHandledRuleType(), parentRuleSqlBuilder);
        this.ruleSqlBuilderMap.put(childRuleSqlBuilder.getHandledRuleType(), childRuleSqlBuilder);
        this.ruleSqlBuilderMap.put(nameRuleSqlBuilder.getHandledRuleType(), nameRuleSqlBuilder);
    }

    /**
     * Uses only the given builders. Rules whose type none of them handles are logged and skipped
     * during resolution.
     */
    public DbGroupMembershipResolver(List<RuleSqlBuilder> ruleResolvers) {
        for (RuleSqlBuilder ruleResolver : ruleResolvers) {
            this.ruleSqlBuilderMap.put(ruleResolver.getHandledRuleType(), ruleResolver);
        }
    }

    @Override
    public Collection<Integer> resolveMembers(List<RuleGroup> ruleGroups, List<MembershipInclusion> membershipInclusion) {
        final StringBuilder whereStatement = new StringBuilder();
        final List<Object> parameters = new ArrayList<Object>();

        // Rules are processed first, because the inclusion step may put parentheses around
        // everything built so far.
        processGroupRules(ruleGroups, whereStatement, parameters);

        processWhiteBlackLists(membershipInclusion, whereStatement);

        final CommonBaseDAO commonBaseDAO = new CommonBaseDAO();
        return commonBaseDAO
                .executeInTransaction(new Action<Collection<Integer>>() {
                    @Override
                    public Collection<Integer> execute() throws Exception {
                        SQLQuery sqlQuery = commonBaseDAO.getHbSession()
                                .createSQLQuery("select distinct resource_id from aliveresource a inner join adapterresourcemap arm " +
                                        "on a.RESOURCE_ID = arm.child_id " +
                                        "inner join resourcekind rk on a.resknd_id = rk.resknd_id " +
                                        // type 8 / subtype 5 kinds plus the vSphere UI supported resource kinds
                                        " where ((rk.type = 8 and rk.subtype = 5) or "
                                        + resKindInClause +")" +
                                        " and ("
                                        + whereStatement
                                        + ")");

                        if (logger.isInfoEnabled()) {
                            logger.info("Group Members Resolve SQL: " + sqlQuery);
                            logger.info("Parameters: " + parameters);
                        }

                        // Binds values by position from index 0, in the order processGroupRules
                        // collected them. That order matches the order of the ? placeholders in
                        // the clause.
                        for (int i=0; i<parameters.size(); i++) {
                            sqlQuery.setParameter(i, parameters.get(i));
                        }

                        // Declares the single scalar column as an integer, so each result row is
                        // one Integer.
                        sqlQuery.addScalar("resource_id", Hibernate.INTEGER);
                        List<?> resourceIds = BaseDAO.getQueryArrayResults(sqlQuery);
                        return (Collection<Integer>) resourceIds;
                    }
                });
    }

    @Override
    public Collection<Integer> resolveMembers(final int groupId) {
        final GroupDAO groupDAO = new GroupDAO();
        return groupDAO
                .executeInTransaction(new Action<Collection<Integer>>() {
                    @Override
                    public Collection<Integer> execute() throws Exception {
                        // Loads the group's rule groups and inclusions inside this transaction,
                        // then resolves them through the list overload.
                        List<RuleGroup> ruleGroups = groupDAO.loadRuleGroups(groupId);
                        List<MembershipInclusion> membershipInclusions = groupDAO.loadMembershipInclusion(groupId);

                        return DbGroupMembershipResolver.this.resolveMembers(ruleGroups, membershipInclusions);
                    }
                });
    }

    /**
     * Appends an or of groups, each group being an and of its rules' fragments. Example: groups
     * {A, B} and {C} give "((A) and (B)) or ((C))". The first group gets no " or " because the
     * builder is still empty when it starts.
     */
    private void processGroupRules(List<RuleGroup> ruleGroups, StringBuilder whereStatement, List<Object> parameters) {
        StringBuilder groupsWhereStatement = new StringBuilder();
		for (RuleGroup ruleGroup : ruleGroups) {
            // A group with no rules adds nothing, so it cannot leave empty parentheses behind.
            if (ruleGroup.getRules().isEmpty()) {
                continue;
            }
            // Remembers where this group starts, so the group can be cut back if none of its rules
            // produce SQL.
            int groupStart = groupsWhereStatement.length();
            groupsWhereStatement.append(groupStart == 0 ? "" : " or ");
			groupsWhereStatement.append("(");
			boolean isFirstRule = true;
			for (Rule rule : ruleGroup.getRules()) {
				RuleSqlBuilder ruleResolver = this.ruleSqlBuilderMap.get(rule.getType());
				if (ruleResolver != null) {
                    groupsWhereStatement.append(isFirstRule ? "" : " and ");
                    groupsWhereStatement.append("(");
					WhereStatementInfo statement = ruleResolver.toWhereStatement(rule);
                    groupsWhereStatement.append(statement.getWhereStatement());
                    // Parameters are appended in the same order as the fragments, which keeps them
                    // aligned with the ? placeholders.
                    parameters.addAll(statement.getParameters());
                    groupsWhereStatement.append(")");
                    isFirstRule = false;
				} else {
					// The rule is skipped and the group's other rules still decide the match.
					logger.error("Unsupported rule type encountered. Rule type: " + rule.getType());
				}
			}
			groupsWhereStatement.append(")");
			if (isFirstRule) {
				// Every rule was skipped: drop the group like an empty one, as "()" is not valid SQL.
				groupsWhereStatement.setLength(groupStart);
			}
		}
        if (groupsWhereStatement.length() == 0) {
            // no rules. that means that we exclude all members (this is needed if we have only include/exclude rules)
            groupsWhereStatement.append(" (1=2)");
        }
        whereStatement.append(groupsWhereStatement);
    }

    /**
     * Adds explicit inclusions with or and exclusions with and not, around everything built so
     * far. Example: rules R, include {7} and exclude {9} give "(R or <in 7>) and not <in 9>".
     * After the fallback " (1=2)", only the included ids can match.
     */
    private void processWhiteBlackLists(List<MembershipInclusion> membershipInclusions, StringBuilder whereStatement) {
        // With no inclusion items, the rule clause is left unchanged.
        if (membershipInclusions.isEmpty()) {
            return;
        }

        List<Integer> whiteList = new ArrayList<Integer>();
        List<Integer> blackList = new ArrayList<Integer>();

        for (MembershipInclusion item : membershipInclusions) {
            if (item.getIsInclude()) {
                whiteList.add(item.getReferencedResourceId());
            } else {
                blackList.add(item.getReferencedResourceId());
            }
        }

        // An inclusion is joined with or, so included ids become members even when no rule matches
        // them.
        whereStatement.append(whiteList.isEmpty() ? "" : " or " + CommonUtils.generateInStatement("resource_id", whiteList));
        if (!blackList.isEmpty()) {
            // Putting parentheses around the whole earlier clause makes the exclusion apply to
            // rule matches and inclusions alike, so exclusion takes precedence over inclusion.
            whereStatement.insert(0, "(");
            whereStatement.append(") and not " + CommonUtils.generateInStatement("resource_id", blackList));
        }
    }
}
