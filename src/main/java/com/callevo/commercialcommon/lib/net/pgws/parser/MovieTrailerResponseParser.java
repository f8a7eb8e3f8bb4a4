/*
 * Reads a movie trailer XML reply into a MovieTrailerResponse that holds a status block and a list
 * of trailer entries. parse walks every event to the end of the document. A returnStatus tag
 * starts the StatusResponse, and each movieTrailers element starts a MovieTrailerData that its end
 * tag appends to the list. Leaf tags fill whichever object was started last. The list and the
 * status are attached to the response only when the movieTrailerResponse end tag is seen.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import com.callevo.commercialcommon.lib.net.pgws.domain.MovieTrailerResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.MovieTrailerData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MovieTrailerResponseParser {
	
	private static final String MOVIETRAILERRESPONSE = "movieTrailerResponse";
	private static final String MOVIETRAILERS = "movieTrailers";
    private static final String PRODUCTTYPE = "productType";
    private static final String VIDEOENCODINGFORMAT = "videoEncodingFormat";
	private static final String PUBLISHURL = "publishUrl";
	private static final String BITRATE = "bitrate";
	private static final String AUDIOENCODINGFORMAT ="audioEncodingFormat";
	private static final String DISPLAYRESOLUTION = "displayResolution";
	private static final String ASPECTRATIO = "aspectRatio";
	private static final String RETURNSTATUS = "returnStatus";
	private static final String STATUS = "status";
	private static final String STATUSTEXT = "statusText";
	private static final String ETOKEN = "eToken";
	 
	/**
	 * No filtering or duplicate check is done, so each closed movieTrailers element adds one
	 * entry, even if it has no fields.
	 */
	public static MovieTrailerResponse parse(InputStream in) throws IOException, XmlPullParserException {
		MovieTrailerResponse trailerResponse= null;
		MovieTrailerData trailerData = null;
		String name = null;
		StatusResponse statusResponse = null;
		List<MovieTrailerData> list = null;
	    
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespaces on, getName returns the local name without a prefix, so prefixed tags
		// still match the constants.
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
	    // The reader decodes the stream with the platform's default charset rather than the
	    // encoding named in the XML declaration.
	    parser.setInput(new InputStreamReader(in));

		int event=parser.getEventType();
		
		while(event!=XmlPullParser.END_DOCUMENT){
		
			switch(event){
			
			case XmlPullParser.START_DOCUMENT:
				trailerResponse = new MovieTrailerResponse();
				list = new ArrayList<MovieTrailerData>();
				break;
				
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if(name!=null){
					// Status and trailer leaf tags are matched in any order and ignoring case.
					// Each writes to the StatusResponse or MovieTrailerData created by the most
					// recent returnStatus or movieTrailers start tag.
					if(name.equalsIgnoreCase(RETURNSTATUS)){
						statusResponse = new StatusResponse();
					}else if(name.equalsIgnoreCase(STATUS)){
						statusResponse.setStatus(parser.nextText());
					}else if(name.equalsIgnoreCase(STATUSTEXT)){
						statusResponse.setStatusText(parser.nextText());
					}else if(name.equalsIgnoreCase(ETOKEN)){
						statusResponse.seteToken(parser.nextText());
					}else if(name.equalsIgnoreCase(MOVIETRAILERS)){
						trailerData = new MovieTrailerData();
					}else if(name.equalsIgnoreCase(PRODUCTTYPE)){
						trailerData.setProductType(parser.nextText());
					}else if(name.equalsIgnoreCase(VIDEOENCODINGFORMAT)){
						trailerData.setVideoEncodingFormat(parser.nextText());
					}else if(name.equalsIgnoreCase(PUBLISHURL)){
						trailerData.setPublishUrl(parser.nextText());
					}else if(name.equalsIgnoreCase(BITRATE)){
						trailerData.setBitrate(parser.nextText());
					}else if(name.equalsIgnoreCase(AUDIOENCODINGFORMAT)){
						trailerData.setAudioEncodingFormat(parser.nextText());
					}else if(name.equalsIgnoreCase(DISPLAYRESOLUTION)){
						trailerData.setDisplayResolution(parser.nextText());
					}else if(name.equalsIgnoreCase(ASPECTRATIO)){
						trailerData.setAspectRatio(parser.nextText());
					}
				}
				break;
				
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if(name!=null){
					if(name.equalsIgnoreCase(MOVIETRAILERS)){
						// Appends the entry when its container closes. Leaf end tags were already
						// consumed by nextText, so only container end tags reach this branch.
						list.add(trailerData);
					}else if(name.equalsIgnoreCase(MOVIETRAILERRESPONSE)){
						// If the root element has another name, this never runs and the returned
						// response has neither the list nor the status set.
						trailerResponse.setMovieTrailer(list);
						trailerResponse.setStatusResponse(statusResponse);
					}
				}
				break;
			}
			
			event=parser.next();
		}
		
		return trailerResponse;
	}
}
