package com.galvarex.alive.common.hibernate.dao;

/**
 * Marker of the data access classes.
 */
public interface DAO
{
}
