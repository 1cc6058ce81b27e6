package com.galvarex.alive.common.dt;

import java.io.Serializable;

/**
 * Carried across the remote interfaces in com.galvarex.alive.common.rmi.
 */
public class DTCalcInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
