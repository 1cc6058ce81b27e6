package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.hibernate.dao.BaseDAO;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

/**
 * In memory cache of resource relationships. The data is loaded from database and supported updates/queries only in memory.
 *
 */
public class RelationshipCache {

	private static final Logger logger = Logger.getLogger(RelationshipCache.class);
	
	/**
	 * Caps the recursion in hasCycles. At this depth the walk stops, logs a warning and treats
	 * that branch as cycle-free.
	 */
	private static final int MAX_DEPTH = 100;
	
	// Replaced by a copy while relationship management is locked, see createTempRelationshipsCache
	private volatile Map<Integer, Set<Integer>> relationships = new ConcurrentHashMap<Integer, Set<Integer>>();
	
	/**
	 * This is non-null only between createTempRelationshipsCache and commit or restore. It holds
	 * the map that was live when the lock was taken.
	 */
	private volatile Map<Integer, Set<Integer>> storedRelationships = null;
	
	/**
	 * Load relationships in memory from database
	 * @param dao 
	 */
	public void loadRelationshipCache(CommonBaseDAO dao) {
		long time = System.currentTimeMillis();
		// The map is emptied before reloading, so parents no longer in ResourceMap do not keep
		// their old children.
		relationships.clear();
		logger.info("Loading relationship cache");
		// Ordering by parent delivers each parent's rows together, so the loop can build one child
		// set per parent in a single pass.
		String sql = "select PARENT_RESOURCE_ID, CHILD_RESOURCE_ID from ResourceMap order by 1";
		SQLQuery query = dao.getHbSession().createSQLQuery(sql);
		query.addScalar("PARENT_RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("CHILD_RESOURCE_ID", Hibernate.INTEGER);
		List<Object[]> results = BaseDAO.getQueryArrayResults(query);

		Integer lastParentResourceId = null;
		Set<Integer> lastParentResourceChildren = null;
		for (Object[] result: results) {
			Integer parentId = (Integer)result[0];
			Integer childId = (Integer)result[1];
			// A change of parent id starts a fresh set. For example, rows (1,5),(1,6),(2,5) give
			// {1:{5,6}, 2:{5}}. If a parent's rows were not contiguous, its later run would
			// replace the earlier set.
			if (lastParentResourceId == null || !lastParentResourceId.equals(parentId)) {
				lastParentResourceChildren = new HashSet<Integer>();
				lastParentResourceId = parentId;
				relationships.put(lastParentResourceId, lastParentResourceChildren);
			}			
			
			lastParentResourceChildren.add(childId);
		}
		logger.info("Done loading relationships cache in " + (System.currentTimeMillis() - time));
	}
	
	/**
	 * Given a parent resource id and list of children, it filters out the children that will result in cycles in the graph.
	 * @param parentResourceId
	 * @param childResourceIds
	 */
	public void filterCyclicalRelationships(Integer parentResourceId, Collection<Integer> childResourceIds) {
		// Need to check all the children to see if they have relationship to parent either directly or indirectly.
		// Basically if a child has proxy's view to parent then we already have a cycle and hence no need to store this child.
		// In short, no child needs to be part of parent directly as well as indirectly.
		
		// First rule, no child needs to be part of parent directly as well as indirectly. ChildResourceIds should not contain any of the already existing childs of parent.
		Set<Integer> existingChildren = getChildResources(parentResourceId);
		int sizeBefore = childResourceIds.size();
		// getChildResources returns null for a parent with no cached entry.
		if (existingChildren != null && !existingChildren.isEmpty()) {
			childResourceIds.removeAll(existingChildren);
		}		
		int sizeAfter = childResourceIds.size();
		if (sizeAfter != sizeBefore && logger.isDebugEnabled()) {
			logger.debug("Filtering " + (sizeBefore - sizeAfter) + " existing child resources of resource " + parentResourceId);
		} 

		// Second rule. Each of child should be checked for non-cyclical relationship. 
		Iterator<Integer> it = childResourceIds.iterator();
		while (it.hasNext()) {
			Integer childId = it.next();
			// Adding parent to child closes a cycle when the parent is reachable from the child,
			// including when the child is the parent itself.
			if (hasCycles(childId, parentResourceId, 0)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Filtering resource " + childId + " because of cyclical relationships after adding to parent " + parentResourceId);
				}
				it.remove();
			}
		}
	}
	
	/**
	 * Method will recursively check to see if por will have cycles in the graph.
	 * 
	 * @param childResourceId
	 * @param parentResourceId
	 * @param depth
	 * @return
	 */
	private boolean hasCycles(Integer childResourceId, Integer parentResourceId, int depth) {

		// This catches both a self-link and arriving back at the parent during the walk.
		if (childResourceId.equals(parentResourceId)) {
			return true;
		}
		
		Set<Integer> childsChildren = relationships.get(childResourceId);
		if (childsChildren != null) {
			if (childsChildren.contains(parentResourceId)) {
				return true;
			}
			// depth starts at 0. Beyond MAX_DEPTH levels the walk stops, so a cycle deeper than
			// that is not detected.
			if (depth < MAX_DEPTH) {
				for (Integer child: childsChildren) {
					if (hasCycles(child, parentResourceId, depth + 1)) {
						return true;
					}				
				}
			} else {
				logger.warn("Reached max depth of " + MAX_DEPTH + "." + " So terminating cycle check for parent = " + parentResourceId + " curChild = " + childResourceId);
			}
		}
		return false;
	}
	
