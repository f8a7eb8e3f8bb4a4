/*
 * Tree-shaped rule entry in which each node holds a rule name, a display name, a display order and
 * a list of child NetworkRuleData nodes. Nodes are built either empty or from the three-argument
 * constructor, and children are added through the list that getRules returns.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.util.ArrayList;
import java.util.List;

public class NetworkRuleData {
    /*
     * Static attribute
     */
    public static String DISPLAY_NAME = "displayName";
    public static String ENTRY_TYPE = "entryType";
    public static String PROVIDER_ID = "providerId";
    public static String SORT_ORDER = "sortOrder";
    public static String VALUE = "value";

    /*
     * Instance Variables
     */
    private String displayName;
    private String ruleName;
    private int displayOrder;
    /**
     * Starts as an empty list, so getRules on a new node is not null unless setRules later stores
     * null.
     */
    private List<NetworkRuleData> rules = new ArrayList<NetworkRuleData>();

    public NetworkRuleData() {
    }

    /**
     * Arguments map in this order: name to ruleName, dname to displayName, order to displayOrder.
     * The no-arg constructor leaves both names null and the order 0.
     */
    public NetworkRuleData(final String name, final String dname, final int order) {
        ruleName = name;
        displayOrder = order;
        displayName = dname;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getRuleName() {
        return ruleName;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this node's children.
     */
    public List<NetworkRuleData> getRules() {
        return rules;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayOrder(final int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /*
     * Setter
     */
    public void setRuleName(final String ruleName) {
        this.ruleName = ruleName;
    }

    /**
     * Replaces the list reference outright, discarding any children added through the previous
     * list.
     */
    public void setRules(final List<NetworkRuleData> rules) {
        this.rules = rules;
    }
}
