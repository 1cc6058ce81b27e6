package com.galvarex.alive.common.util;

import java.io.Serializable;

/**
 * Carried across the remote interfaces in com.galvarex.alive.common.rmi.
 */
public class MetricDataDecompositionObject implements Serializable {
	private static final long serialVersionUID = 1L;
}
