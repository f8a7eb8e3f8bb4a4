/*
 * Checks whether a discovered class carries the EndPointOverWriter annotation and, if it does,
 * creates an instance through its no-argument constructor. It then passes that instance, with the
 * shared holder from GlobalUniqueEndpointsHolder, to EndPointObject2BeanCopy.Object2BeanCopy. The
 * listener argument is not used, and instantiation errors are logged rather than thrown.
 */
package com.att.halox.common.pluginBoss;

import com.att.halox.common.core.PluginDiscoveryListener;
import com.att.halox.common.utils.EndPointObject2BeanCopy;
import com.att.halox.common.utils.GlobalUniqueEndpointsHolder;
import com.att.halox.common.utils.LogUtils;
import com.mycomm.IProtocol.protocol.EndPointOverWriter;

public class EndPointOverWriterProcessor implements ClzzProcessor 
{
	
	@Override
	public void processClazz(Class c,PluginDiscoveryListener listener) 
	{
		
		boolean isEndPointOverWriterPresent =    c.isAnnotationPresent(EndPointOverWriter.class);

		if(isEndPointOverWriterPresent){
			try {
				  LogUtils.d(EndPointOverWriterProcessor.class.getSimpleName(), "isEndPointOverWriterPresent: "+isEndPointOverWriterPresent);
					// newInstance needs an accessible no-argument constructor and fails with
					// InstantiationException for abstract classes or interfaces; both failures
					// land in the catch below.
					Object obj=c.newInstance();
					if (obj == null)
					{				    	
						return;
					}
		    		LogUtils.d(EndPointOverWriterProcessor.class.getSimpleName(), "start to copy object based endpoint! ");
		    		// The annotated object's endpoint data goes into the one global holder, so
		    		// later processed classes write to the same holder.
		    		EndPointObject2BeanCopy.Object2BeanCopy(obj,GlobalUniqueEndpointsHolder.getEndpointHolder());
					
				} catch (InstantiationException
						| IllegalAccessException e) {				
					LogUtils.e(IpluginProcessor.class.getSimpleName(), e.getMessage());
				}
			
		}
		
	}

}
