package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for Uistate table: a saved UI state of a user, named by its state key.
 */
public class Uistate implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer uistateId;
	private UserAccount userAccount;
	private String stateKey;

	public Uistate()
	{
	}

	public Uistate(UserAccount userAccount, String stateKey)
	{
		this.userAccount = userAccount;
		this.stateKey = stateKey;
	}

	public Integer getUistateId()
	{
		return uistateId;
	}

	public void setUistateId(Integer uistateId)
	{
		this.uistateId = uistateId;
	}

	public UserAccount getUserAccount()
	{
		return userAccount;
	}

	public void setUserAccount(UserAccount userAccount)
	{
		this.userAccount = userAccount;
	}

	public String getStateKey()
	{
		return stateKey;
	}

	public void setStateKey(String stateKey)
	{
		this.stateKey = stateKey;
	}
}
