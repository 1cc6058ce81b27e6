package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;

/**
 * Lookups of the attribute groups of resource kinds.
 */
public class ResourceKindAttributeGroupDAO extends CommonBaseDAO
{
	public ResourceKindAttributeGroupDAO(Session hbSession)
	{
		super(hbSession);
	}

	/**
	 * The groups of the resource kind that have no parent group. With initializeChildren, their
	 * attributes and child groups are loaded too, so they can be read after the session closes;
	 * otherwise those load lazily, on first use within the session.
	 */
	@SuppressWarnings("unchecked")
	public List<ResourceKindAttributeGroup> getTopResourceKindAttributeGroups(ResourceKind resourceKind,
			boolean initializeChildren)
	{
		List<ResourceKindAttributeGroup> groups = execute("select g from ResourceKindAttributeGroup g "
				+ "where g.resourceKind.reskndId = ? and g.resourceKindAttributeGroup is null",
				new Object[] { resourceKind.getReskndId() });
		if (initializeChildren)
		{
			for (ResourceKindAttributeGroup group : groups)
			{
				Hibernate.initialize(group.getResourceKindAttributes());
				Hibernate.initialize(group.getResourceKindAttributeGroups());
			}
		}
		return groups;
	}
}
