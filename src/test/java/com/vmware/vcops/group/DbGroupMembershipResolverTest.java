/*
 * Checks DbGroupMembershipResolver against a fixed set of resources stored once per class: kinds
 * with type/subtype pairs, mappings to an adapter instance, parent-child rows, and numeric or text
 * properties. Each test builds Rule and RuleGroup objects with the static helpers. It resolves
 * them through resolveMembers, either by a stored group id or by an in-memory list of rule groups
 * plus inclusions, and compares the returned ids as a set. The expectations pin down four rules:
 * the rules in one group must all match, separate groups add their members together, includes add
 * members while excludes remove them even over an include, and every result must pass the kind and
 * adapter-map filter.
 */
package com.vmware.vcops.group;

import static com.vmware.vcops.group.GroupConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AdapterResourceMap;
import com.galvarex.alive.common.hibernate.AttributeKey;
import com.galvarex.alive.common.hibernate.MembershipInclusion;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.Rule;
import com.galvarex.alive.common.hibernate.RuleGroup;
import com.galvarex.alive.common.hibernate.dao.Action;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;
import com.galvarex.alive.common.hibernate.dao.VoidAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.SQLQuery;
import org.junit.BeforeClass;
import org.junit.Test;

public class DbGroupMembershipResolverTest {
    /**
     * A rule type that the default resolver has no builder for; the tests expect rules of this
     * type to be ignored rather than refused.
     */
    private static final int NO_BUILDER_TYPE = 99;

    // web1 and web2 (KindA, 8/5), db1 (KindB, 8/5) and vm1 (VirtualMachine, a supported key) are
    // the only resources the kind filter lets through.
    private static AdapterKind adapterKind;
    /**
     * Set once by storeResources and read by every test; resolvesStoredGroup adds more rows to the
     * same database but never reassigns these fields.
     */
    private static Resource web1, web2, db1, vm1, unmapped, other, sub8;

    /**
     * Built with its default set of rule builders; only ruleTypesWithoutBuilderAreSkipped makes a
     * resolver with a narrower list.
     */
    private final DbGroupMembershipResolver resolver = new DbGroupMembershipResolver();

    @BeforeClass
    public static void storeResources() {
        // All setup runs in one transaction on one DAO, and the raw SQL inserts below go through
        // that DAO's session alongside the entity saves.
        final CommonBaseDAO dao = new CommonBaseDAO();
        dao.executeInTransaction(new VoidAction() {
            @Override
            public void executeVoid() {
                adapterKind = new AdapterKind("GroupTestAdapter", "Group test adapter");
                dao.save(adapterKind);
                ResourceKind kindA = kind(dao, adapterKind, "KindA", 8, 5);
                ResourceKind kindB = kind(dao, adapterKind, "KindB", 8, 5);
                // The adapter instance resource is saved with no mapping of its own and a 0/0
                // kind, and no test expects it among the results; the other mapped resources point
                // at it through AdapterResourceMap.
                Resource instance = resource(dao, "instance", kind(dao, adapterKind, "GroupTestAdapter Instance", 0, 0), null);
                web1 = resource(dao, "web-01", kindA, instance);
                web2 = resource(dao, "web-02", kindA, instance);
                db1 = resource(dao, "db-01", kindB, instance);
                vm1 = resource(dao, "vm-01", kind(dao, adapterKind, "VirtualMachine", 0, 0), instance);
                // Passing null skips the AdapterResourceMap row, so this KindA resource is left
                // out even though its kind is 8/5.
                unmapped = resource(dao, "web-unmapped", kindA, null);
                other = resource(dao, "web-other", kind(dao, adapterKind, "OtherKind", 1, 5), instance);
                sub8 = resource(dao, "web-sub", kind(dao, adapterKind, "Type8Sub1", 8, 1), instance);

                // web1 is the parent of db1, web2 the parent of vm1
                sql(dao, "insert into resourcemap (parent_resource_id, child_resource_id) values (?, ?)", web1.getResourceId(), db1.getResourceId());
                sql(dao, "insert into resourcemap (parent_resource_id, child_resource_id) values (?, ?)", web2.getResourceId(), vm1.getResourceId());

                // attributeKey returns the generated key id, which the raw inserts below use as
                // attrkey_id.
                int cpu = attributeKey(dao, "cpu|count");
                int os = attributeKey(dao, "config|os");
                // Numeric properties fill the value column and text ones the stringvalue column
                // below; vm1 gets no property rows at all, so no property rule can match it.
                String number = "insert into resourceproperty (resource_id, attrkey_id, value) values (?, ?, ?)";
                sql(dao, number, web1.getResourceId(), cpu, 2.0);
                sql(dao, number, web2.getResourceId(), cpu, 4.0);
                sql(dao, number, db1.getResourceId(), cpu, 8.0);
                // other has the same cpu count as web2, but its kind is 1/5, so the EQUALS 4 check
                // in propertyRules still yields web2 alone.
                sql(dao, number, other.getResourceId(), cpu, 4.0);
                int mem = attributeKey(dao, "mem|size");
                sql(dao, number, web1.getResourceId(), mem, 1024.0);
                sql(dao, number, db1.getResourceId(), mem, 512.0);
                String text = "insert into resourceproperty (resource_id, attrkey_id, stringvalue) values (?, ?, ?)";
                sql(dao, text, web1.getResourceId(), os, "linux");
                sql(dao, text, web2.getResourceId(), os, "windows");
                sql(dao, text, db1.getResourceId(), os, "linux-rhel");
            }
        });
    }

