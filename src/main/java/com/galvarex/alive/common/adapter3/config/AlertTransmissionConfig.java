package com.galvarex.alive.common.adapter3.config;

import java.io.Serializable;

/**
 * Carried across the remote interfaces in com.galvarex.alive.common.rmi.
 */
public class AlertTransmissionConfig implements Serializable {
	private static final long serialVersionUID = 1L;
}
