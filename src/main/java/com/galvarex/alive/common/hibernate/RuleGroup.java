/*
 * Serializable bean for a set of Rule objects belonging to one resource id;
 * GroupDAO.loadRuleGroups selects these by resourceId, and GroupDAO.removeMembershipDefinition
 * deletes their rules before the groups themselves.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class RuleGroup implements Serializable {

    // Fields    

     private int ruleGroupId;
     private int resourceId;
     /**
      * Starts as an empty set, so getRules does not return null after the default or minimal
      * constructor; the full constructor and setRules store the caller's set as given, including
      * null.
      */
     private Set<Rule> rules = new HashSet<>(0);

    // Constructors

    /** default constructor */
    public RuleGroup() {
    }

    
    /** minimal constructor */
    public RuleGroup(int ruleGroupId, int resourceId) {
        this.ruleGroupId = ruleGroupId;
        this.resourceId = resourceId;
    }
    
    /** full constructor */
    public RuleGroup(int ruleGroupId, int resourceId, Set<Rule> rules) {
        this.ruleGroupId = ruleGroupId;
        this.resourceId = resourceId;
        this.rules = rules;
    }

   
    // Property accessors

    public int getRuleGroupId() {
        return this.ruleGroupId;
    }
    
    public void setRuleGroupId(int ruleGroupId) {
        this.ruleGroupId = ruleGroupId;
    }
    
   
    public int getResourceId() {
        return this.resourceId;
    }
    
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

   
    public Set<Rule> getRules() {
        return this.rules;
    }
    
    public void setRules(Set<Rule> rules) {
        this.rules = rules;
    }

}
