/*
 * Parses a premium on-demand channel list into a ListResponse holding a status and a list of
 * VodPremiumChannel objects. Each vodPremiumChannel element becomes one object whose attribute map
 * receives every attribute of its tag, and it is added to the list when the element closes. The
 * status is read from returnStatus and attached when that element closes.
 */
package com.callevo.commercialcommon.lib.net.asws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.asws.domain.ListResponse;
import com.callevo.commercialcommon.lib.net.asws.domain.StatusInfo;
import com.callevo.commercialcommon.lib.net.asws.domain.data.VodPremiumChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class VodPremiumChannelParser {
	private static String RETURN_STATUS_TAG = "returnStatus";
	
	public static ListResponse parseVodPremiumChannelResponse(InputStream in) throws IOException, XmlPullParserException{
		List list = new ArrayList();
		StatusInfo status	= null;
		VodPremiumChannel vodPremiumChannel = null;
		ListResponse listResponse = null;
		XmlPullParser parser = Xml.newPullParser();    
		parser.setInput(in, null);    
		int eventType = parser.getEventType();    
		String name = null;    
		while (eventType != XmlPullParser.END_DOCUMENT){ 
			switch (eventType){    
				case XmlPullParser.START_DOCUMENT:    
				listResponse = new ListResponse();    
				break;    
				case XmlPullParser.START_TAG:    
					name = parser.getName();   
					if (name.equalsIgnoreCase(RETURN_STATUS_TAG)){
						status	= new StatusInfo();
						// Attributes are read by position, so the status must be the first
						// attribute and the status text the second.
						status.setStatus( parser.getAttributeValue(0) );
						status.setStatusText( parser.getAttributeValue(1) );
					}else if(name.equalsIgnoreCase("ruleName")){
						// nextText moves past the ruleName text to its end tag; the text itself is
						// not kept.
						parser.nextText();
					}else if(name.equalsIgnoreCase("vodPremiumChannel")){
						vodPremiumChannel = new VodPremiumChannel();
						int numOfAttr = parser.getAttributeCount();
						for(int i=0;i<numOfAttr;i++){
							// Every attribute is copied under its own name, so the getters find
							// channelId, providerId and channelType in the map.
							vodPremiumChannel.getAttributes().put(parser.getAttributeName(i), parser.getAttributeValue(i));
						}
					}
					break;    
				case XmlPullParser.END_TAG:    
					name = parser.getName();    
					if (name.equalsIgnoreCase(RETURN_STATUS_TAG) && status != null){    
						listResponse.setStatus(status);
					} else if (name.equalsIgnoreCase("vodPremiumChannel") ){
						list.add(vodPremiumChannel);
					}   
                    break;     
			}    
			eventType = parser.next();   
		}		
		// When no channel element appears, an empty list is set.
		listResponse.setItems(list);
		return listResponse;
	}
}
