package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.Lock;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.hibernate.dao.RelationshipsDAO;
import com.galvarex.alive.common.hibernate.dao.ResourceDAO;
import com.galvarex.alive.common.hibernate.dao.VoidAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * General utility for resource relationship management. The object provides the following
 * functionality:
 *  - in memory cache of relationships
 *  - cyclical relationships check and filtering
 *  - load in memory from persistent store
 *  - update in-memory cache only after finished successfully updating persistent store
 *  - lock management to guarantee relationship integrity
 *  
 *
 */
public class RelationshipMgmtUtil {

	private static final Logger logger = Logger.getLogger(RelationshipMgmtUtil.class);
	
	// The lock for relationships management. 
	private static final Lock relationshipMgmtLock = new Lock("RELATIONSHIP_MGMT_LOCK");
	
	// The in memory cache
	public static final RelationshipCache relationshipCache = new RelationshipCache();	
	
	/**
	 * Load relationships in memory from database
	 */
	public static void loadRelationshipsCache() {
		ResourceDAO dao = new ResourceDAO();
		// The cache load runs inside a DAO transaction so the query has a session to use.
		dao.executeInTransaction(new VoidAction() {
			public void executeVoid() throws Exception {
				relationshipCache.loadRelationshipCache(dao);
			}
		});
	}
	
	/**
	 * Get the child resources for the given parentId
	 * 
	 * @param parentId
	 * @return
	 */
	public static Set<Integer> getChildResources(Integer parentId) {
		return relationshipCache.getChildResources(parentId);
	}
	
	/**
	 * Given a parent resource id and list of children, it filters out the children that will result in cycles in the graph.
	 * 
	 * @param parentResourceId
	 * @param childResourceIds
	 */
	public static void filterRelationships(Integer parentResourceId, Collection<Integer> childResourceIds) {
		relationshipCache.filterCyclicalRelationships(parentResourceId, childResourceIds);
	}
	
	/**
	 * All items are applied in one transaction under the management lock.
	 * relationshipInfoListUpdated receives the added and removed children only after the
	 * transaction returns and the cache changes are committed. If the transaction throws, the
	 * unlock in finally restores the backed-up cache and nothing is reported.
	 */
	public static void manageRelationshipsInTransaction (final Collection<RelationshipInfo> relationshipInfoList, 
			final Collection<RelationshipInfo> relationshipInfoListUpdated, final Map<Integer, ResourceKey> existingResourcesById) {
		final RelationshipsDAO dao = new RelationshipsDAO();
		final Collection<RelationshipInfo> updates = new ArrayList<RelationshipInfo>();
		
		lockRelationshipManagement();
		try {
			final Map<Integer, Collection<Integer>> addedChildrenMap = new HashMap<Integer, Collection<Integer>>();
			final Map<Integer, Collection<Integer>> removedChildrenMap = new HashMap<Integer, Collection<Integer>>();
			
			dao.executeInTransaction(new VoidAction() {
				public void executeVoid() throws Exception {
					for (RelationshipInfo item: relationshipInfoList) {
						Integer parentId = item.getParentId();
						// The accumulator sets are keyed by parent. Several items for the same
						// parent share and extend the same sets, and only the item that first
						// fills a set adds the update entry referring to it.
						Collection<Integer> addedChildren = addedChildrenMap.get(parentId);
						if (addedChildren == null) {
							addedChildren = new HashSet<Integer>();
							addedChildrenMap.put(parentId, addedChildren);
						}
						Collection<Integer> removedChildren = removedChildrenMap.get(parentId);						
						if (removedChildren == null) {
							removedChildren = new HashSet<Integer>();
							removedChildrenMap.put(parentId, removedChildren);
						}						
						boolean noneAdded = addedChildren.isEmpty();
						boolean noneRemoved = removedChildren.isEmpty();
						
						addRemoveRelationships(dao, parentId, item.getChildIds(), item.isAdd(), item.isClearFirst(), item.getChildKindsToClear(),
								addedChildren, removedChildren, existingResourcesById);
						
						// Added children are reported only for add items. Removals are reported
						// for any item, because clear-first can remove children during an add.
						if (item.isAdd() && noneAdded && !addedChildren.isEmpty()) {
							updates.add(new RelationshipInfo(parentId, addedChildren, false, true));
						}
						
						if (noneRemoved && !removedChildren.isEmpty()) {
							updates.add(new RelationshipInfo(parentId, removedChildren, false, false));
						}
					}					
				}
			});
			// Committing drops the backup before unlock, so the restore in finally keeps the
			// changes. When the transaction throws, this line is skipped and the restore rolls the
			// cache back.
			commitRelationshipUpdates();
		
			relationshipInfoListUpdated.addAll(updates);
		} finally {
			unlockRelationshipManagement();
		}
	}
	
