/*
 * Keeps an attribute key string together with its generated numeric id.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for AttributeKey table.
 */
public class AttributeKey implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the constructor that takes a key fills only attrKey.
	 */
	private Integer attrkeyId;
	private String attrKey;

	public AttributeKey()
	{
	}

	public AttributeKey(String attrKey)
	{
		this.attrKey = attrKey;
	}

	public Integer getAttrkeyId()
	{
		return attrkeyId;
	}

	public void setAttrkeyId(Integer attrkeyId)
	{
		this.attrkeyId = attrkeyId;
	}

	public String getAttrKey()
	{
		return attrKey;
	}

	public void setAttrKey(String attrKey)
	{
		this.attrKey = attrKey;
	}
}
