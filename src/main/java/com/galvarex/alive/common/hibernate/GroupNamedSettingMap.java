/*
 * Serializable bean that pairs one GroupNamedSetting with one Resource under an Integer id,
 * exposing all three only through plain getters and setters that do no checking.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for GroupNamedSettingMap table.
 */
public class GroupNamedSettingMap implements Serializable
{

	private Integer groupNamedSettingMapId;
	private GroupNamedSetting groupNamedSetting;
	private Resource resource;

	public GroupNamedSettingMap()
	{
	}

	/**
	 * Leaves groupNamedSettingMapId null, so the id stays unset until setGroupNamedSettingMapId is
	 * called.
	 */
	public GroupNamedSettingMap(GroupNamedSetting groupNamedSetting, Resource resource)
	{
		this.groupNamedSetting = groupNamedSetting;
		this.resource = resource;
	}

	public Integer getGroupNamedSettingMapId()
	{
		return groupNamedSettingMapId;
	}

	public void setGroupNamedSettingMapId(Integer groupNamedSettingMapId)
	{
		this.groupNamedSettingMapId = groupNamedSettingMapId;
	}

	public GroupNamedSetting getGroupNamedSetting()
	{
		return this.groupNamedSetting;
	}

	public void setGroupNamedSetting(GroupNamedSetting groupNamedSetting)
	{
		this.groupNamedSetting = groupNamedSetting;
	}

	public Resource getResource()
	{
		return this.resource;
	}

	public void setResource(Resource resource)
	{
		this.resource = resource;
	}

}
