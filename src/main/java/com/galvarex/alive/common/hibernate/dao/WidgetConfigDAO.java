/*
 * Translates between numeric ids and their names or keys for collectors, adapter kinds, attribute
 * keys, resource kinds, attribute packages, resource kind attributes and their groups, super
 * metrics and maintenance schedules. It also loads a user's pages, widget interactions and widget
 * UI states. Id-to-name lookups load the entity by primary key and return null when none is found.
 * Name-to-id lookups run native SQL with positional parameters, and most return null at once for a
 * null name. Single-row lookups call uniqueResult, which gives null for no row and makes Hibernate
 * throw when several rows match.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AttributeKey;
import com.galvarex.alive.common.hibernate.Collector;
import com.galvarex.alive.common.hibernate.MaintenanceSchedule;
import com.galvarex.alive.common.hibernate.Uistate;
import com.galvarex.alive.common.hibernate.UserAccountPage;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class WidgetConfigDAO extends CommonBaseDAO implements DAO
{
	public WidgetConfigDAO()
	{}
	
	@SuppressWarnings("unchecked")
	public List<UserAccountPage> getUserAccountPages(int userId)
	{
		// Pages are matched through the page's userAccount association, navigated in HQL down to
		// userId.
		return execute("select a from UserAccountPage a where a.userAccount.userId = ?", new Object[]{userId});
	}

	@SuppressWarnings("unchecked")
	public List<Object[]> getUserAccountPageWidgetInteractions(int userId)
	{
		// Joins each interaction to its receiving page widget and that widget's page, so only
		// interactions on pages owned by userId come back. Each Object[] holds the receiver id,
		// the value and the widget id.
		String sql = "SELECT a.userPageWidgetReceiverId, a.value, b.widgetId FROM widget_interaction a "
				+ "INNER JOIN userAccount_page_widget b on a.userPageWidgetReceiverId = b.userPageWidgetId "
				+ "INNER JOIN userAccount_page c on c.userPageId = b.userPageId WHERE c.userId = ?";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(0, userId);
		
		query.addScalar("userPageWidgetReceiverId", Hibernate.INTEGER);
		query.addScalar("value", Hibernate.STRING);
		query.addScalar("widgetId", Hibernate.INTEGER);

		return BaseDAO.getQueryArrayResults(query);
	}
	
	public WidgetConfigDAO(Session hbSession)
	{
		super(hbSession);
	}

	public String getCollectorName(int id)
	{
		Collector collector = findByPK(Collector.class, id);
		return collector != null ? collector.getName() : null;
	}
	
	public Integer getCollectorId(String name)
	{
		// A null name returns null without a query, because an equality test in SQL never matches
		// null.
		if (name != null)
		{
			String sql = "SELECT a.COLL_ID FROM Collector a WHERE a.NAME = ?";
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.setParameter(0, name);
			
			query.addScalar("COLL_ID", Hibernate.INTEGER);
			
			// Gives null when no collector has this name, and throws if more than one does.
			return (Integer)query.uniqueResult();
		}
		
		return null;
	}
	
	public String getAdapterKindKey(int id)
	{
		AdapterKind adapterKind = findByPK(AdapterKind.class, id);
		return adapterKind != null ? adapterKind.getAdapterKey() : null;
	}
	
	public Integer getAdapterKindId(String adapterKindKey)
	{
		if (adapterKindKey != null)
		{
			String sql = "SELECT a.ADAPTER_KIND_ID FROM AdapterKind a WHERE a.ADAPTER_KEY = ?";
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.setParameter(0, adapterKindKey);
			
			query.addScalar("ADAPTER_KIND_ID", Hibernate.INTEGER);
			
			return (Integer)query.uniqueResult();
		}
		
		return null;
	}
	
	public String getAttributeKey(int id)
	{
		AttributeKey attributeKey = findByPK(AttributeKey.class, id);
		return attributeKey != null ? attributeKey.getAttrKey() : null;
	}
	
	public Integer getAttributeKeyId(String attributeKey)
	{
		if (attributeKey != null)
		{
			String sql = "SELECT a.ATTRKEY_ID FROM AttributeKey a WHERE a.ATTR_KEY = ?";
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.setParameter(0, attributeKey);
			
			query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
			
			return (Integer)query.uniqueResult();
		}
		
		return null;
	}
	
	public Object[] getResourceKind(int id)
	{
		String sql = "SELECT a.RESKND_KEY, b.ADAPTER_KIND_ID FROM ResourceKind a "
				+ "INNER JOIN AdapterKind b ON a.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID WHERE a.RESKND_ID = ?";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(0, id);
		
		query.addScalar("RESKND_KEY", Hibernate.STRING);
		query.addScalar("ADAPTER_KIND_ID", Hibernate.INTEGER);
		
		// The array holds the resource kind key and then its adapter kind id. The result is null
		// when no resource kind has this id or its adapter kind row is absent, because of the
		// inner join.
		return (Object[])query.uniqueResult();
	}

	public Integer getResourceKindId(String resourceKindKey, String adapterKindKey)
	{
		if (resourceKindKey != null && adapterKindKey != null)
		{
			String sql = "SELECT a.RESKND_ID FROM ResourceKind a INNER JOIN AdapterKind b ON a.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID "
					+ "WHERE a.RESKND_KEY = ? AND b.ADAPTER_KEY = ?";
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.setParameter(0, resourceKindKey);
			query.setParameter(1, adapterKindKey);
			
			return (Integer)query.uniqueResult();
		}
		
		return null;
	}

	public Object[] getAttributePackage(int id)
	{
		String sql = "SELECT a.NAME, b.RESKND_ID FROM AttributePackage a "
				+ "INNER JOIN ResourceKind b ON a.RESKND_ID = b.RESKND_ID WHERE a.ATTRPKG_ID = ?";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(0, id);
		
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		
		return (Object[])query.uniqueResult();
	}

	public Integer getAttributePackageId(String attributePackageName, int resourceKindId)
	{
		if (attributePackageName != null)
		{
			// The package name is looked up within one resource kind, so the same name under
			// another kind does not match.
			String sql = "SELECT a.ATTRPKG_ID FROM AttributePackage a WHERE a.NAME = ? AND a.RESKND_ID = ?";
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.setParameter(0, attributePackageName);
			query.setParameter(1, resourceKindId);
			
			return (Integer)query.uniqueResult();
		}
		
		return null;
	}

	public Object[] getResourceKindAttribute(int id)
	{
		String sql = "SELECT a.RKATTRIB_KEY, b.RKATTRIBGROUP_KEY, b.RESKINDATTRGRP_ID, a.RESKND_ID FROM ResourceKindAttribute a "
				+ "LEFT JOIN ResourceKindAttributeGroup b on a.RESKINDATTRGRP_ID = b.RESKINDATTRGRP_ID WHERE a.RKATTRIB_ID = ?";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(0, id);
		
		query.addScalar("RKATTRIB_KEY", Hibernate.STRING);
		query.addScalar("RKATTRIBGROUP_KEY", Hibernate.STRING);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("RESKINDATTRGRP_ID", Hibernate.INTEGER);
		
		// The array follows addScalar order, not select order: attribute key, group key, resource
		// kind id, group id. Because of the LEFT JOIN, both group values are null when the
		// attribute has no group.
		return (Object[])query.uniqueResult();
	}

	public Integer getSuperMetricId(int attrKeyId)
	{
		// DISTINCT collapses several ResourceGlobalKey rows that share one super metric id into a
		// single row. uniqueResult then throws only when the attribute key maps to different ids.
		String sql = "SELECT DISTINCT a.SuperMetricId FROM ResourceGlobalKey a WHERE a.AttrKeyId = ?";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(0, attrKeyId);
		
		query.addScalar("SuperMetricId", Hibernate.INTEGER);
		
		return (Integer)query.uniqueResult();
	}

	public Integer getSuperMetricId(String superMetricName)
	{
		if (superMetricName != null)
		{
			String sql = "SELECT a.Id FROM SuperMetric a WHERE a.Name = ?";
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.setParameter(0, superMetricName);
			
			query.addScalar("Id", Hibernate.INTEGER);
			
			return (Integer)query.uniqueResult();
		}
		
		return null;
	}

	public Integer getResourceKindAttributeGroupId(String rkAttribGroupKey, int resourceKindId, Integer rkAttribGroupParentId)
	{
		if (rkAttribGroupKey != null)
		{
			// Comparing with = NULL never matches in SQL, so a null parent id switches the test to
			// IS NULL. Example: key "cpu", kind 12 and a null parent give IS NULL with two
			// parameters; parent 7 gives "= ?" with three.
			String sql = "SELECT a.RESKINDATTRGRP_ID FROM ResourceKindAttributeGroup a WHERE a.RKATTRIBGROUP_KEY = ? "
					+ "AND a.RESKND_ID = ? AND a.RESKINDATTRGRPPARENT_ID " + (rkAttribGroupParentId != null ? "= ?" : "IS NULL");
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.setParameter(0, rkAttribGroupKey);
			query.setParameter(1, resourceKindId);
			// Index 2 is bound only when the third placeholder was written, which keeps
			// placeholders and parameters in step.
			if (rkAttribGroupParentId != null)
			{
				query.setParameter(2, rkAttribGroupParentId);
			}
			
			query.addScalar("RESKINDATTRGRP_ID", Hibernate.INTEGER);
			
			return (Integer)query.uniqueResult();
		}
		
		return null;
	}

	public Integer getResourceKindAttributeId(String rkattribKey, int resourceKindId, Integer rkAttribGroupId)
	{
		if (rkattribKey != null)
		{
			// Uses the same null-aware test as the group lookup, so an attribute with no group is
			// matched by IS NULL.
			String sql = "SELECT a.RKATTRIB_ID FROM ResourceKindAttribute a WHERE a.RKATTRIB_KEY = ? "
					+ "AND a.RESKND_ID = ? AND a.RESKINDATTRGRP_ID " + (rkAttribGroupId != null ? "= ?" : "IS NULL");
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.setParameter(0, rkattribKey);
			query.setParameter(1, resourceKindId);
			if (rkAttribGroupId != null)
			{
				query.setParameter(2, rkAttribGroupId);
			}
			
			query.addScalar("RKATTRIB_ID", Hibernate.INTEGER);
			
			return (Integer)query.uniqueResult();
		}
		
		return null;
	}
	
	public String getMaintenanceScheduleName(int id)
	{
		MaintenanceSchedule maintenanceSchedule = findByPK(MaintenanceSchedule.class, id);
		return maintenanceSchedule != null ? maintenanceSchedule.getName() : null;
	}
	
	public Integer getMaintenanceScheduleId(String name)
	{
		if (name != null)
		{
			String sql = "SELECT a.maintenanceScheduleId FROM MaintenanceSchedule a WHERE a.name = ?";
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.setParameter(0, name);
			
			query.addScalar("maintenanceScheduleId", Hibernate.INTEGER);
			
			return (Integer)query.uniqueResult();
		}
		
		return null;
	}
	
	@SuppressWarnings("unchecked")
    public List<Uistate> getWidgetsUistates(int userAccountId) 
	{
        // The int user id is written into the HQL text, so execute receives no parameters. The
        // like pattern keeps only state keys that start with "widget".
        String hql = "select a from Uistate a where a.userAccount.userId = " + userAccountId + " and a.stateKey like 'widget%'";
        return execute(hql, null);
	}

}
