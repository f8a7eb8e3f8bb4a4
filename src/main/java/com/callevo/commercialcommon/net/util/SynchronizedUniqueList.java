/*
 * Keeps a LinkedList free of duplicates across threads: add, isEmpty and remove lock the instance,
 * so each equals-based contains check and its change happen together.
 */
package com.callevo.commercialcommon.net.util;

import java.util.LinkedList;
import java.util.List;

public class SynchronizedUniqueList
{
    List items		= new LinkedList();

    public SynchronizedUniqueList()
    {
    }

    public synchronized void add(Object item)
    {
    	if(!items.contains(item))
    		items.add(item);
    }

    public synchronized boolean isEmpty()
    {
        return items.isEmpty();
    }

    public synchronized void remove(Object item)
    {
    	if(items.contains(item))
    		items.remove(item);    	
    }
}