	/**
	 * Add new relationships to existing cache 
	 * @param parentId 
	 * @param childIds 
	 */
	public void addRelationshipsToCache(Integer parentId, Collection<Integer> childIds) {
		Set<Integer> children = relationships.get(parentId); 
		if (children == null) {
			children = new HashSet<Integer>();
			// Parents created here get a synchronized set. Sets built by loadRelationshipCache are
			// plain HashSets.
			relationships.put(parentId, Collections.synchronizedSet(children));
		}
		children.addAll(childIds);
	}
	
	/**
	 * For the given parent id, remove the specified child ids from relationship cache
	 * @param parentId
	 * @param childIds
	 */
	public void removeRelationshipsFromCache(Integer parentId, Collection<Integer> childIds) {
		Set<Integer> children = relationships.get(parentId);
		if (children != null) {		
			children.removeAll(childIds);
		}
	}
	
	/**
	 * Get the child resources for the given parentId
	 * @param parentId 
	 * @return
	 */
	public Set<Integer> getChildResources(Integer parentId) {
		Set<Integer> children = relationships.get(parentId);
		if (children != null) {
			// The view is read-only but backed by the live set, so later cache changes show
			// through it.
			return Collections.unmodifiableSet(children);
		}
		return null;
	}
	
	/**
	 * Temporarily store current relationships in a back up. This can be used to restore the relationships back after db transaction failure.
	 * This is one way rollback mechanism for relationships.
	 */
	public void createTempRelationshipsCache () {
		// The live map becomes the backup and work continues on a copy. The child sets are copied
		// too, so changes to them do not reach the backup.
		storedRelationships = relationships;
		relationships = copyRelationships();
	}
	
	/**
	 * Restore the relationships from back up. Unsaved relationships will be lost but this is needed in case of 
	 * db transactions happen to fail. 
	 */
	public void restoreRelationshipsCache() {
		// This does nothing when no backup exists, so after commit it keeps the current map.
		if (storedRelationships != null) {
			relationships = storedRelationships;
			storedRelationships = null;
		}
	}
	
	public void commit() {
		// Dropping the backup makes the restore done on unlock a no-op, which keeps the updates.
		storedRelationships = null;
	}
	
	/**
	 * Returns a copy of the relationships cache
	 *
	 */
	public Map<Integer, Set<Integer>> copyRelationships() {
		Map<Integer, Set<Integer>> copyRelationships = new ConcurrentHashMap<Integer, Set<Integer>>(relationships.size());
		for (Map.Entry<Integer, Set<Integer>> entry: relationships.entrySet()) {
			// Each child set is copied, so callers can change the result without touching the
			// cache. The map is concurrent, as createTempRelationshipsCache makes it the live one.
			copyRelationships.put(entry.getKey(), new HashSet<Integer>(entry.getValue()));
		}
		return copyRelationships;
	}
	
	/**
	 * Returns parents for the given resource id
	 * @param resourceId
	 * @return
	 */
	public Set<Integer> getParentResources(Integer resourceId) {
		// This scans every parent entry. The result is an empty set when nothing has the resource
		// as a child.
		Set<Integer> parents = new HashSet<Integer>();
		for (Map.Entry<Integer, Set<Integer>> entry: relationships.entrySet()) {
			Set<Integer> children = entry.getValue();
			if (children != null && children.contains(resourceId)) {
				parents.add(entry.getKey());
			}
		}
		return parents;
	}
	

	/**
	 * Returns a map of parent resource ids for the given collection of resourceIds. A resourceId can have 
	 * >= one parent, hence >= one parentId.
	 * We get parents based on associated so using existing relationship cache
	 * 
	 * @param resourceIds
	 */
	public Map<Integer, Set<Integer>> getParentResources(Collection<Integer> resourceIds) {
		Map<Integer, Set<Integer>> parentsMap = new HashMap<Integer, Set<Integer>>();
		
		for (Map.Entry<Integer, Set<Integer>> entry: relationships.entrySet()) {
			Set<Integer> children = entry.getValue();
			if (children != null && !children.isEmpty()) {
				// Ids with no parent get no key in the result. A null id throws
				// NullPointerException when it is unboxed to int.
				for (int resourceId: resourceIds) {
					if (children.contains(resourceId)) {
						Set<Integer> parents = parentsMap.get(resourceId);
						if (parents == null) {
							parents = new HashSet<Integer>();
							parentsMap.put(resourceId, parents);
						}
						parents.add(entry.getKey());
					}
				}
			}
		}
		return parentsMap;
	}
}
