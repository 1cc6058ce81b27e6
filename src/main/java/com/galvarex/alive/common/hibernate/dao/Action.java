package com.galvarex.alive.common.hibernate.dao;

/**
 * Unit of work that CommonBaseDAO.executeInTransaction runs on the DAO's own session.
 */
public interface Action<T>
{
	T execute() throws Exception;
}
