/*
 * Searches a menu and its nested submenus for the first item whose display name equals the given
 * name. It returns the match's position as a pair of indices, with {-1, -1} when nothing matches.
 */
package com.callevo.copilotcommercial.filter.util;

import com.callevo.commercialcommon.lib.net.asws.domain.data.MenuItem2;

public abstract class MenuUtils
{
    /** Finds item path by item name. */
    public static int[] findItemPath(String itemName, MenuItem2[] menu)
    {
        // A top-level match leaves the second slot at -1. A match inside a submenu fills both
        // slots.
        int[] index = new int[]{-1, -1};    // default result - item not found
        
        if (menu != null)
        {
            for (int i = 0; i < menu.length; i++)
            {
                MenuItem2 item = menu[i];
                if (item.displayName.equals(itemName))
                {
                    index[0] = i;
                    return index;
                }

                if (item.entryType == MenuItem2.EntryType.SubMenu)
                {
                    // Only the first slot of the nested result is kept, so a deeper match reports
                    // just two levels. For example, a match at menu[2].subItems[4].subItems[1]
                    // returns {2, 4}.
                    int j = findItemPath(itemName, item.subItems)[0];
                    if (j >= 0)
                    {
                        index[0] = i;
                        index[1] = j;
                        return index;
                    }
                }
            }
        }
        
        return index;
    }
}
