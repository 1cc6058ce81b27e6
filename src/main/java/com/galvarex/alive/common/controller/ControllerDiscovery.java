package com.galvarex.alive.common.controller;

import java.io.Serializable;

/**
 * Carried across the remote interfaces in com.galvarex.alive.common.rmi.
 */
public class ControllerDiscovery implements Serializable {
	private static final long serialVersionUID = 1L;
}
