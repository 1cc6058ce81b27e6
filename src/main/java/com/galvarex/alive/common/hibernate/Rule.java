/*
 * Stores a rule as two int codes plus property and value strings, with a generated id.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for AliveRule table: one membership rule of a RuleGroup. Type and condition take the
 * codes of com.vmware.vcops.group.GroupConstants.
 */
public class Rule implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer ruleId;
	/**
	 * Primitive int, unlike the Integer id, so type and condition are 0 after the no-argument
	 * constructor rather than null.
	 */
	private int type;
	private int condition;
	private String property;
	/**
	 * Kept as a string whatever the property; nothing here parses or checks it.
	 */
	private String value;

	public Rule()
	{
	}

	public Rule(int type, int condition, String property, String value)
	{
		this.type = type;
		this.condition = condition;
		this.property = property;
		this.value = value;
	}

	public Integer getRuleId()
	{
		return ruleId;
	}

	public void setRuleId(Integer ruleId)
	{
		this.ruleId = ruleId;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getCondition()
	{
		return condition;
	}

	public void setCondition(int condition)
	{
		this.condition = condition;
	}

	public String getProperty()
	{
		return property;
	}

	public void setProperty(String property)
	{
		this.property = property;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
