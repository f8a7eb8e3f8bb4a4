/*
 * Instantiates each discovered class that implements IPlugin, other than IPlugin itself, through
 * its no-argument constructor. It reports each instance to the listener through onXPluginFound.
 * Failures to instantiate are logged and the class is skipped.
 */
package com.att.halox.common.pluginBoss;

import com.att.halox.common.core.PluginDiscoveryListener;
import com.att.halox.common.utils.LogUtils;
import com.mycomm.IProtocol.bridge.IPlugin;

public class IpluginProcessor implements ClzzProcessor 
{
	
	@Override
	public void processClazz(Class c,PluginDiscoveryListener listener) 
	{		
		// Filter 1: all classes have to have parent IPlugin
		if (IPlugin.class.isAssignableFrom(c) && c != IPlugin.class)
		{
			try {
				// Abstract implementations or ones without an accessible no-argument constructor
				// throw here and are only logged.
				Object obj=c.newInstance();
				if (obj == null)
				{				    	
					return;
				}
		    	if(obj instanceof IPlugin )	
		    	{			    		
		    		LogUtils.d(IpluginProcessor.class.getSimpleName(), "the obj is IPlugin type,Loading class "+c.getSimpleName()+" successfully! ");
					// The listener receives a fresh instance each time this class is processed.
					listener.onXPluginFound((IPlugin)obj);
				}
		    	else
		    	{
			    	LogUtils.d(IpluginProcessor.class.getSimpleName(), "the obj is not IPlugin type");
		    	}
				
			} catch (InstantiationException
					| IllegalAccessException e) {				
				LogUtils.e(IpluginProcessor.class.getSimpleName(), e.getMessage());
			}
		
		}
		
	}

}
