package com.galvarex.alive.common.hibernate.dao;

import java.io.Serializable;

/**
 * Holds the root cause types named by the remote interfaces.
 */
public class TagDAO
{
	/**
	 * One ranked root cause, passed to remote callers.
	 */
	public static class RootCauseRanking implements Serializable
	{
		private static final long serialVersionUID = 1L;
	}

	/**
	 * How root cause rankings are grouped.
	 */
	public enum RootCauseGroupType
	{
		RESOURCE, RESOURCE_KIND, ADAPTER_KIND
	}
}
