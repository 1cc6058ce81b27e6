package com.vmware.vcops.common.dto;

import java.io.Serializable;

/**
 * Carried across the remote interfaces in com.galvarex.alive.common.rmi.
 */
public class PolicyChangedObject implements Serializable {
	private static final long serialVersionUID = 1L;
}
