/*
 * Stores a small inventory and a group definition in one transaction, asks
 * DbGroupMembershipResolver for the group's members, then reads their names back in a second
 * transaction. Both transactions use the same CommonBaseDAO. The first transaction returns only
 * the group's resource id, and that id is the single value passed to the resolver. The order
 * matters: the group, its RuleGroup and its exclusion must already be saved when resolveMembers
 * runs. The result is collected into a TreeSet, so the printed names come out sorted.
 */
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AdapterResourceMap;
import com.galvarex.alive.common.hibernate.MembershipInclusion;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.Rule;
import com.galvarex.alive.common.hibernate.RuleGroup;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;
import com.vmware.vcops.group.DbGroupMembershipResolver;
import com.vmware.vcops.group.GroupConstants;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stores a few resources in a fresh database, defines a group "Web servers" (virtual machines whose
 * name contains "web", except web-02) and prints the members the library resolves for it.
 *
 * Run from the project root (see README.md):
 * java -cp "target/classes:$(cat target/cp.txt)" examples/GroupMembershipExample.java
 */
public class GroupMembershipExample {

    public static void main(String[] args) {
        CommonBaseDAO dao = new CommonBaseDAO();
        // executeInTransaction hands back the lambda's return value, so groupId is the id of the
        // "Web servers" resource saved below.
        int groupId = dao.executeInTransaction(() -> {
            AdapterKind vmware = new AdapterKind("VMWARE", "vCenter Adapter");
            AdapterKind storage = new AdapterKind("STORAGE", "Storage Adapter");
            dao.save(vmware);
            dao.save(storage);
            ResourceKind vmKind = resourceKind(dao, vmware, "VirtualMachine", 0, 0);
            ResourceKind datastoreKind = resourceKind(dao, storage, "Datastore", 0, 0);
            // Only this kind gets a nonzero type and subtype (8 and 5); it is the kind given to
            // the group resource.
            ResourceKind groupKind = resourceKind(dao, vmware, "Environment", 8, 5);

            // Adapter instance resources are stored with a null adapter instance, so no
            // AdapterResourceMap is saved for them.
            Resource vcenter = resource(dao, "vc-01", resourceKind(dao, vmware, "VMwareAdapter Instance", 0, 0), null);
            Resource array = resource(dao, "array-01", resourceKind(dao, storage, "StorageAdapter Instance", 0, 0), null);
            // Of the stored resources, only web-01 and web-03 pass both rules and are not
            // excluded. db-01 fails the name rule, web-datastore fails the kind rule, and web-02
            // is excluded below.
            resource(dao, "web-01", vmKind, vcenter);
            Resource web02 = resource(dao, "web-02", vmKind, vcenter);
            resource(dao, "web-03", vmKind, vcenter);
            resource(dao, "db-01", vmKind, vcenter);
            resource(dao, "web-datastore", datastoreKind, array);

            // The group: one rule group whose two rules are ANDed, and one excluded resource.
            Resource group = resource(dao, "Web servers", groupKind, null);
            RuleGroup ruleGroup = new RuleGroup();
            ruleGroup.setResourceId(group.getResourceId());
            ruleGroup.getRules().add(new Rule(GroupConstants.RULE_TYPE_OBJECT_KIND_BASED, GroupConstants.RULE_CONDITION_EQUALS, null, "VirtualMachine"));
            ruleGroup.getRules().add(new Rule(GroupConstants.RULE_TYPE_NAME_BASED, GroupConstants.RULE_CONDITION_LIKE, null, "web"));
            dao.save(ruleGroup);
            // The false flag turns this row into the exclusion of web-02 from the group.
            dao.save(new MembershipInclusion(group.getResourceId(), web02.getResourceId(), false));
            return group.getResourceId();
        });

        // This runs after the first transaction has returned.
        Collection<Integer> memberIds = new DbGroupMembershipResolver().resolveMembers(groupId);
        Set<String> members = dao.executeInTransaction(() -> {
            // A TreeSet sorts the names and drops duplicates.
            Set<String> names = new TreeSet<String>();
            for (Integer memberId : memberIds) {
                names.add(dao.findByPK(Resource.class, memberId).getName());
            }
            return names;
        });
        System.out.println("Members of group 'Web servers': " + members);
    }

    private static ResourceKind resourceKind(CommonBaseDAO dao, AdapterKind adapterKind, String key, int type, int subtype) {
        ResourceKind resourceKind = new ResourceKind(key, adapterKind, type, subtype);
        dao.save(resourceKind);
        return resourceKind;
    }

    /** Stores a resource; one with an adapter instance gets the adapter map that makes it collectable. */
    private static Resource resource(CommonBaseDAO dao, String name, ResourceKind kind, Resource adapterInstance) {
        Resource resource = new Resource(name, kind, null);
        dao.save(resource);
        // Only resources given an adapter instance are mapped to it.
        if (adapterInstance != null) {
            dao.save(new AdapterResourceMap(adapterInstance, resource));
        }
        return resource;
    }
}
