/*
 * Mutable holder for one group row that ConfigLoader.LoadGroupFriendlyNameFromGroup returns,
 * filled through its setters. group holds the key that was looked up and groupFriendlyName holds
 * the text to display.
 */
package com.att.halox.HaloCHotUpdate.utils;

/**
 * One row of GroupNames: a group and the name shown for it.
 */
public class RemoteJsonGroupConfig {
    private int id;
    private String group;
    private String groupFriendlyName;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroupFriendlyName() {
        return groupFriendlyName;
    }

    public void setGroupFriendlyName(String groupFriendlyName) {
        this.groupFriendlyName = groupFriendlyName;
    }

    @Override
    public String toString() {
        // Unset Strings print as null and an unset id prints as 0.
        return "RemoteJsonGroupConfig{" +
                "id=" + id +
                ", group=" + group +
                ", groupFriendlyName=" + groupFriendlyName +
                '}';
    }
}
