package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

/**
 * Carried across the remote interfaces in com.galvarex.alive.common.rmi.
 */
public class ResourcePropertyValue implements Serializable {
	private static final long serialVersionUID = 1L;
}
