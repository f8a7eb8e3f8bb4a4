/*
 * Parses a VOD provider list response into a VodProviderResponse carrying a returnStatus block and
 * a list of VodProviderData. One pull-parser pass creates the result and the list on the
 * start-document event, then fills the status from returnStatus children until that tag closes. It
 * builds one provider per item from the item's attributes and child tags. Each provider joins the
 * list on its item end tag. The list is set on the result only when the vodProvidersResponse
 * closing tag is reached, which also stops the loop.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.VodProviderResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProviderData;
import com.callevo.commercialcommon.lib.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VodChannelResponseParser {
	
	//Response
	private final static String VODCHANNELRESPONSE = "vodProvidersResponse";
	//Return Status tags
	private final static String RETURNSTATUS = "returnStatus";
	private final static String STATUS = "status";
	private final static String ETOKEN = "eToken";
	private final static String STATUSTEXT = "statusText";
	//Info tags
	private final static String ITEM = "item";
	private final static String PROVIDERID = "providerId";
	private final static String VODPROVIDERID = "vodProviderId";
	private final static String PROVIDERDESC = "providerDesc";
	private final static String MAJORCHANNEL = "majorChannelNumber";
	private final static String SHORTNAME = "shortName";
	private final static String LONGNAME = "longName";
	private final static String ADULTCHANNEL = "isAdult";
	private final static String ACTIVECHANNEL = "isActive";
	private final static String LOGOINDEX = "logoIndex";
	private final static String PROVIDERNAME = "providerName";


	  /**
	    * This method constructs the VodProviderResponse object by parsing the XML response which it gets as input
	    * An XmlPullParser is used for parsing XMLs 
	    *
	    * @param  stream 
	    * @return VodProviderResponse instantiated object
	    * 
	    */ 
	public static VodProviderResponse parse(InputStream stream) throws XmlPullParserException, IOException{
		   
		// returnStatusFound turns off status handling once returnStatus closes, so later tags
		// reach the item branches. foundEndTag ends the loop at the root's closing tag.
		boolean returnStatusFound= false;
		VodProviderResponse searchResponse = null;
		VodProviderData tempSearchResponse = null;
		List<VodProviderData> tempSearchResponseList = null;
	    Map<String, String> tempHandlingGroups= new HashMap<String, String>();
	     StatusResponse tempParseStatus = null;
	     XmlPullParser xmlPullParser = Xml.newPullParser();
	     boolean foundEndTag = false;
	     xmlPullParser.setInput(stream, null);
	     int event = xmlPullParser.getEventType();
	     
	     while(event != XmlPullParser.END_DOCUMENT && !foundEndTag){
	    	    switch(event){
  	    	         case XmlPullParser.START_DOCUMENT:
  	    	        		// Fresh input reports START_DOCUMENT as its first event, so the result
  	    	        		// and the list exist before any tag arrives.
  	    	        		searchResponse=new VodProviderResponse(); 	    	        		  
  	    	        		tempSearchResponseList=new ArrayList<VodProviderData>();
  	    	        		 	    	        		  
  	    	    			break;
  	    	    			
  	    	    	    case XmlPullParser.START_TAG:
  	    	    	    	String tagText = xmlPullParser.getName();   
  	    	    	    	//check the top root tag
  			    	        if(tagText.equalsIgnoreCase(RETURNSTATUS))
							{
								tempParseStatus = new StatusResponse();
							}
							else if(tempParseStatus!=null&& !returnStatusFound)	{	
								if(tagText.equalsIgnoreCase(STATUS))																		                    
									tempParseStatus.setStatus(xmlPullParser.nextText());
								else if (tagText.equalsIgnoreCase(ETOKEN))
							    {
							        // nextText moves the parser to this element's END_TAG, and the
							        // loop's next() steps past it, so leaf elements never reach
							        // the END_TAG case.
							        String token = xmlPullParser.nextText();
							        if(token!=null)
							        tempParseStatus.seteToken(token); 
							    }
								else if(tagText.equalsIgnoreCase(STATUSTEXT))
									tempParseStatus.setStatusText(xmlPullParser.nextText());									
							}
							else if(tagText.equalsIgnoreCase(ITEM)){	  	    	 
								tempSearchResponse=new VodProviderData();	
								// Every item attribute is copied into the provider's attribute map
								// under its own name, with no filtering. For example, type="x"
								// rank="2" stores type=x and rank=2 as strings.
								for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
									tempSearchResponse.getAttributeMap().put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
								}
  	    	    	    	}
  	    	    	    	else if(tempSearchResponse!=null){		  	    	    	    			
  	    	    	    			 // Child tags apply to the most recently opened item. The
  	    	    	    			 // reference is not cleared when the item closes.
  	    	    	    			 // majorChannelNumber goes through Integer.parseInt; empty
  	    	    	    			 // or non-numeric text leaves the channel number unset.
  	    	    	    			 if(tagText.equalsIgnoreCase(PROVIDERID))
  	    	    	    		    	 tempSearchResponse.setProviderId(xmlPullParser.nextText());
  	    	    	    			else if(tagText.equalsIgnoreCase(VODPROVIDERID))
  	    	    	    		    	 tempSearchResponse.setVodProviderId(xmlPullParser.nextText());
  	    	    	    		         else if(tagText.equalsIgnoreCase(PROVIDERDESC))
  	    	    	    		        	 tempSearchResponse.setProviderDesc(xmlPullParser.nextText());
  	    	    	    		         else if(tagText.equalsIgnoreCase(MAJORCHANNEL)){
  	    	    	    		        	 String channelText = xmlPullParser.nextText();
  	    	    	    		        	 try {
  	    	    	    		        		 tempSearchResponse.setMajorChannelNo((Integer.parseInt(channelText)));
  	    	    	    		        	 } catch (NumberFormatException e) {
  	    	    	    		        		 // leave the channel number unset
  	    	    	    		        	 }
  	    	    	    		         }
  	    	    	    		         else if(tagText.equalsIgnoreCase(SHORTNAME))
  	    	    	    		        	 tempSearchResponse.setShortName(xmlPullParser.nextText());
  	    	    	    		         else if(tagText.equalsIgnoreCase(LONGNAME))
  	    	    	    		        	 tempSearchResponse.setLongName(xmlPullParser.nextText());
  	    	    	    		         else if(tagText.equalsIgnoreCase(ADULTCHANNEL)){
  	    	    	    		        	 // Boolean.parseBoolean gives true only for "true"
  	    	    	    		        	 // ignoring case, so "1" or "yes" leave the adult and
  	    	    	    		        	 // active flags false.
  	    	    	    		        	 tempSearchResponse.setAdultFlag(Boolean.parseBoolean(xmlPullParser.nextText()));
  	    	    	    		         }	
  	    	    	    		         else if(tagText.equalsIgnoreCase(ACTIVECHANNEL))
  	    	    	    		        	 tempSearchResponse.setActive(Boolean.parseBoolean(xmlPullParser.nextText()));
  	    	    	    		         else if(tagText.equalsIgnoreCase(LOGOINDEX))
  	    	    	    		        	 tempSearchResponse.setLogoId(DateUtils.parseInteger(xmlPullParser.nextText()));  	    	    
  	    	    	    		         else if(tagText.equalsIgnoreCase(PROVIDERNAME))
 	    	    	    		        	 tempSearchResponse.setProviderName(xmlPullParser.nextText());	    	    
   	    	            }
  	    	    	    	    break;
  	    	    	    case XmlPullParser.END_TAG:   	    	  
  	    	    	    	    tagText=xmlPullParser.getName();
  	    	    	    	    // A returnStatus that never closes leaves the result without a
  	    	    	    	    // status and keeps every later tag in the status branch, so no
  	    	    	    	    // items are read.
  	    	    	    	    if (tagText.equalsIgnoreCase(RETURNSTATUS) && tempParseStatus != null) 
							{
								searchResponse.setStatusResponse(tempParseStatus);
								returnStatusFound = true;
							} 
  	    	    	    	    else if(tagText.equalsIgnoreCase(ITEM)&&tempSearchResponse!=null){ 
  	    	    	    	    	// A provider joins the list only on its item's closing tag, so
  	    	    	    	    	// an item still open when the stream ends is dropped.
  	    	    	    	    	tempSearchResponseList.add(tempSearchResponse);  
  	    	    	    	    }
  	    	                    // This check runs apart from the branches above. If the stream
  	    	                    // ends before this tag, the loop exits on END_DOCUMENT and the
  	    	                    // providers are never attached to the result.
  	    	                    if(tagText.equalsIgnoreCase(VODCHANNELRESPONSE))		
  	    	                    {
  	    	                    	searchResponse.setVodProviders(tempSearchResponseList);
									foundEndTag = true;					
								}	  	    	    	    	    
  	    	    	    	break;
  	    	    }
  	    	    // TEXT events between tags match no case and are passed over.
  	    	    event = xmlPullParser.next();
  	    	}
                
	     // May come back without a status or providers when their closing tags are missing from
	     // the stream.
	     return searchResponse;
	   }
}
