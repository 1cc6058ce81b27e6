package com.galvarex.alive.common.hibernate.util;

import java.util.Collection;
import java.util.Set;

/**
 * One relationship change of a parent resource: the children to add or remove, and whether the
 * parent's existing children are cleared first (only those of childKindsToClear adapter kinds when
 * that set is given).
 */
public class RelationshipInfo {
	private final Integer parentId;
	private final Collection<Integer> childIds;
	private final boolean isClearFirst;
	private final boolean isAdd;
	// null means every existing child may be cleared
	private Set<String> childKindsToClear;
	
	public RelationshipInfo(Integer parentId, Collection<Integer> childIds, boolean isClearFirst, boolean isAdd) {
		this.parentId = parentId;
		this.childIds = childIds;
		this.isClearFirst = isClearFirst;
		this.isAdd = isAdd;
	}

	public Integer getParentId() {
		return parentId;
	}

	public Collection<Integer> getChildIds() {
		return childIds;
	}

	public boolean isClearFirst() {
		return isClearFirst;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public Set<String> getChildKindsToClear() {
		return childKindsToClear;
	}

	public void setChildKindsToClear(Set<String> childKindsToClear) {
		this.childKindsToClear = childKindsToClear;
	}
}