    @Test
    public void resolvesStoredGroup() {
        final CommonBaseDAO dao = new CommonBaseDAO();
        final Resource group = dao.executeInTransaction(new Action<Resource>() {
            @Override
            public Resource execute() {
                // resolveMembers(int) is given only this group's id, so everything it uses must
                // come from the RuleGroup and MembershipInclusion rows saved here under that id.
                Resource group = resource(dao, "my group", kind(dao, adapterKind, "StoredGroupKind", 8, 5), null);
                int groupId = group.getResourceId();
                dao.save(storedGroup(groupId, rule(RULE_TYPE_OBJECT_KIND_BASED, RULE_CONDITION_EQUALS, null, "KindA")));
                dao.save(storedGroup(groupId, rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_EQUALS, null, "vm-01")));
                dao.save(new MembershipInclusion(groupId, db1.getResourceId(), true));
                dao.save(new MembershipInclusion(groupId, web2.getResourceId(), false));
                return group;
            }
        });

        // KindA gives web1 and web2, and the name rule gives vm1; including db1 adds it and
        // excluding web2 removes it, leaving {web1, vm1, db1}. The HashSet ignores order and would
        // also hide duplicates.
        assertEquals(ids(web1, vm1, db1), new HashSet<Integer>(resolver.resolveMembers(group.getResourceId())));
    }

    @Test
    public void propertyRules() {
        // numeric values against rp.value
        assertMembers(property(RULE_CONDITION_EQUALS, "cpu|count", "4"), web2);
        // Only resources with a cpu|count row are compared: vm1 has none, so even a not-equal
        // check leaves it out.
        assertMembers(property(RULE_CONDITION_NOT_EQUALS, "cpu|count", "4"), web1, db1);
        assertMembers(property(RULE_CONDITION_LESS_THAN, "cpu|count", "4"), web1);
        assertMembers(property(RULE_CONDITION_GREATER_THAN, "cpu|count", "4"), db1);
        // LIKE tests for a substring: both stored sizes, 1024 and 512, contain a 2.
        assertMembers(property(RULE_CONDITION_LIKE, "mem|size", "2"), web1, db1);
        // text values against rp.stringvalue
        assertMembers(property(RULE_CONDITION_EQUALS, "config|os", "linux"), web1);
        assertMembers(property(RULE_CONDITION_LIKE, "config|os", "inux"), web1, db1);
        // Text is compared by string order: windows and linux-rhel sort after linux-a, while linux
        // is a prefix of linux-a and sorts before it.
        assertMembers(property(RULE_CONDITION_GREATER_THAN, "config|os", "linux-a"), web2, db1);
    }

    @Test
    public void parentAndChildRules() {
        // parent rules: resources with a matching child
        assertMembers(rule(RULE_TYPE_PARENT_BASED, RULE_CONDITION_EQUALS, RULE_PROPERTY_RESOURCE_NAME, "db-01"), web1);
        // Only resources with at least one child take part: web2's child vm-01 differs from db-01,
        // while db1 and vm1 have no children and are not returned.
        assertMembers(rule(RULE_TYPE_PARENT_BASED, RULE_CONDITION_NOT_EQUALS, RULE_PROPERTY_RESOURCE_NAME, "db-01"), web2);
        assertMembers(rule(RULE_TYPE_PARENT_BASED, RULE_CONDITION_LIKE, RULE_PROPERTY_RESOURCE_NAME, "vm"), web2);
        // ID rules carry the resource id as a string value.
        assertMembers(rule(RULE_TYPE_PARENT_BASED, RULE_CONDITION_EQUALS, RULE_PROPERTY_RESOURCE_ID, "" + db1.getResourceId()), web1);
        // child rules: resources with a matching parent
        assertMembers(rule(RULE_TYPE_CHILD_BASED, RULE_CONDITION_EQUALS, RULE_PROPERTY_RESOURCE_NAME, "web-01"), db1);
        // db1 has parent web1 and fails, vm1 has parent web2 and passes, and resources without a
        // parent are never returned.
        assertMembers(rule(RULE_TYPE_CHILD_BASED, RULE_CONDITION_NOT_EQUALS, RULE_PROPERTY_RESOURCE_ID, "" + web1.getResourceId()), vm1);
    }

    @Test
    public void kindAndNameRulesAndKindFilter() {
        assertMembers(rule(RULE_TYPE_OBJECT_KIND_BASED, RULE_CONDITION_EQUALS, null, "KindA"), web1, web2);
        // The instance resource is not KindA either, but it has no adapter map, so only db1 and
        // vm1 remain.
        assertMembers(rule(RULE_TYPE_OBJECT_KIND_BASED, RULE_CONDITION_NOT_EQUALS, null, "KindA"), db1, vm1);
        assertMembers(rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_EQUALS, null, "web-01"), web1);
        assertMembers(rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_NOT_EQUALS, null, "web-01"), web2, db1, vm1);
        // web-unmapped has no adapter map, web-other is not 8/5, web-sub is 8 but not subtype 5
        assertMembers(rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_LIKE, null, "web"), web1, web2);
        // Of the resources stored in setup, all but instance contain a dash; the filter cuts those
        // seven down to these four.
        assertMembers(rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_LIKE, null, "-"), web1, web2, db1, vm1);
    }

    @Test
    public void ruleGroupsAndLists() {
        // Both rules of this group must hold: web-02 is KindA but lacks 01, and db-01 contains 01
        // but is KindB, so only web1 passes.
        RuleGroup kindAAndWeb01 = group(rule(RULE_TYPE_OBJECT_KIND_BASED, RULE_CONDITION_EQUALS, null, "KindA"),
                rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_LIKE, null, "01"));
        RuleGroup db = group(rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_EQUALS, null, "db-01"));
        // Empty groups are mixed in to show that they add no members rather than matching
        // everything.
        List<RuleGroup> groups = Arrays.asList(group(), kindAAndWeb01, group(), db);

        assertEquals(ids(web1, db1), resolve(groups));
        // The include adds vm1, which no rule matches, and the exclude removes db1, which the db
        // group matched.
        assertEquals(ids(web1, vm1), resolve(groups, inclusion(vm1, true), inclusion(db1, false)));
        // an include counts even when no rule matches; an exclude wins over an include
        assertEquals(ids(web2), resolve(Collections.singletonList(group()), inclusion(web2, true)));
        assertEquals(ids(web2), resolve(Collections.<RuleGroup>emptyList(), inclusion(web2, true), inclusion(vm1, true), inclusion(vm1, false)));
        // includes pass through the kind filter too
        assertEquals(ids(), resolve(Collections.<RuleGroup>emptyList(), inclusion(unmapped, true), inclusion(other, true), inclusion(sub8, true)));
    }

    @Test
    public void ruleTypesWithoutBuilderAreSkipped() {
        Rule noBuilder = rule(NO_BUILDER_TYPE, RULE_CONDITION_EQUALS, null, "x");
        // The type-99 rule is dropped from the group, and the name rule alone decides the result.
        assertMembers(group(noBuilder, rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_EQUALS, null, "web-02")), web2);
        // a rule group left with no rule is dropped like an empty one
        assertEquals(ids(web1, vm1), resolve(Arrays.asList(group(rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_EQUALS, null, "web-01")),
                group(noBuilder)), inclusion(vm1, true)));

        // With only NameRuleSqlBuilder, object-kind rules become builderless: group(kindB) ends up
        // empty and is dropped, and the mixed group reduces to name LIKE web.
        DbGroupMembershipResolver nameOnly = new DbGroupMembershipResolver(Collections.<RuleSqlBuilder>singletonList(new NameRuleSqlBuilder()));
        Rule kindB = rule(RULE_TYPE_OBJECT_KIND_BASED, RULE_CONDITION_EQUALS, null, "KindB");
        List<RuleGroup> groups = Arrays.asList(group(kindB), group(kindB, rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_LIKE, null, "web")));
        assertEquals(ids(web1, web2), new HashSet<Integer>(nameOnly.resolveMembers(groups, Collections.<MembershipInclusion>emptyList())));
    }

    @Test
    public void builderErrors() {
        // Each case pairs a rule type with a condition that resolving must refuse by throwing
        // IllegalArgumentException; condition 5 is simply a value the property rule does not
        // accept.
        assertRefused(rule(RULE_TYPE_NAME_BASED, RULE_CONDITION_LESS_THAN, null, "web"));
        assertRefused(rule(RULE_TYPE_OBJECT_KIND_BASED, RULE_CONDITION_LIKE, null, "KindA"));
        assertRefused(rule(RULE_TYPE_PARENT_BASED, RULE_CONDITION_GREATER_THAN, RULE_PROPERTY_RESOURCE_NAME, "web"));
        assertRefused(property(5, "cpu|count", "4"));
        assertRefused(rule(RULE_TYPE_CHILD_BASED, RULE_CONDITION_LIKE, RULE_PROPERTY_RESOURCE_ID, "1"));
        try {
            // A builder called directly with a rule type it does not handle must throw
            // IllegalArgumentException too.
            new NameRuleSqlBuilder().toWhereStatement(rule(RULE_TYPE_OBJECT_KIND_BASED, RULE_CONDITION_EQUALS, null, "KindA"));
            fail("a rule of another type was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Fails with the rule's type and condition in the message if resolving succeeds; the expected
     * exception is swallowed.
     */
    private void assertRefused(Rule rule) {
        try {
            resolve(Collections.singletonList(group(rule)));
            fail("rule accepted: type " + rule.getType() + ", condition " + rule.getCondition());
        } catch (IllegalArgumentException expected) {
        }
    }

    private void assertMembers(Rule rule, Resource... expected) {
        assertMembers(group(rule), expected);
    }

    private void assertMembers(RuleGroup group, Resource... expected) {
        assertEquals(ids(expected), resolve(Collections.singletonList(group)));
    }

    /**
     * Hands the inclusions straight to the resolver instead of storing them, and turns the result
     * into a set so order does not matter.
     */
    private Set<Integer> resolve(List<RuleGroup> groups, MembershipInclusion... inclusions) {
        return new HashSet<Integer>(resolver.resolveMembers(groups, Arrays.asList(inclusions)));
    }

    private static Set<Integer> ids(Resource... resources) {
        Set<Integer> ids = new HashSet<Integer>();
        for (Resource resource : resources) {
            ids.add(resource.getResourceId());
        }
        return ids;
    }

    private static Rule property(int condition, String key, String value) {
        return rule(RULE_TYPE_PROPERTY_BASED, condition, key, value);
    }

    private static Rule rule(int type, int condition, String property, String value) {
        return new Rule(type, condition, property, value);
    }

    /**
     * Rules go into a HashSet, so a group's rules carry no order; called with no arguments, it
     * gives an empty group.
     */
    private static RuleGroup group(Rule... rules) {
        RuleGroup group = new RuleGroup();
        group.setRules(new HashSet<Rule>(Arrays.asList(rules)));
        return group;
    }

    /**
     * Ties the group to a group resource id so it can be saved and then found by
     * resolveMembers(int).
     */
    private static RuleGroup storedGroup(int groupId, Rule... rules) {
        RuleGroup group = group(rules);
        group.setResourceId(groupId);
        return group;
    }

    private static MembershipInclusion inclusion(Resource resource, boolean include) {
        // Group id 0 is used because these inclusions are passed to resolveMembers directly and
        // never saved.
        return new MembershipInclusion(0, resource.getResourceId(), include);
    }

    private static ResourceKind kind(CommonBaseDAO dao, AdapterKind adapterKind, String key, int type, int subtype) {
        ResourceKind kind = new ResourceKind(key, adapterKind, type, subtype);
        dao.save(kind);
        return kind;
    }

    /**
     * A null adapterInstance leaves the resource with no AdapterResourceMap row, and the tests
     * show that such a resource is filtered out.
     */
    private static Resource resource(CommonBaseDAO dao, String name, ResourceKind kind, Resource adapterInstance) {
        Resource resource = new Resource(name, kind, null);
        dao.save(resource);
        if (adapterInstance != null) {
            dao.save(new AdapterResourceMap(adapterInstance, resource));
        }
        return resource;
    }

    private static int attributeKey(CommonBaseDAO dao, String key) {
        AttributeKey attributeKey = new AttributeKey(key);
        dao.save(attributeKey);
        return attributeKey.getAttrkeyId();
    }

    /**
     * Binds parameters by zero-based position in the order of the ? marks, on the DAO's own
     * Hibernate session.
     */
    private static void sql(CommonBaseDAO dao, String sql, Object... parameters) {
        SQLQuery query = dao.getHbSession().createSQLQuery(sql);
        for (int i = 0; i < parameters.length; i++) {
            query.setParameter(i, parameters[i]);
        }
        query.executeUpdate();
    }
}
