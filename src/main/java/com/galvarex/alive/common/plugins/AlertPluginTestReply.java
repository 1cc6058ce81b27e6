package com.galvarex.alive.common.plugins;

import java.io.Serializable;

/**
 * Carried across the remote interfaces in com.galvarex.alive.common.rmi.
 */
public class AlertPluginTestReply implements Serializable {
	private static final long serialVersionUID = 1L;
}
