package com.galvarex.alive.common.adapter3;

import java.io.Serializable;

/**
 * Carried across the remote interfaces in com.galvarex.alive.common.rmi.
 */
public class DiscoveryResult implements Serializable {
	private static final long serialVersionUID = 1L;
}
