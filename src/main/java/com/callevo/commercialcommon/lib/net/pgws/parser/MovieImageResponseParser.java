/*
 * Reads a movie images XML reply with a pull parser into a MovieImageResponse that holds a status
 * block and a list of image entries. parse walks the events once. Each closed ITEM goes first
 * through filterImages and then through checkDuplicate against the images already added. As a
 * result the list keeps only entries whose uri contains no "_t" and was not seen before. Status
 * fields are read only between a returnStatus start tag and its end tag, and isStatusPopulated
 * then stops them from being read again.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.MovieImageResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.MovieImageData;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MovieImageResponseParser {

	/**
	 * Element names that parse matches; every comparison ignores case, so "item" and "ITEM" both
	 * match.
	 */
	private static final String MOVIEIMAGESRESPONSE = "movieImagesResponse";
	 private static final String ITEM = "ITEM";
	 private static final String TMSID = "tmsId";
	 private static final String TYPE = "type";
	 private static final String URI = "uri";
	 private static final String CAPTION = "caption";
	 private static final String CATEGORY= "category";
	 private static final String RETURNSTATUS = "returnStatus";
	 private static final String STATUS = "status";
	 private static final String STATUSTEXT = "statusText";
	 private static final String ETOKEN = "eToken";
	
	/**
	 * Scans the images already collected and returns true on the first stored entry whose non-null
	 * uri equals the candidate's uri. Stored entries with a null uri never match. A candidate with
	 * a null uri never counts as a duplicate, because equals(null) is false.
	 */
	public static boolean checkDuplicate(MovieImageResponse movieImagesResponse,MovieImageData movieImageData){
		boolean duplicateStatus = false;
		
		if(movieImagesResponse.getMovieImage()!=null){
			for(int iCount = 0;iCount < movieImagesResponse.getMovieImage().size();iCount++){
				MovieImageData objMovieImageData = movieImagesResponse.getMovieImage(iCount);
				String url = objMovieImageData.getUri();
				
				if(url!=null){
					if(url.equals(movieImageData.getUri())){
						duplicateStatus = true;
						return duplicateStatus;
					}	
				}
			}	
		}
		
		return duplicateStatus;
	}
	
	/**
	 * Returns true only when the uri is present and contains no "_t" anywhere; a null uri yields
	 * false, so that entry is dropped. For example ".../p13002_b_h5_ae.jpg" passes and
	 * ".../p13002_t_h5.jpg" is rejected. Any uri with "_t" inside a longer word is rejected as
	 * well.
	 */
	public static boolean filterImages(MovieImageData movieImageData){
		boolean tableuStatus = false;
		
		if(movieImageData.getUri()!=null){
			int tableuIndedx = movieImageData.getUri().indexOf("_t");
			
			if(tableuIndedx == -1){
				tableuStatus = true;
			}			
		}
		
		return tableuStatus;
	}
	
	public static MovieImageResponse parse(InputStream inStream) throws IOException,XmlPullParserException {

			
			    XmlPullParser parser = Xml.newPullParser();
				MovieImageResponse movieImagesResponse = null;
				
				// A null encoding lets the parser work out the character encoding from the stream
				// itself.
				parser.setInput(inStream, null);
				
				int eventType = parser.getEventType();
			    MovieImageData movieImageData = null;
			    StatusResponse statusResponse = null;
			    boolean done = false;
			    boolean isStatusPopulated = false;
			    String name=null;
				
		        // done ends the loop once the movieImagesResponse element closes, so content after
		        // the root is not processed; otherwise the loop runs until END_DOCUMENT.
		        while (eventType != XmlPullParser.END_DOCUMENT && !done){  
		            switch (eventType)
		            {
		                case XmlPullParser.START_DOCUMENT:  
		                	movieImagesResponse = new MovieImageResponse();
		                    break;
		                case XmlPullParser.START_TAG:  
		                	name = parser.getName();
		                	// A returnStatus tag starts a fresh StatusResponse. While it is open
		                	// and not yet stored, every start tag goes to the status branch, so
		                	// ITEM tags and image fields inside it are not looked at.
		                	if (name.equalsIgnoreCase(RETURNSTATUS)){	
		                		statusResponse = new StatusResponse();
		                	}else if(statusResponse != null && !isStatusPopulated){
		                		if (name.equalsIgnoreCase(STATUS)){
		    						// nextText reads the element text and moves to its end tag, so
		    						// no END_TAG event reaches the switch for these leaf elements.
		    						statusResponse.setStatus(parser.nextText());
		                        } else if(name.equalsIgnoreCase(ETOKEN)){
		                       	 String eToken = parser.nextText();
		                        	if(eToken != null){
		                        		statusResponse.seteToken(eToken);
		                        	}		                       	 
		                        } else if(name.equalsIgnoreCase(STATUSTEXT)){
		                            statusResponse.setStatusText(parser.nextText());
		                        } 
		                	}
		                	else if (name.equalsIgnoreCase(ITEM))
		                	{
		                		// Each ITEM gets a new MovieImageData. Field tags before the first
		                		// ITEM are ignored because movieImageData is still null.
		                		movieImageData= new MovieImageData();
		                		
		                	}else if(movieImageData != null){
//		                	    <category>Poster Art</category>
//                            <caption>Mad Men - A Guide to a GUide</caption>
//                            <uri>https://test.tmsapi.com/v1.1/images/p13002_b_h5_ae.jpg</uri>
//                            <type>Poster Art</type>			                            
//                            <tmsId>EP022683330001</tmsId>	
		                		
		                		if (name.equalsIgnoreCase(TMSID)){
		                			movieImageData.setId(parser.nextText());
		                        } else if(name.equalsIgnoreCase(TYPE)){
		                        	movieImageData.setType(parser.nextText());
		                        } else if(name.equalsIgnoreCase(URI)){
		                        	movieImageData.setUri(parser.nextText());
		                        } else if(name.equalsIgnoreCase(CAPTION)){
		                        	movieImageData.setCaption(parser.nextText());
		                        } else if(name.equalsIgnoreCase(CATEGORY)){
		                        	movieImageData.setCategory(parser.nextText());
		                        }
		                	}		                	
		                		                	
		                    break;
		                case XmlPullParser.END_TAG: 
		                	name = parser.getName();
		                	if (name.equalsIgnoreCase(RETURNSTATUS) && statusResponse !=null){
		                		movieImagesResponse.setStatusResponse(statusResponse); 
		                		isStatusPopulated = true;
		                	}else if (name.equalsIgnoreCase(ITEM) && movieImageData != null && filterImages(movieImageData)){
		                		if(!checkDuplicate(movieImagesResponse,movieImageData))
		                		{
		                			movieImagesResponse.addMovieImage(movieImageData);
		                		}
		                		
		                	}else if (name.equalsIgnoreCase(MOVIEIMAGESRESPONSE)){
                                done = true;
                            }
		                                    	
		                    break;
		            }
		            
		            eventType = parser.next(); 
		        }
				
		        
			// Holds no status if no returnStatus element closed, and an empty or unset image list
			// if no item passed both checks.
			return movieImagesResponse;
	}
	
}
