/*
 * Contract for computing a group's member resource ids, either from given rule groups and
 * inclusion lists or from a stored group's id.
 */
package com.vmware.vcops.group;

import com.galvarex.alive.common.hibernate.MembershipInclusion;
import com.galvarex.alive.common.hibernate.RuleGroup;

import java.util.Collection;
import java.util.List;

public interface GroupMembershipResolver {
    Collection<Integer> resolveMembers(List<RuleGroup> ruleGroups, List<MembershipInclusion> membershipInclusion);

    Collection<Integer> resolveMembers(int groupId);
}