	/**
	 * Remove the specified child ids from relationship cache for the given parent id
	 * 
	 * @param parentId
	 * @param childIds
	 */	
	private static void removeRelationshipsFromCache(Integer parentId, Collection<Integer> childIds) {
		// Null or empty id collections are ignored.
		if (childIds != null && !childIds.isEmpty()) {
			if (logger.isDebugEnabled()) {
				logger.debug("Removing " + childIds.size() + " cached relationships for parent " + parentId);
			}
			relationshipCache.removeRelationshipsFromCache(parentId, childIds);
		}	
	}
	
	/**
	 * <b>This method will be called from within a lock.</b>
	 * Add new relationships to existing cache 
	 * 
	 * @param parentId 
	 * @param childIds
	 */
	private static void addRelationshipsToCache(Integer parentId, Collection<Integer> childIds) {
		// Cache writes are refused unless the management lock is held.
		if (!relationshipMgmtLock.isLocked()) {
			throw new RuntimeException("Relationship cache must be locked before modification");
		}
		if (childIds != null && !childIds.isEmpty()) {
			if (logger.isDebugEnabled()) {
				logger.debug("Adding " + childIds.size() + " cached relationships for parent " + parentId);
			}
			relationshipCache.addRelationshipsToCache(parentId, childIds);
		}
	}
					
	/**<b>This method should be called only from relationship manager method.</b>
	 * Method to manage (add/remove) adaptee relationships for the specified master/parent. 
	 * If clearling all existing children than just prior to adding the new set, all the existing children that are not needed are also removed.
	 * The step is called clearing the relationships where relationships are cleared if not needed.
	 * 
	 * @param parentId the id of the parent resource.
	 * @param childIds the complete set or just some children  resources whose adaptee relationships are to be managed.
	 * @param isAdd the relationship are to be created from master to adaptee  
	 * @param isClearFirst If set to true, any existing children relationships - where the children are not passed in - will 
	 * be removed.
	 * @param addedChildren [output] the relationships that were newly added.
	 * @param removedChildren [output] the relationships that were cleared and need to be propagated to caches etc.
	 * @throws Exception 
	 */	
	public static void addRemoveRelationships(RelationshipsDAO dao, Integer parentId, Collection<Integer> childIds, boolean isAdd, 
			boolean isClearFirst, Collection<Integer> addedChildren, Collection<Integer> removedChildren) throws Exception {
		// With childKindsToClear null, every existing child is eligible for clearing.
		// existingResourcesById is then never read.
		addRemoveRelationships(dao, parentId, childIds, isAdd, isClearFirst, null, addedChildren, removedChildren, null);
	}
		
	/**<b>This method to be called in non-transactional mode only</b>
	 * Method to manage (add/remove) adaptee relationships for the specified master/parent. 
	 * If clearling all existing children than just prior to adding the new set, all the existing children that are not needed are also removed.
	 * The step is called clearing the relationships where relationships are cleared if not needed.
	 * 
	 * @param parentId the id of the parent resource.
	 * @param childIds the complete set or just some children  resources whose adaptee relationships are to be managed.
	 * @param isAdd the relationship are to be created from master to adaptee  
	 * @param isClearFirst If set to true, any existing children relationships - where the children are not passed in - will 
	 * be removed.
	 * @param childKindsToClear if specified only chidlren of these kinds should be cleared.
	 * @param addedChildren [output] the relationships that were newly added.
	 * @param removedChildren [output] the relationships that were cleared and need to be propagated to caches etc.
	 * @param existingResourcesById if childKindsToClear are specified, this map must be spcified
	 */
	public static void addRemoveRelationshipsInTransaction(final Integer parentId, final Collection<Integer> childIds, 
			final boolean isAdd, final boolean isClearFirst, final Set<String> childKindsToClear, 
			final Collection<Integer> addedChildren, final Collection<Integer> removedChildren, 
			final Map<Integer, ResourceKey> existingResourcesById) {

		// This call takes the lock and opens its own transaction. The commit is reached only when
		// executeInTransaction returns normally.
		RelationshipsDAO dao = new RelationshipsDAO();
		lockRelationshipManagement();
		try {
			dao.executeInTransaction(new VoidAction() {
				public void executeVoid() throws Exception {
					addRemoveRelationships(dao, parentId, childIds, isAdd, isClearFirst, childKindsToClear, addedChildren, removedChildren, existingResourcesById);
				}
			});
			commitRelationshipUpdates();
		} finally {
			unlockRelationshipManagement();
		}		
	}

