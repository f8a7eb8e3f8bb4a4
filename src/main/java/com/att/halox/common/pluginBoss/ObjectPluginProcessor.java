/*
 * Recognises object-based plugins by simple class name rather than by interface, since they need
 * not implement IPlugin. For a matching class it creates an instance and looks up PluginID,
 * installPlugin, runPlugin and uninstallPlugin by reflection. It calls PluginID to get the
 * plugin's id, then wraps the id, instance and methods in a BridgeReflect for the listener. Any
 * reflection failure is logged and the class is dropped.
 */
package com.att.halox.common.pluginBoss;

import com.att.halox.common.bridge.BridgeReflect;
import com.att.halox.common.bridge.PluginBridgeClassName;
import com.att.halox.common.core.PluginDiscoveryListener;
import com.att.halox.common.utils.LogUtils;
import com.mycomm.itool.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ObjectPluginProcessor implements ClzzProcessor 
{
	/**
	 * Simple class names accepted as object-based plugins; only LogHotPluginSupport is listed.
	 */
	private static final PluginBridgeClassName[] allPlugins_independent = new PluginBridgeClassName[]{PluginBridgeClassName.LogHotPluginSupport};

	/**
	 * Returns true only on an exact, case-sensitive match against one listed value; null or empty
	 * names give false.
	 */
	private static boolean isThePluginClass(String clzzName)
	{		
		if(StringUtil.isEmpty(clzzName)) 
		{
			return false;
		}
		
		for(PluginBridgeClassName p : allPlugins_independent)
		{
			if(clzzName.equals(p.getValue()))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * verify clzz_plugin is a valid plugin_objectbased
	 */
	@Override
	public void processClazz(Class c,PluginDiscoveryListener listener) {
	
		// runPlugin is only found if it takes exactly (String, Object, Object).
		Class[] params = new Class[]{String.class,Object.class,Object.class};
		try 
		{
			// Name filtering happens before instantiation, so non-matching classes are never
			// constructed.
			if(!isThePluginClass(c.getSimpleName())) 
			{ 
				return;
			}
			
		
			Object clz_obj = c.newInstance();
			
			if (clz_obj == null)
			{
				LogUtils.d("DefaultPluginManager", "clz_obj instance is null in initPlugins...... ");
				return;
			}
			
			LogUtils.d("DefaultPluginManager", "Loading class "+c.getSimpleName()+" ........... ");
				
			// getDeclaredMethod sees only methods declared in this class, not inherited ones; a
			// missing method throws NoSuchMethodException, which the catch below logs.
			Method pid =c.getDeclaredMethod("PluginID");
			Method install =c.getDeclaredMethod("installPlugin");
			
			Method run =c.getDeclaredMethod("runPlugin", params);
			Method uninstall =c.getDeclaredMethod("uninstallPlugin");

			//objert based plugin verification for methods
			
			if(pid == null || install == null || run == null || uninstall == null)
			{
				LogUtils.d(ObjectPluginProcessor.class.getSimpleName(), "invalid IMethod ........ ");
				return;
			}
			
			// PluginID is called with no arguments and its result becomes the id given to
			// BridgeReflect.
			Object pId= pid.invoke(clz_obj);         
			if (pId != null) 
			{
				LogUtils.d(ObjectPluginProcessor.class.getSimpleName(), "Loading plugin "+pId+" ........... ");
				listener.onObjectBasedPluginFound(new BridgeReflect((String)pId, clz_obj, install, run, uninstall));
			}
			else 
			{
				LogUtils.e(ObjectPluginProcessor.class.getSimpleName(), "Plugin id is null in "+c.getSimpleName());
			}
			LogUtils.d(ObjectPluginProcessor.class.getSimpleName(), "Loading class "+c.getSimpleName()+" successfully! ");
			
		} catch (InstantiationException | IllegalAccessException
				| NoSuchMethodException | SecurityException
				| IllegalArgumentException | InvocationTargetException e) {
			LogUtils.e(ObjectPluginProcessor.class.getSimpleName(), e.getMessage());
		}
	}

}
