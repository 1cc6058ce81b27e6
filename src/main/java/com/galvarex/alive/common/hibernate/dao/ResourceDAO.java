package com.galvarex.alive.common.hibernate.dao;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class ResourceDAO extends CommonBaseDAO
{
	/**
	 * A resource's data source: the adapter kind of the adapter instance that is its parent in
	 * adapterresourcemap (the lowest adapter kind id when it has several), null when it has none.
	 */
	private static final String DATASOURCE_SQL = "update AliveResource set DATASOURCE_ID = "
			+ "(select min(rk.ADAPTER_KIND_ID) from adapterresourcemap arm "
			+ "inner join AliveResource p on p.RESOURCE_ID = arm.parent_id "
			+ "inner join ResourceKind rk on rk.RESKND_ID = p.RESKND_ID "
			+ "where arm.child_id = AliveResource.RESOURCE_ID)";

	public ResourceDAO()
	{}

	public ResourceDAO(Session hbSession)
	{
		super(hbSession);
	}

	/**
	 * Records the data source of the resource, or of every resource when resourceId is null. With
	 * updateParents true, the resource's parents in ResourceMap are updated as well.
	 */
	public void updateResourceDataSource(Integer resourceId, Boolean updateParents)
	{
		String sql = DATASOURCE_SQL;
		if (resourceId != null)
		{
			sql += " where RESOURCE_ID = ?";
			if (Boolean.TRUE.equals(updateParents))
			{
				sql += " or RESOURCE_ID in (select PARENT_RESOURCE_ID from ResourceMap where CHILD_RESOURCE_ID = ?)";
			}
		}
		SQLQuery query = getHbSession().createSQLQuery(sql);
		if (resourceId != null)
		{
			query.setParameter(0, resourceId);
			if (Boolean.TRUE.equals(updateParents))
			{
				query.setParameter(1, resourceId);
			}
		}
		query.executeUpdate();
	}
}
