/*
 * Reads an XML listings response from a stream with the Android pull parser and builds a
 * VodProgramResponse that holds a status block and the VOD program items published at the moment
 * of parsing. One forward loop handles pull events and dispatches on start and end tags. Local
 * flags, together with the current item and category objects, carry state from one event to the
 * next. Leaf values are read with nextText. Each item is filed when its end tag arrives, keyed by
 * its series ID or else its title. The loop stops at the closing response tag or at the end of the
 * document.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.VodProgramResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.Category;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProgramData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VodProgramResponseParser 
{
	private static final String TAG = "VodProgramResponseParser";
	
	//Response tags
	private static final String VODPROVIDERRESPONSE = "listingsByVODProviderResponse";
    private static final String RETURNSTATUS = "returnStatus";
    private static final String STATUS = "status";
    private static final String ETOKEN = "eToken";
    private static final String STATUSTEXT = "statusText";
    
    /**
     * Marks a nested block inside an item; while it is open, only materialID is ignored, and other
     * child tags still write to the current item.
     */
    public static String SUBASSETS = "subAssets";
    
    //Item tags
    private static final String ITEM = "item";
    /**
     * These names are matched against attributes of the item start tag, not against child
     * elements.
     */
    private static final String STREAMING = "streaming";
    private static final String AUTHCODE = "authCode";
    private static final String DISABLE_FF = "disableff";
    
    /**
     * Child element names of an item, all matched case-insensitively and read only after at least
     * one item has started.
     */
    private static final String TMSID = "tmsID";
    private static final String TITLEID = "titleID";
    private static final String MATERIALID = "materialID";
    private static final String TINYURL = "tinyUrl";
    private static final String VODPROVIDERID = "vodProviderID";
    private static final String PROGRAMTITLE = "programTitle";
    private static final String EPISODETITLE = "episodeTitle";
    private static final String MAJORCHANNEL = "majorChannelNumber";
    private static final String SERIESID = "seriesID";
    private static final String FORMAT = "format";
    private static final String ADULTCHANNEL = "adult";
    private static final String STARRATING = "starRating";
    private static final String PUBLISHSTART = "publishStart";
    private static final String PUBLISHEND = "publishEnd";
    private static final String PRIMARY_IMAGE_URL = "primaryImageURL";
    private static final String LIST_IMAGE_URL = "primaryListViewImageUrl";
    private static final String GRID_IMAGE_URL = "primaryGridViewImageURL";
    private static final String EPISODESEASON = "episodeSeason";
    private static final String EPISODENUMBER = "episodeNumber";
    private static final String ITCATEGORY = "itCategory";
    private static final String ITSUBCATEGORY = "itSubCategories";
    private static final String DIMENSION = "dimension";
    
	/**
	 * Consumes the stream up to the closing response tag or the end of the document; IO and XML
	 * errors propagate to the caller, as does a NumberFormatException from a non-numeric channel
	 * number.
	 */
	public static VodProgramResponse parse(InputStream is) throws IOException,
			XmlPullParserException 
	{
		// Assigned on the START_DOCUMENT event, which is the parser's first event after setInput,
		// so it is set before any tag is handled.
		VodProgramResponse vodProgramResponse = null;
        int eventType = -1;
                
        // Create a new pull parser
        XmlPullParser parser = Xml.newPullParser();

        // A null encoding lets the pull parser work out the encoding from the stream itself.
        parser.setInput(is, null);

        // Get the first event type
        eventType = parser.getEventType();

        StatusResponse statusResponse = null;
        VodProgramData vodProgram = null;
        Category itCategory = null;
        List<Category> categories = new ArrayList<Category>();
        String name = null;
        boolean done = false;
        // Becomes true when returnStatus closes; from then on, status child tags are no longer
        // read and later tags can reach the item branch.
        boolean hasStatusReading = false;
        // True between the subAssets start and end tags, so that a nested materialID cannot
        // replace the item's own value.
        boolean hasSubassetsReading = false;

        // Loop through the xml stream
        while (eventType != XmlPullParser.END_DOCUMENT && !done) 
        {
        	switch (eventType)
        	{
                case XmlPullParser.START_DOCUMENT:
                	vodProgramResponse = new VodProgramResponse();
                	break;

                case XmlPullParser.START_TAG:
                	name = parser.getName();
                	
                	// A returnStatus start tag opens a fresh status object, replacing any earlier
                	// one.
                	if (name.equalsIgnoreCase(RETURNSTATUS)) 
                	{
                		statusResponse = new StatusResponse();
                	} 
                	else if (statusResponse != null && !hasStatusReading) 
                	{
                		// While returnStatus is open, every start tag lands in this branch, so an
                		// item tag inside the status block would be skipped; only status, eToken
                		// and statusText are stored.
                		if (name.equalsIgnoreCase(STATUS)) 
                		{
                			statusResponse.setStatus(parser.nextText());
                        } 
                		else if (name.equalsIgnoreCase(ETOKEN)) 
                		{
                			String token = parser.nextText();
                            if ( token != null )
                            	statusResponse.seteToken(token);
                        } 
                		else if (name.equalsIgnoreCase(STATUSTEXT)) 
                		{
                			statusResponse.setStatusText(parser.nextText());
                        }
                	}
                	else if (name.equalsIgnoreCase(ITEM)) 
                	{
                		// A new item object replaces the previous one, and all following child
                		// tags write to it until the next item starts.
                		vodProgram = new VodProgramData();
                        int attrCount = parser.getAttributeCount();
                        String key = "";
                        String value = "";
                        for (int i = 0; i < attrCount; i++) 
                        {
                        	key = parser.getAttributeName(i);
                        	value = parser.getAttributeValue(i);
                        	if(key.equalsIgnoreCase(STREAMING))
                        	{
                        		// Only the text "true", in any letter case, gives true; a missing
                        		// attribute leaves the default unchanged, and any other value
                        		// gives false.
                        		vodProgram.setStreaming( ("true".equalsIgnoreCase(value))? true : false);
                        	}
                        	else if(key.equalsIgnoreCase(AUTHCODE))
                        	{
                        		vodProgram.setAuthCode(value);
                            }
                            else if(key.equalsIgnoreCase(DISABLE_FF))
                            {
                                vodProgram.setDisableFF(("true".equalsIgnoreCase(value))? true : false);
                            }
                        }
                	}
                	else if(vodProgram != null)
                	{
                		// Skipped inside subAssets, so for example a materialID nested under
                		// subAssets leaves the item's earlier materialID untouched.
                		if (name.equalsIgnoreCase(MATERIALID) && !hasSubassetsReading)
                        {
                			vodProgram.setMaterialID(parser.nextText());
                        }
                		else if (name.equalsIgnoreCase(TITLEID)) 
                		{
                			vodProgram.setTitleID(parser.nextText());
                		}
                		else if (name.equalsIgnoreCase(TMSID)) 
                		{
                			vodProgram.setTmsID(parser.nextText());
                		}
                		else if (name.equalsIgnoreCase(VODPROVIDERID)) 
                		{
                			vodProgram.setVodProviderID(parser.nextText());
                		}
                		else if(name.equalsIgnoreCase(PROGRAMTITLE))
                		{
                			vodProgram.setProgramTitle(parser.nextText());
                		}
                		else if(name.equalsIgnoreCase(EPISODETITLE))
                		{
                			vodProgram.setEpisodeTitle(parser.nextText());
                		}
                		else if(name.equalsIgnoreCase(MAJORCHANNEL))
                		{
                			// parseInt throws on empty or non-numeric text, and nothing here
                			// catches it, so the whole parse fails.
                			vodProgram.setMajorChannelNumber(Integer.parseInt((parser.nextText())));
                		}
                		else if(name.equalsIgnoreCase(SERIESID))
                		{
                			vodProgram.setSeriesID(parser.nextText());
                		}
                		else if(name.equalsIgnoreCase(FORMAT))
                		{
                			// Both "HD" and "1080p", in any letter case, set the HD flag; other
                			// formats leave the flag as it was. The raw text is always stored.
                			String temp = parser.nextText();
                			if ( temp != null )
                				if ( temp.equalsIgnoreCase("HD") || temp.equalsIgnoreCase( "1080p" ))
                					vodProgram.setHdFlag( true );
                			vodProgram.setFormat( temp );
                		}
                		else if(name.equalsIgnoreCase(ADULTCHANNEL))
                		{
                			// Boolean.parseBoolean yields true only for "true", ignoring case;
                			// every other value is false.
                			vodProgram.setAdultFlag(Boolean.parseBoolean(parser.nextText()));
                		}
                		else if(name.equalsIgnoreCase(PUBLISHSTART))
                		{
                			vodProgram.setStartTime(parser.nextText());
                		}
                		else if(name.equalsIgnoreCase(PUBLISHEND))
                		{
                			vodProgram.setEndTime(parser.nextText());
                		}
                		else if(name.equalsIgnoreCase(PRIMARY_IMAGE_URL))
                		{
                			vodProgram.setPrimaryImageUrl(parser.nextText());
                		}
                		else if(name.equalsIgnoreCase(LIST_IMAGE_URL))
                		{
                			vodProgram.setListImageUrl(parser.nextText());
                		}
                		else if(name.equalsIgnoreCase(GRID_IMAGE_URL))
                		{
                			vodProgram.setGridImageUrl(parser.nextText());
                		}
                		else if(name.equalsIgnoreCase(EPISODESEASON))
                		{
                			vodProgram.setSeasonNumber(parser.nextText());
                		}
                		else if(name.equalsIgnoreCase(EPISODENUMBER))
                		{
                			vodProgram.setEpisodeNumber(parser.nextText());
                		}
                		else if (name.equalsIgnoreCase(ITCATEGORY)) 
                		{
                			// Each itCategory tag starts a new Category, so subcategories that
                			// follow attach to the most recent one.
                			itCategory = new Category();
                			itCategory.setLabel(parser.nextText());
                    	}
                		else if (name.equalsIgnoreCase(ITSUBCATEGORY)) 
                		{
                			// A subcategory that appears before any itCategory tag is dropped.
                			if(itCategory!=null)
                			{
                    			itCategory.addSubCategory(parser.nextText());
                			}
                		}
                		else if (name.equalsIgnoreCase(STARRATING)) 
                		{
                			try
                			{
                				// The rating is written as repeated symbols, and its length sets
                				// the value. For example, "***" ends in "*" and gives 3. "**+"
                				// ends in "+" and gives 3 - 0.5 = 2.5. Any other last character
                				// gives 0.
                				String rating = parser.nextText();
                				if ( rating != null && rating.length() > 0)
                				{
                					int ratingLength = rating.length();
                					if (rating.substring(ratingLength - 1, ratingLength).equals("*"))
                						vodProgram.setStarRating( ratingLength );
                					else if (rating.substring(ratingLength - 1, ratingLength).equals("+"))
                						vodProgram.setStarRating( (float) (ratingLength - .5) );
                					else
                						vodProgram.setStarRating( 0 );
                				}
                				else
                					vodProgram.setStarRating( 0 );
                			}
                			catch(Exception E)
                			{
                				// Any failure, including a read error from nextText, gives a
                				// rating of 0 instead of ending the parse.
                				vodProgram.setStarRating( 0 );
                			}
                    	}
                		else if (name.equalsIgnoreCase(TINYURL)) 
                		{
                			vodProgram.setTinyUrl(parser.nextText());
                    	}
                		else if (name.equalsIgnoreCase(DIMENSION)) 
                		{
                			vodProgram.setDimension(parser.nextText());
                    	}
                		else if (name.equalsIgnoreCase(SUBASSETS))
                		{
                			// Set at the start tag and cleared at the matching end tag further
                			// down.
                			hasSubassetsReading = true;
                		}
                	}
            		
                	
                	break;

                // Leaf elements never reach this case, because nextText leaves the parser on their
                // end tag and the next() at the bottom of the loop steps past it. Only container
                // tags such as returnStatus, item, subAssets and the response root are seen here.
                case XmlPullParser.END_TAG:
                	name = parser.getName();

                	if(name.equalsIgnoreCase(RETURNSTATUS) && statusResponse != null)
                	{
                		// The status is attached only when its block closes, so a document with no
                		// returnStatus leaves the status unset on the response.
                		vodProgramResponse.setStatusResponse(statusResponse);
                		hasStatusReading = true;
                    }
                	else if(name.equalsIgnoreCase(ITEM) && vodProgram != null)
                	{                	
                		// Keep only the vod programs that are currently published.
                        Date start = vodProgram.getStartTime();
                        Date end = vodProgram.getEnd();
                        Date today = new Date();

                        // Keeps the item only if the current time lies strictly after its publish
                        // start and strictly before its publish end, compared against the device
                        // clock at the moment the item ends.
                        if (today.after(start) && today.before(end)) {
                            // If it is episode, Series ID is not null, then use SERIES ID as the key to add item.
                            // else use programTitle as the special key to add item.
                            String seriesID = vodProgram.getSeriesID();
                            // A blank or whitespace-only series ID counts as absent, and then the
                            // program title is used as the key instead.
                            if (seriesID != null && seriesID.trim().length() > 0) {
                                vodProgramResponse.addItem(vodProgram.getSeriesID(), vodProgram);
                            } else {
                                vodProgramResponse.addItem(vodProgram.getProgramTitle(), vodProgram);
                            }
                        }
                    }
                	
                	// The closing root tag ends the loop at once, even if more content follows in
                	// the stream.
                	if(name.equalsIgnoreCase(VODPROVIDERRESPONSE))
                	{
                		if(itCategory!=null)
                		{
                			// Only the last category built is added to the local list at this
                			// point.
                			categories.add(itCategory);
                		}
                		done = true;
                	}
                	if (name.equalsIgnoreCase(SUBASSETS))
            		{
            			// Checked independently of the branches above, so it runs whatever else
            			// the tag matched.
            			hasSubassetsReading = false;
            		}
                	break;
        	}
            
            // Get the next event type
        	eventType = parser.next();
        }
        
        // Non-null after any normal run, since START_DOCUMENT always comes before the loop reaches
        // a tag.
        return vodProgramResponse;
    }
}
