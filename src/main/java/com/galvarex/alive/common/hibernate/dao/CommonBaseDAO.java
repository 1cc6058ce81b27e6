package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.HibernateUtil;
import com.galvarex.alive.common.util.ResourceDatasourceCache;
import com.galvarex.alive.common.util.ResourceDatasourceCache.DatasourceInfo;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Data access over one Hibernate session: the one given to the constructor, or, for a DAO built
 * without one, a session that executeInTransaction opens and closes around each action.
 */
public class CommonBaseDAO
{
	/**
	 * Colours given to adapter kinds in id order; ids past the end wrap around.
	 */
	private static final Color[] ADAPTER_KIND_COLORS = { Color.BLUE, Color.GREEN, Color.ORANGE, Color.MAGENTA,
			Color.CYAN, Color.PINK, Color.RED, Color.YELLOW };
	private static final String ADAPTER_KIND_IMAGE_DIR = "images/adpknd/";
	private static final int ADAPTER_KIND_IMAGE_WIDTH = 16;

	private Session hbSession;

	public CommonBaseDAO()
	{}

	public CommonBaseDAO(Session hbSession)
	{
		this.hbSession = hbSession;
	}

	/**
	 * Null for a DAO built without a session, except while executeInTransaction runs.
	 */
	public Session getHbSession()
	{
		return hbSession;
	}

	/**
	 * Returns null when no row has the id.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findByPK(Class<T> persistable, Serializable id)
	{
		return (T) getHbSession().get(persistable, id);
	}

	public void save(Object persistable)
	{
		getHbSession().save(persistable);
	}

	public void update(Object persistable)
	{
		getHbSession().update(persistable);
	}

	public void delete(Object persistable)
	{
		getHbSession().delete(persistable);
	}

	/**
	 * Runs the HQL with params bound to its zero-based positional parameters; null params binds
	 * none.
	 */
	@SuppressWarnings("rawtypes")
	public List execute(String hql, Object[] params)
	{
		return createQuery(hql, params).list();
	}

	/**
	 * Null when no row matches; throws when more than one does.
	 */
	public Object executeSingle(String hql, Object[] params)
	{
		return createQuery(hql, params).uniqueResult();
	}

	private Query createQuery(String hql, Object[] params)
	{
		Query query = getHbSession().createQuery(hql);
		if (params != null)
		{
			for (int i = 0; i < params.length; i++)
			{
				query.setParameter(i, params[i]);
			}
		}
		return query;
	}

	/**
	 * Runs the action in a transaction on this DAO's session and commits. A DAO without a session
	 * opens one for the call and closes it after. When the session already has an active
	 * transaction, the action joins it and its owner commits. On failure the transaction is rolled
	 * back and the failure rethrown, checked exceptions wrapped in a RuntimeException.
	 */
	public <T> T executeInTransaction(Action<T> action)
	{
		boolean ownSession = hbSession == null;
		if (ownSession)
		{
			hbSession = HibernateUtil.getSessionFactory().openSession();
		}
		Transaction transaction = null;
		try
		{
			if (!hbSession.getTransaction().isActive())
			{
				transaction = hbSession.beginTransaction();
			}
			T result = action.execute();
			if (transaction != null)
			{
				transaction.commit();
			}
			return result;
		}
		catch (Throwable e)
		{
			// Errors roll back too, so that no uncommitted change stays on a pooled connection.
			if (transaction != null && transaction.isActive())
			{
				transaction.rollback();
			}
			if (e instanceof RuntimeException)
			{
				throw (RuntimeException) e;
			}
			if (e instanceof Error)
			{
				throw (Error) e;
			}
			throw new RuntimeException(e);
		}
		finally
		{
			if (ownSession)
			{
				hbSession.close();
				hbSession = null;
			}
		}
	}

	public void executeInTransaction(VoidAction action)
	{
		executeInTransaction((Action<Object>) action);
	}

	/**
	 * Reads every adapter kind and replaces the map of ResourceDatasourceCache with one entry per
	 * adapter kind id.
	 */
	@SuppressWarnings("unchecked")
	public void initializeAdapterKinds()
	{
		List<AdapterKind> adapterKinds = execute("select a from AdapterKind a", null);
		Map<Integer, DatasourceInfo> allAdapterKinds = new HashMap<Integer, DatasourceInfo>();
		for (AdapterKind adapterKind : adapterKinds)
		{
			int id = adapterKind.getAdapterKindId();
			Color color = ADAPTER_KIND_COLORS[Math.floorMod(id, ADAPTER_KIND_COLORS.length)];
			String imgSrc = ADAPTER_KIND_IMAGE_DIR + adapterKind.getAdapterKey() + ResourceDatasourceCache.defaultExtension;
			allAdapterKinds.put(id, new DatasourceInfo(id, adapterKind.getAdapterKey(), adapterKind.getName(), color,
					imgSrc, ADAPTER_KIND_IMAGE_WIDTH));
		}
		ResourceDatasourceCache.setAllAdapterKinds(allAdapterKinds);
	}
}
