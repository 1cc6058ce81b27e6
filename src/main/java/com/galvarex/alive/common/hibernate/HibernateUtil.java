package com.galvarex.alive.common.hibernate;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Holds the one SessionFactory of the process, built on first use from hibernate.cfg.xml. The
 * system properties alive.db.url, alive.db.user and alive.db.password, when set, replace the
 * connection settings of that file.
 */
public class HibernateUtil
{
	private static SessionFactory sessionFactory;

	public static synchronized SessionFactory getSessionFactory()
	{
		if (sessionFactory == null)
		{
			Configuration configuration = new Configuration().configure();
			setFromSystemProperty(configuration, "alive.db.url", "hibernate.connection.url");
			setFromSystemProperty(configuration, "alive.db.user", "hibernate.connection.username");
			setFromSystemProperty(configuration, "alive.db.password", "hibernate.connection.password");
			sessionFactory = configuration.buildSessionFactory();
		}
		return sessionFactory;
	}

	private static void setFromSystemProperty(Configuration configuration, String systemProperty, String hibernateProperty)
	{
		String value = System.getProperty(systemProperty);
		if (value != null)
		{
			configuration.setProperty(hibernateProperty, value);
		}
	}
}
