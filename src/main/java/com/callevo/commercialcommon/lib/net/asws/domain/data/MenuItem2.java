/*
 * Represents one node of a content menu tree: a provider, rule or submenu entry with its display
 * name, value and ids, where submenu entries keep their children in subItems; items order by
 * ascending sortOrder.
 */
package com.callevo.commercialcommon.lib.net.asws.domain.data;

public class MenuItem2 implements Comparable
{
    public static enum EntryType
    {
        Provider, Rule, SubMenu
    }

    public int compareSortOrder(MenuItem2 other)
    {
        // Subtraction yields the sign of the order; for example, 3 against 7 gives -4, so the item
        // with 3 sorts first.
        return sortOrder - other.sortOrder;
    }

    @Override
    public int compareTo(Object another) {
        // The cast means comparing with anything other than a MenuItem2 throws ClassCastException.
        return compareSortOrder((MenuItem2) another);
    }

    public final int sortOrder;
    public final String displayName;
    public final EntryType entryType;
    public final String value;
    public final long providerId;
    public MenuItem2[] subItems;
    public final String ruleId;

    public MenuItem2(int sortOrder, String displayName, EntryType entryType, String value, long providerId, MenuItem2[] subItems, String ruleId)
    {
        this.sortOrder = sortOrder;
        this.displayName = displayName;
        this.entryType = entryType;
        this.value = value;
        this.providerId = providerId;
        this.subItems = subItems;
        this.ruleId = ruleId;
    }
}
