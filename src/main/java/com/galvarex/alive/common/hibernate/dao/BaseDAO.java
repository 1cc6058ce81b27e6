package com.galvarex.alive.common.hibernate.dao;

import java.util.List;

import org.hibernate.SQLQuery;

public class BaseDAO
{
	/**
	 * Runs the native query and returns its rows: one Object[] per row in addScalar order, or the
	 * value itself when a single scalar is declared.
	 */
	@SuppressWarnings("rawtypes")
	public static List getQueryArrayResults(SQLQuery query)
	{
		return query.list();
	}
}
