/*
 * Adds and removes ResourceMap rows for one parent with native SQL, running one statement once per
 * child id. This DAO is built without a session, so its methods need the session that
 * executeInTransaction opens around the call.
 */
package com.galvarex.alive.common.hibernate.dao;

import java.util.Collection;

import org.hibernate.SQLQuery;

/**
 * Stores parent/child resource relationships in the ResourceMap table, one row per pair.
 */
public class RelationshipsDAO extends CommonBaseDAO
{
	public RelationshipsDAO()
	{}
	
	public void addChildResources(Integer parentId, Collection<Integer> childIds)
	{
		SQLQuery query = getHbSession().createSQLQuery("insert into ResourceMap (PARENT_RESOURCE_ID, CHILD_RESOURCE_ID) values (?, ?)");
		// The parent is bound again on each pass along with the child, and an empty collection
		// runs no statement at all.
		for (Integer childId: childIds) {
			query.setParameter(0, parentId);
			query.setParameter(1, childId);
			query.executeUpdate();
		}
	}
	
	public void removeChildResources(Integer parentId, Collection<Integer> childIds)
	{
		SQLQuery query = getHbSession().createSQLQuery("delete from ResourceMap where PARENT_RESOURCE_ID = ? and CHILD_RESOURCE_ID = ?");
		for (Integer childId: childIds) {
			query.setParameter(0, parentId);
			query.setParameter(1, childId);
			query.executeUpdate();
		}
	}
}
