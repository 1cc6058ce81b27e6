package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for userAccount_page table: a dashboard page of a user. Its widgets are rows of
 * userAccount_page_widget, which only native SQL reads.
 */
public class UserAccountPage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer userPageId;
	private UserAccount userAccount;

	public UserAccountPage()
	{
	}

	public UserAccountPage(UserAccount userAccount)
	{
		this.userAccount = userAccount;
	}

	public Integer getUserPageId()
	{
		return userPageId;
	}

	public void setUserPageId(Integer userPageId)
	{
		this.userPageId = userPageId;
	}

	public UserAccount getUserAccount()
	{
		return userAccount;
	}

	public void setUserAccount(UserAccount userAccount)
	{
		this.userAccount = userAccount;
	}
}
