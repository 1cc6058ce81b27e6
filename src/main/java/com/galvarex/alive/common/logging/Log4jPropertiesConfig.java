package com.galvarex.alive.common.logging;

import java.io.Serializable;

/**
 * Carried across the remote interfaces in com.galvarex.alive.common.rmi.
 */
public class Log4jPropertiesConfig implements Serializable {
	private static final long serialVersionUID = 1L;
}
