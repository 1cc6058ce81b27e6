/*
 * A marker interface with no methods that groups the resource filter types.
 */
package com.galvarex.alive.common.util.filter;

public interface ResourceFilter {

}
