/*
 * Pairs a user name with its generated user id; Uistate and UserAccountPage point to it.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for UserAccount table.
 */
public class UserAccount implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the name constructor fills only userName.
	 */
	private Integer userId;
	private String userName;

	public UserAccount()
	{
	}

	public UserAccount(String userName)
	{
		this.userName = userName;
	}

	public Integer getUserId()
	{
		return userId;
	}

	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}
}
