/*
 * Reads group resources and reads or deletes their membership definitions through the session
 * inherited from ResourceDAO. Both getGroupResources overloads run native SQL that returns rows of
 * resource id, name, kind id, information and type. They keep only resources whose kind has type 8
 * and that appear as child_id in adapterresourcemap. One overload filters by a single kind id, the
 * other by an optional id list. removeMembershipDefinition clears a group's rules, rule groups and
 * inclusions, while loadRuleGroups and loadMembershipInclusion fetch those rows through HQL.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.MembershipInclusion;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.RuleGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class GroupDAO extends ResourceDAO
{
	public GroupDAO()
	{}
	
	public GroupDAO(Session hbSession)
	{
		super(hbSession);
	}
	
	@SuppressWarnings("unchecked")
    public List<Object[]> getGroupResources(Integer resourceKindId) throws HibernateException
	{
		String sql = "select a.RESOURCE_ID, a.NAME, a.RESKND_ID, a.INFORMATION, a.TYPE from AliveResource a " +
				"inner join ResourceKind rk on a.resknd_id = rk.resknd_id " +
				"where a.RESKND_ID = ? and rk.type = ? and exists (select 1 from adapterresourcemap arm where a.RESOURCE_ID = arm.child_id) order by a.NAME";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(0, resourceKindId);
		query.setParameter(1, Integer.valueOf(8));
		
		// Each addScalar fixes a column's Hibernate type, so every Object[] holds Integer, String,
		// Integer, String, Integer in this order.
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("INFORMATION", Hibernate.STRING);
		query.addScalar("TYPE", Hibernate.INTEGER);
		
		return BaseDAO.getQueryArrayResults(query);
	}
	
	@SuppressWarnings("unchecked")
    public List<Object[]> getGroupResources(Collection<Integer> groupIds) throws HibernateException
	{
        // A null collection means no id filter. An empty collection returns an empty list at once,
        // so no query runs and the IN clause is never built with an empty list.
        if (groupIds != null && groupIds.isEmpty()) {
            return Collections.EMPTY_LIST;
        }       
	    final String RES_KIND_PARAM = "RES_KIND_PARAM";
	    final String RES_ID_PARAM = "RES_ID_PARAM";
		String sql = "select a.RESOURCE_ID, a.NAME, a.RESKND_ID, a.INFORMATION, a.TYPE from AliveResource a " +
				"inner join ResourceKind rk on a.resknd_id = rk.resknd_id " +
				"where  rk.type = :" + RES_KIND_PARAM + " and exists (select 1 from adapterresourcemap arm where a.RESOURCE_ID = arm.child_id)";
				
        // Example: for groupIds [3, 5], the IN clause is appended and both values are bound as one
        // list parameter. For null, the clause is skipped and every matching group comes back,
        // ordered by kind id and then name.
        if (groupIds != null && !groupIds.isEmpty()) {
            sql += " and a.RESOURCE_ID IN (:" + RES_ID_PARAM + ")";
        }
        sql += " order by a.RESKND_ID, a.NAME";
        
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(RES_KIND_PARAM, Integer.valueOf(8));
		
		if (groupIds != null) {
		    query.setParameterList(RES_ID_PARAM, groupIds);
		}
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("INFORMATION", Hibernate.STRING);
		query.addScalar("TYPE", Hibernate.INTEGER);
		
		return BaseDAO.getQueryArrayResults(query);
	}
	
	public void removeMembershipDefinition(Resource groupResource)
	{
		// Rules go first because this subquery finds their rule groups by resource_id. If
		// rulegroup rows were deleted before this statement, it would find no groups and the rules
		// would remain.
		String sqlDeleteRules = "delete from AliveRule where rulegroup_id in (select rulegroup_id from rulegroup where resource_id = ?)";
		SQLQuery queryDeleteRules = getHbSession().createSQLQuery(sqlDeleteRules);
		queryDeleteRules.setParameter(0, groupResource.getResourceId());
		queryDeleteRules.executeUpdate();
		
		String sqlDeleteRuleGroups = "delete from rulegroup where resource_id = ?";
		SQLQuery queryDeleteRuleGroups = getHbSession().createSQLQuery(sqlDeleteRuleGroups);
		queryDeleteRuleGroups.setParameter(0, groupResource.getResourceId());
		queryDeleteRuleGroups.executeUpdate();

		String sqlDeleteMembershipInclusions = "delete from membershipinclusion where resource_id = ?";
		SQLQuery queryDeleteMembershipInclusions = getHbSession().createSQLQuery(sqlDeleteMembershipInclusions);
		queryDeleteMembershipInclusions.setParameter(0, groupResource.getResourceId());
		queryDeleteMembershipInclusions.executeUpdate();
	}
	

	public List<RuleGroup> loadRuleGroups(int groupResourceId) 
	{
		String hqlSelectRuleGroups = "select a from RuleGroup as a where a.resourceId = ? ";
		return execute(hqlSelectRuleGroups, new Object[] { groupResourceId });
	}
	
	public List<MembershipInclusion> loadMembershipInclusion(int groupResourceId) 
	{
		String hqlSelectMembershipInclusions = "select a from MembershipInclusion as a where a.resourceId = ?";
		return execute(hqlSelectMembershipInclusions, new Object[] { groupResourceId });
	}
}
