package com.galvarex.alive.common.communication;

import java.io.Serializable;

/**
 * Carried across the remote interfaces in com.galvarex.alive.common.rmi.
 */
public class SparkLineData implements Serializable {
	private static final long serialVersionUID = 1L;
}
