/*
 * Callback that runs work against a DAO and returns a T.
 */
package com.galvarex.alive.common.util;

import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;

public interface Action<T> {
	T execute(CommonBaseDAO dao) throws Exception;
}
