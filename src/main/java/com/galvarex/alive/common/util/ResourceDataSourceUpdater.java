/*
 * Runs a resource data source update on a background thread, with a static flag that makes start
 * skip launching another thread while one is running. run calls the synchronized static updater
 * with null arguments, and its finally block clears the flag, whether or not the update threw, so
 * a later start can launch again.
 */
package com.galvarex.alive.common.util;

import com.galvarex.alive.common.hibernate.dao.ResourceDAO;

import org.apache.log4j.Logger;

public class ResourceDataSourceUpdater implements Runnable {

    private Thread thread;
    /**
     * Shared by every instance; start sets it just before the thread starts, and run clears it
     * when it ends.
     */
    public static boolean threadIsActive;
    private static final Logger logger = Logger
	    .getLogger(ResourceDataSourceUpdater.class.getName());

    public ResourceDataSourceUpdater() {
	ResourceDataSourceUpdater.threadIsActive = false;
    }

    public void start() {
	if (!threadIsActive) {
	    thread = new Thread(this);
	    threadIsActive = true;
	    thread.start();
	}
    }

    @Override
    public void run() {
	try {
	    updateResourceDataSourceInTransaction(null, null);

	} catch (Exception e) {
	    logger.error(e);
	    logger.info(e.getMessage(), e);
	} finally {
	    threadIsActive = false;
	}
    }

    /**
     * Updates the data source of resources inside a transaction.
     * 
     * @param resourceId
     * @param updateParents
     */
    public synchronized static void updateResourceDataSourceInTransaction(
	    final Integer resourceId, final Boolean updateParents) {
	final ResourceDAO dao = new ResourceDAO();
	dao.executeInTransaction(new com.galvarex.alive.common.hibernate.dao.VoidAction() {
	    @Override
	    public void executeVoid() throws Exception {
		dao.updateResourceDataSource(resourceId, updateParents);
	    }
	});
    }

}
