package com.galvarex.alive.common.util;

import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;

/**
 * Same as action, but returns null.
 * 
 */
public abstract class VoidAction implements Action<Object> {

	/**
	 * Adapts a void body to Action by always returning null from execute.
	 */
	@Override
	public Object execute(CommonBaseDAO commonBaseDAO) throws Exception {
   		executeVoid(commonBaseDAO);
   		return null;
	}

	/**
	 * Subclasses must implement this.
	 * 
	 * @param commonBaseDAO CommonBaseDAO
	 * @throws Exception e
	 */
	public abstract void executeVoid(CommonBaseDAO commonBaseDAO) throws Exception;

}
