package com.galvarex.alive.common.hibernate.dao;

/**
 * Same as Action, but returns null.
 */
public abstract class VoidAction implements Action<Object>
{
	/**
	 * Adapts a void body to Action by always returning null from execute.
	 */
	@Override
	public Object execute() throws Exception
	{
		executeVoid();
		return null;
	}

	public abstract void executeVoid() throws Exception;
}