	/**<b>This method should be called only from relationship manager method or from transactional code.</b>
	 * Method to manage (add/remove) adaptee relationships for the specified master/parent. 
	 * If clearling all existing children than just prior to adding the new set, all the existing children that are not needed are also removed.
	 * The step is called clearing the relationships where relationships are cleared if not needed.
	 * 
	 * @param parentId the id of the parent resource.
	 * @param childIds the complete set or just some children  resources whose adaptee relationships are to be managed.
	 * @param isAdd the relationship are to be created from master to adaptee  
	 * @param isClearFirst If set to true, any existing children relationships - where the children are not passed in - will 
	 * be removed.
	 * @param childKindsToClear if specified only chidlren of these kinds should be cleared.
	 * @param addedChildren [output] the relationships that were newly added.
	 * @param removedChildren [output] the relationships that were cleared and need to be propagated to caches etc.
	 * @param existingResourcesById if childKindsToClear are specified, this map must be spcified
	 * @throws Exception 
	 */	
	public static void addRemoveRelationships(RelationshipsDAO dao, Integer parentId, Collection<Integer> childIds, 
			boolean isAdd, boolean isClearFirst, Set<String> childKindsToClear, 
			Collection<Integer> addedChildren, Collection<Integer> removedChildren, Map<Integer, ResourceKey> existingResourcesById) throws Exception {
		long time;
		
		// This must run between lockRelationshipManagement and unlockRelationshipManagement, so
		// cache changes land in the temporary copy and can be rolled back.
		if (!relationshipMgmtLock.isLocked()) {
			throw new RuntimeException("Relationship cache must be locked before modification");			
		}
		if (isClearFirst) {			
			// Clear old hierarchy from this master to all its children (if any)
			Set<Integer> existingChildren = getChildResources(parentId);
			if (childKindsToClear != null && existingChildren != null) {
				// An empty kinds set clears nothing. A null set leaves every existing child
				// clearable.
				if (childKindsToClear.isEmpty()) {
					existingChildren = Collections.emptySet();
				} else {
					final Set<Integer> subset = new HashSet<Integer>();
					// only retain the child kinds required
					for (Integer childId: existingChildren) {
						// existingResourcesById must be non-null whenever childKindsToClear is
						// non-empty. Children missing from it are kept, not cleared.
						ResourceKey childKey = existingResourcesById.get(childId);
						if (childKey != null) {
							// The match is on the adapter kind of the child's key, not on its
							// resource kind.
							if (childKindsToClear.contains(childKey.getAdapterKind())) {
								subset.add(childId);
							}
						} else {
							// since we only allow deletion through admin UI or managment pack sync adater uninstall / disable/ enable 
							// which always triggers a full load of resources before any requests for child kind based delete to happen from npa_manager
							// this should ideally never happen. This happens as part of all other old code + relationship management update.
							
							// For now, if not found, I am going to consider it an invalid entry and continue to other children in the list
							logger.warn("Resource id " + childId + " from relationship cache was not found in existing resources. May be deleted resoutce.");							
						}						
					}
					if (logger.isDebugEnabled())
						logger.debug("Filtered out " + subset.size() + " out of " + existingChildren.size() + " based on child adapter kinds specified.");
					existingChildren = subset;
				}
			}
			
			if (logger.isDebugEnabled() && existingChildren != null) {
				logger.debug("Going to clear " + existingChildren.size() + " children of resource " + parentId);
			}
			
			// With add plus clear-first, only existing children absent from childIds are removed,
			// so kept children are not deleted and re-added. For example, existing {1,2,3} with
			// childIds {2,3,4} removes {1}. The add step then filters out 2 and 3 as existing and
			// stores only 4.
			if (isAdd) {
				List<Integer> childrenToRemove = new ArrayList<Integer>();
				if (existingChildren != null) { 
					childrenToRemove.addAll(existingChildren);
					// childIds must be non-null here.
					childrenToRemove.removeAll(childIds);
				}
				if (!childrenToRemove.isEmpty()) {
					if (logger.isDebugEnabled()) {
						logger.debug("Total " + childrenToRemove.size() + " children of resource " + parentId + " should be deleted");
					}
					dao.removeChildResources(parentId, childrenToRemove);
					if (removedChildren != null) {
						removedChildren.addAll(childrenToRemove);
					}
					// Clean up relationships cache
					removeRelationshipsFromCache(parentId, childrenToRemove);													
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("Nothing to remove in clear first step for resource " + parentId + " while adding " + childIds.size() + " children ");
					}
				}
			} else {
				// Remove plus clear-first drops every existing child that passed the kind filter.
				// childIds are then removed again below.
				if (existingChildren != null && !existingChildren.isEmpty() ) {
					dao.removeChildResources(parentId, existingChildren);
					if (removedChildren != null) {
						removedChildren.addAll(existingChildren);
					}
					// Clean up relationships cache
					removeRelationshipsFromCache(parentId, existingChildren);
				}
			}
		}
		// childIds must be non-null, or this throws NullPointerException.
		if (!childIds.isEmpty()) {
			if (isAdd) {
				// Filtering works on a copy so the caller's collection is untouched. Only the ids
				// that survive the filter reach the database, addedChildren and the cache.
				Collection<Integer> copyChildIds = new ArrayList<Integer>(childIds);
				// Because adding next of parent as child or a child whose next is parent, will create unnecessary graph cycles, we have filter the cycles out.
				filterRelationships(parentId, copyChildIds);
				
				if (!copyChildIds.isEmpty()) {				
					if (logger.isDebugEnabled()) {
						logger.debug("Storing " + copyChildIds.size() + " children of resource " + parentId);
					}					
					time = System.currentTimeMillis();
					// The database is written before the cache. If this throws, the cache has no
					// entry for these children.
					dao.addChildResources(parentId, copyChildIds);
					if (addedChildren != null) {
						addedChildren.addAll(copyChildIds);
					}
					addRelationshipsToCache(parentId, copyChildIds);
					if (logger.isDebugEnabled()) {
						logger.debug("Done add " + copyChildIds.size() + " relationships in " + (System.currentTimeMillis() - time));
					}
				}				
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Removing " + childIds.size() + " children of resource " + parentId);
				}
				time = System.currentTimeMillis();
				// Removal is not filtered: ids with no existing relationship are still passed to
				// the DAO and reported in removedChildren.
				dao.removeChildResources(parentId, childIds);
				if (removedChildren != null) {
					removedChildren.addAll(childIds);
				}
				// Clean up relationships cache
				removeRelationshipsFromCache(parentId, childIds);
				if (logger.isDebugEnabled()) {
					logger.debug("Done remove " + childIds.size() + " relationships in " + (System.currentTimeMillis() - time));
				}				
			}
		}
	}

	/**
	 * Update the in memory cache while holding the relationship management lock.
	 * @param parentId
	 * @param childIds
	 * @param add
	 */
	public static void updateRelationshipCache(Integer parentId, Collection<Integer> childIds, boolean add) {
		// The lock is taken without a temporary copy, so these edits apply to the live map at once
		// and have no rollback.
		try {
			relationshipMgmtLock.lock();
			if (add) {
				addRelationshipsToCache(parentId, childIds);
			} else {
				removeRelationshipsFromCache(parentId, childIds);
			}
		} finally {
			relationshipMgmtLock.unlock();
		}		
	}
	
	/**
	 * The backup is taken only while holding the lock. Every call must be paired with
	 * unlockRelationshipManagement in a finally block.
	 */
	public static void lockRelationshipManagement() {
		relationshipMgmtLock.lock();
		relationshipCache.createTempRelationshipsCache();
	}
	
	public static void unlockRelationshipManagement() {
		// Restoring before unlocking means that, without a prior commit, the cache reverts to the
		// map as it was at lock time. After a commit this does nothing.
		relationshipCache.restoreRelationshipsCache();
		relationshipMgmtLock.unlock();
	}
	
	public static void commitRelationshipUpdates() {
		// Call this after the database transaction succeeds and before unlocking.
		relationshipCache.commit();
	}
	
	public static Set<Integer> getParentResources(Integer resourceId) {
		try {
			// This reads under the same lock the management calls hold, so the scan does not run
			// while one of them holds it.
			relationshipMgmtLock.lock();
			return relationshipCache.getParentResources(resourceId);
		} finally {
			relationshipMgmtLock.unlock();
		}		
	}
	
	public static Map<Integer, Set<Integer>> getParentResources(Collection<Integer> resourceIds) {
		try {
			relationshipMgmtLock.lock();
			return relationshipCache.getParentResources(resourceIds);
		} finally {
			relationshipMgmtLock.unlock();
		}
	}
}
