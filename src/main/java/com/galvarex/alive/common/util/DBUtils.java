/*
 * Runs Action and VoidAction callbacks against a CommonBaseDAO on a Hibernate session opened for
 * that one call and closed on every path. The write helpers commit on return and roll back on any
 * Throwable. The read-only helper begins no transaction. Failures are logged through LogUtil and
 * rethrown as a checked Exception whose cause is the original, which evaluate and execute unwrap.
 */
package com.galvarex.alive.common.util;

import com.galvarex.alive.common.hibernate.HibernateUtil;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class DBUtils {
	private final static Logger logger = Logger.getLogger(DBUtils.class);

	/**
	 * The result is returned only after commit succeeds. Errors are caught too, so they also cause
	 * a rollback and surface as a checked Exception.
	 */
	public static <T> T executeAction(Action<T> action) throws Exception {
		Session hbSession = HibernateUtil.getSessionFactory().openSession();
		Transaction transaction = null;
		T result = null;
		try {
			transaction = hbSession.beginTransaction();
			CommonBaseDAO commonBaseDAO = new CommonBaseDAO(hbSession);
			result = action.execute(commonBaseDAO);
			transaction.commit();
		} catch (Throwable e) {
			// Null when beginTransaction itself threw, leaving nothing to roll back.
			if (transaction != null) {
				transaction.rollback();
			}
			LogUtil.log(logger, e.getMessage(), e);
			throw new Exception(e);
		} finally {
			hbSession.close();
		}
		return result;
	}

	/**
	 * Same flow as executeAction without begin, commit or rollback.
	 */
	public static <T> T executeReadOnlyAction(Action<T> action) throws Exception {
		Session hbSession = HibernateUtil.getSessionFactory().openSession();
		T result = null;
		try {
			CommonBaseDAO commonBaseDAO = new CommonBaseDAO(hbSession);
			result = action.execute(commonBaseDAO);
		} catch (Throwable e) {
			LogUtil.log(logger, e.getMessage(), e);
			throw new Exception(e);
		} finally {
			hbSession.close();
		}
		return result;
	}

	public static void executeVoid(VoidAction action) throws Exception {
		Session hbSession = HibernateUtil.getSessionFactory().openSession();
		Transaction transaction = null;
		try {
			transaction = hbSession.beginTransaction();
			CommonBaseDAO commonBaseDAO = new CommonBaseDAO(hbSession);
			action.execute(commonBaseDAO);
			transaction.commit();
		} catch (Throwable e) {
			if (transaction != null) {
				transaction.rollback();
			}
			LogUtil.log(logger, e.getMessage(), e);
			throw new Exception(e);
		} finally {
			hbSession.close();
		}
	}

	/**
	 * The inner catch logs and returns null, so a failed lookup still commits and yields null
	 * instead of throwing.
	 */
	public static <T> T findByPK(final Class<T> persistable, final Serializable id) throws Exception {
		return executeAction(new Action<T>() {
			@Override
			public T execute(CommonBaseDAO dao) {
				try {
					return dao.findByPK(persistable, id);
				} catch (Exception e) {
					LogUtil.log(logger, e.getMessage(), e);
					return null;
				}
			}});
	}

	public static <T> T evaluate(Action<T> action) {
		try {
			return executeAction(action);
		} catch (Exception e) {
			// executeAction always sets the original throwable as the cause. An
			// IllegalStateException from the action therefore reaches the caller unchanged, while
			// a checked IOException arrives as RuntimeException(Exception(IOException)).
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			} else {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Void counterpart of evaluate, with the same unwrapping.
	 */
	public static void execute(VoidAction action) {
		try {
			executeVoid(action);
		} catch (Exception e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			} else {
				throw new RuntimeException(e);
			}
		}
	}
}
