/*
 * Looks up display data for each adapter kind id in a static map that setAllAdapterKinds supplies.
 * When a lookup misses, the method locks a shared object and checks the map again. It then has a
 * CommonBaseDAO initialize the adapter kinds and reads the map a third time. The DAO is either the
 * caller's or a new one run in its own transaction. Any exception is logged, and an entry that is
 * still missing gives a gray fallback built from the platform's Alive data source name.
 */
package com.galvarex.alive.common.util;

import com.galvarex.alive.common.PlatformConstants;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;

import java.awt.Color;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Map;

import org.apache.log4j.Logger;

public class ResourceDatasourceCache {
    private final static Logger logger = Logger
	    .getLogger(ResourceDatasourceCache.class.getName());
    /**
     * Null until setAllAdapterKinds is called; a lookup against a null map throws inside the try,
     * is logged, and the fallback is returned.
     */
    private static Map<Integer, DatasourceInfo> allAdapterKinds;
    private static final Object adapterKindLockObj = new Object();
    public final static String defaultExtension = ".png";

    public static DatasourceInfo getDatasourceInfo(Integer adapterKindId) {
	return getDatasourceInfo(adapterKindId, null);
    }

    /**
     * It never returns null: a null id, an entry still missing after initialization, or any
     * exception all end in the fallback built below.
     */
    public static DatasourceInfo getDatasourceInfo(Integer adapterKindId,
	    CommonBaseDAO commonBaseDAO) {
	DatasourceInfo datasourceInfo = null;
	try {
	    if (adapterKindId != null) {
		// The first read takes no lock, so hits skip the synchronized block.
		datasourceInfo = allAdapterKinds.get(adapterKindId);
		if (datasourceInfo == null) {
		    // Lock object
		    synchronized (adapterKindLockObj) {
			// Rechecked under the lock so a thread that waited while another initialized reads the
			// result instead of initializing again.
			datasourceInfo = allAdapterKinds.get(adapterKindId);
			if (datasourceInfo == null) {
			    // A DAO from the caller is used as it is; without one, a new DAO runs the
			    // initialization through executeInTransaction.
			    if (commonBaseDAO != null) {
				commonBaseDAO.initializeAdapterKinds();
			    } else {
				final CommonBaseDAO adapterKindDAO = new CommonBaseDAO();
				adapterKindDAO
					.executeInTransaction(new com.galvarex.alive.common.hibernate.dao.VoidAction() {
					    @Override
					    public void executeVoid()
						    throws Exception {
						adapterKindDAO
							.initializeAdapterKinds();
					    }
					});
			    }
			    datasourceInfo = allAdapterKinds
				    .get(adapterKindId);
			}
		    }
		}
	    }
	} catch (Exception e) {
	    logger.error(e.getMessage());
	    logger.info(e.getMessage(), e);
	}
	// Use AliveAdapter when not found
	if (datasourceInfo == null) {
	    // Fallback example: for a null id the entry has id 0; for id 42 it keeps 42, with the
	    // Alive data source name as both key and name, gray color and image width 16.
	    datasourceInfo = new DatasourceInfo(
		    (adapterKindId != null) ? adapterKindId.intValue() : 0,
		    PlatformConstants.aliveDataSourceName,
		    PlatformConstants.aliveDataSourceName, Color.GRAY,
		    "images/adpknd/AliveAdapter.png", 16);
	}
	return datasourceInfo;
    }

    public static Map<Integer, DatasourceInfo> getAllAdapterKinds() {
	return allAdapterKinds;
    }

    public static void setAllAdapterKinds(
	    Map<Integer, DatasourceInfo> allAdapterKinds) {
	ResourceDatasourceCache.allAdapterKinds = allAdapterKinds;
    }

    /**
     * Mutable holder of display data for one adapter kind; lookups return the instance stored in
     * the map, so calling its setters changes what later lookups see.
     */
    public static class DatasourceInfo {
	private int id;
	private String adapterKindKey;
	private String adapterKindName;
	private Color color;
	private String imgSrc;
	private Integer imgWidth;

	public DatasourceInfo(int id, String adapterKindKey,
		String adapterKindName, Color color, String imgSrc,
		Integer imgWidth) {
	    this.id = id;
	    this.adapterKindKey = adapterKindKey;
	    this.adapterKindName = adapterKindName;
	    this.color = color;
	    this.imgSrc = imgSrc;
	    this.imgWidth = imgWidth;
	}

	/**
	 * @return the id
	 */
	public int getId() {
	    return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
	    this.id = id;
	}

	/**
	 * @return the adapterKindKey
	 */
	public String getAdapterKindKey() {
	    return adapterKindKey;
	}

	/**
	 * @param adapterKindKey
	 *            the adapterKindKey to set
	 */
	public void setAdapterKindKey(String adapterKindKey) {
	    this.adapterKindKey = adapterKindKey;
	}

	/**
	 * @return the adapterKindName
	 */
	public String getAdapterKindName() {
	    return adapterKindName;
	}

	/**
	 * @param adapterKindName
	 *            the adapterKindName to set
	 */
	public void setAdapterKindName(String adapterKindName) {
	    this.adapterKindName = adapterKindName;
	}

	/**
	 * @return the color
	 */
	public Color getColor() {
	    return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(Color color) {
	    this.color = color;
	}

	/**
	 * @return the imgSrc
	 */
	public String getImgSrc() {
	    return imgSrc;
	}

	/**
	 * @param imgSrc
	 *            the imgSrc to set
	 */
	public void setImgSrc(String imgSrc) {
	    this.imgSrc = imgSrc;
	}

	/**
	 * @return the imgWidth
	 */
	public Integer getImgWidth() {
	    return imgWidth;
	}

	/**
	 * @param imgWidth
	 *            the imgWidth to set
	 */
	public void setImgWidth(Integer imgWidth) {
	    this.imgWidth = imgWidth;
	}
    }

    public static class PngFilterer implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) {
	    // Only the exact lower-case or upper-case extension matches: "a.png" and "A.PNG" pass, but
	    // "a.Png" is rejected.
	    return name.endsWith(defaultExtension)
		    || name.endsWith(defaultExtension.toUpperCase());
	}
    }
}
