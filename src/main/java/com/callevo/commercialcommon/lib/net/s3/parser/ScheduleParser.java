/*
 * Turns a schedule XML stream into an EventsData holding a list of SportEvent objects, walking the
 * document once with a pull parser. The event, program, channel and matchup under construction are
 * kept in local variables. Start tags create objects and copy their attributes, and end tags
 * attach finished children to their parents, so nesting matters: channels belong to the open
 * program and programs to the open event. Participant data arrives as XML inside a CDATA block and
 * goes through a second, independent pass in parseParticipants, which uses the event's sport type
 * to decide which score details to read.
 */
package com.callevo.commercialcommon.lib.net.s3.parser;

import com.callevo.commercialcommon.lib.net.s3.domain.EventsData;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Channel;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Matchup;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Participant;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Program;
import com.callevo.commercialcommon.lib.net.s3.domain.data.SportEvent;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Team;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Abstract and holding only static methods, so it is used without creating an instance.
 */
public abstract class ScheduleParser {
		
	public static EventsData parse(InputStream xml) throws IOException, XmlPullParserException {    	
    	
        // data and events are created at START_DOCUMENT, which the XmlPull API reports first, so
        // both exist before any tag is handled and data is set at the end.
        EventsData data = null;
        List events = null;
        SportEvent event = null;
        int eventType;
        
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespaces on, getName returns local names without a prefix, so the tag comparisons
		// below ignore prefixes.
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();		
		// The stream is decoded as UTF-8 because the encoding is passed in.
		xpp.setInput(xml,"UTF-8");
        
        eventType = xpp.getEventType();
        // Build state for the element currently open; each is replaced at its start tag and read
        // at its end tag, so a child tag before its parent would meet a null or stale object.
        List programs = null;
        List channels = null;
        Program program = null;
        Channel channel = null;
        // Ids of the current program, stamped onto each channel when that channel closes.
        String progRefId = null;
		String tmsId = null;
		Matchup matchup = null;
		List participants = null;
        
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType){
            case XmlPullParser.START_DOCUMENT:
                data = new EventsData();
                events = new ArrayList();
                break;
            case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				if(tag.equalsIgnoreCase("event"))
				{
					event = new SportEvent();
					// These defaults are stored before the attribute copy, so an event attribute
					// named isteamevent, packagename or authorized replaces them with its string
					// value.
					event.setTeamEvent(false);
					event.setPackageName("");
					event.setAuthorized(false);
					// Per-event state resets here; clearing matchup means a home-team tag in this
					// event never reuses the previous event's matchup.
					channels = new ArrayList();
					participants = new ArrayList();
					matchup = null;

					// get the attributes of the event
					int attrCnt = xpp.getAttributeCount();
					for (int idx = 0; idx < attrCnt; idx++)
					{
						// Names are stored as written, so the getters' lowercase keys match only
						// lowercase attributes.
						event.getAttributes().put(xpp.getAttributeName(idx), xpp.getAttributeValue(idx));
					}
				}
				
				else if (tag.equalsIgnoreCase("gamestate"))
				{
					// nextText reads the element text and leaves the parser on the gamestate end
					// tag, which the END_TAG case therefore never sees.
					String gameState = xpp.nextText();
					event.setGameState(gameState);
				}
				
				else if (tag.equalsIgnoreCase("segment"))
				{
					event.setSegment(xpp.nextText());
				}
				
				else if (tag.equalsIgnoreCase("away-team"))
				{
					event.setTeamEvent(true);
					// away-team always starts a new Matchup. home-team reuses it if one exists, so
					// away-team is expected first. The matchup is attached to the event at either
					// team tag.
					matchup = new Matchup();
					
					Team team = new Team();
					// event.getId reads the id copied when the event tag opened, so the event tag
					// must enclose the team tags.
					matchup.setEventId(event.getId());

					// get the attributes of the team
					int attrCnt = xpp.getAttributeCount();
					for (int idx = 0; idx < attrCnt; idx++)
					{
						team.getAttributes().put(xpp.getAttributeName(idx), xpp.getAttributeValue(idx));
					}
					matchup.setAwayTeam(team);
					event.setMatchup(matchup);
				}
				
				else if (tag.equalsIgnoreCase("home-team"))
				{
					event.setTeamEvent(true);
					if(matchup == null) {
						matchup = new Matchup();
						matchup.setEventId(event.getId());
					}
					
					Team team = new Team();

					// get the attributes of the team
					int attrCnt = xpp.getAttributeCount();
					for (int idx = 0; idx < attrCnt; idx++)
					{
						team.getAttributes().put(xpp.getAttributeName(idx), xpp.getAttributeValue(idx));
					}
					matchup.setHomeTeam(team);
					event.setMatchup(matchup);					
				}
				
				else if (tag.equalsIgnoreCase("programs"))
				{
					// Each programs tag gets a fresh list; program end tags append to it, and the
					// programs end tag gives it to the event, so events never share a list.
					programs = new ArrayList();
				}
				
				else if (tag.equalsIgnoreCase("program"))
				{
					program = new Program();
					// Cleared per program so a program lacking these attributes does not inherit
					// the previous program's ids.
					progRefId = null;
					tmsId = null;

					// get the attributes of the program
					int attrCnt = xpp.getAttributeCount();
					for (int idx = 0; idx < attrCnt; idx++)
					{
						// Matched case-insensitively while the map keeps the original name: an
						// attribute PROGREFID sets progRefId, yet getProgRefId, which looks up
						// lowercase progrefid, returns null.
						if(xpp.getAttributeName(idx).equalsIgnoreCase("progrefid")) {
							progRefId = xpp.getAttributeValue(idx);
						}
						
						if(xpp.getAttributeName(idx).equalsIgnoreCase("tmsid")) {
							tmsId = xpp.getAttributeValue(idx);
						}
						
						program.getAttributes().put(xpp.getAttributeName(idx), xpp.getAttributeValue(idx));
					}
				}
				
				else if (tag.equalsIgnoreCase("channels"))
				{
					// A fresh list per channels tag; channel end tags fill it and the channels end
					// tag attaches it to the open program.
					channels = new ArrayList();
				}
				
				else if (tag.equalsIgnoreCase("channel"))
				{
					channel = new Channel();
					// The event id goes in before the attribute copy, so a channel attribute named
					// eventid overrides it.
					channel.setEventId(event.getId());
					// get the attributes of the channel
					int attrCnt = xpp.getAttributeCount();
					for (int idx = 0; idx < attrCnt; idx++)
					{
						channel.getAttributes().put(xpp.getAttributeName(idx), xpp.getAttributeValue(idx));
					}
				}
				
				break;
            case XmlPullParser.CDSECT:
            	// the participants are embedded as XML inside a CDATA section
            	participants = parseParticipants(xpp.getText(), event.getSportType(), event.getName(), event.getId());
            	break;
            case XmlPullParser.END_TAG:
                String name = xpp.getName();
                if(name.equalsIgnoreCase("event")){
                	// Added on close even if programs or extra never appeared, in which case those
                	// fields stay null.
                	events.add(event);
                }
                
                else if(name.equalsIgnoreCase("channel"))
                {
	            	// The channel takes the ids of the program open when it closes; with progRefId
	            	// "P1" and tmsId null, programid becomes "P1" and tmsid maps to null.
	            	channel.setProgramId(progRefId);
	            	channel.setTmsId(tmsId);
                	channels.add(channel);
                }
                
                else if(name.equalsIgnoreCase("channels"))
                {
                	// Hands the current channel list to the program that is open at this point.
                	program.setChannels(channels);
                }
                
                else if(name.equalsIgnoreCase("program"))
                {
	            	programs.add(program);
                }
                
                else if(name.equalsIgnoreCase("programs"))
                {
                	event.setPrograms(programs);
                }
                
                else if(name.equalsIgnoreCase("extra"))
                {
                	// Participants from the CDATA are attached only here, at the end of the extra
                	// element that holds them.
                	event.setParticipants(participants);
                }
                
                break;

            }
            // nextToken is needed rather than next, which folds CDATA into TEXT events and would
            // leave the CDSECT case unreached.
            eventType = xpp.nextToken();
        }
        data.setEvents(events);
		return data;
	}
	
	/**
	 * Parses participant XML text into a list of Participant objects, one per participant element
	 * in document order, each stamped with the given sport type, event name and event id. Score
	 * details are read only for golf and nascar and set lists only for tennis, matched exactly
	 * against sportType.
	 */
	public static List parseParticipants(String xml, String sportType, String eventName, String eventId) throws IOException, XmlPullParserException {	
    	
		List participants = null;
		Participant participant = null;
        int eventType;
		List setIndexes = null;
		List setScores = null;
	
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();		
		// A StringReader feeds already-decoded text, so no encoding applies here.
		xpp.setInput(new StringReader(xml));

        eventType = xpp.getEventType();
               
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType){
            case XmlPullParser.START_DOCUMENT:
                // The list exists from the first event, so text without participant elements
                // yields an empty list.
                participants = new ArrayList();
                break;
            case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				if(tag.equalsIgnoreCase("participant"))
				{
					participant = new Participant();
					// Set lists reset per participant, so one player's tennis sets never carry
					// over to the next.
					setIndexes = null;
					setScores = null;

					participant.setSportType(sportType);
					participant.setEventName(eventName);
					participant.setEventId(eventId);

					// get the attributes of the participant
					int attrCnt = xpp.getAttributeCount();
					for (int idx = 0; idx < attrCnt; idx++)
					{
						String attrName = xpp.getAttributeName(idx);
						String attrValue = xpp.getAttributeValue(idx);
						
						// Attribute names are compared case-sensitively, unlike tag names;
						// DisplayName would be skipped, as would any name not listed here.
						if(attrName != null && attrName.equals("displayname")) 
						{
							participant.setDisplayName(attrValue);
						}
						else if(attrName != null && attrName.equals("team")) 
						{
							participant.setTeam(attrValue);
						}
						else if(attrName != null && attrName.equals("score")) 
						{
							participant.setScore(attrValue);
						}
						else if(attrName != null && attrName.equals("index")) 
						{
							participant.setIndex(attrValue);
						}
						else if(attrName != null && attrName.equals("sportid")) 
						{
							participant.setSportId(attrValue);
						}
						else if(attrName != null && attrName.equals("seed")) 
						{
							participant.setSeed(attrValue);
						}
					}
				}

				else if (tag.equalsIgnoreCase("score-detail"))
				{
					// sportType must match exactly: "Golf" matches neither branch, and the
					// score-detail attributes are then ignored.
					if(sportType.compareTo("golf") == 0)
					{
						// get the attributes of the score detail
						int attrCnt = xpp.getAttributeCount();
						for (int idx = 0; idx < attrCnt; idx++)
						{
							String attrName = xpp.getAttributeName(idx);
							String attrValue = xpp.getAttributeValue(idx);
							
							if(attrName != null && attrName.equals("curround")) 
							{
								participant.setCurRound(attrValue);
							}
							else if(attrName != null && attrName.equals("lastholecompleted")) 
							{
								participant.setLastHoleCompleted(attrValue);
							}
							else if(attrName != null && attrName.equals("numholescompleted")) 
							{
								participant.setNumHolesCompleted(attrValue);
							}
							else if(attrName != null && attrName.equals("startinghole")) 
							{
								participant.setStartingHole(attrValue);
							}
							else if(attrName != null && attrName.equals("playerstatus")) 
							{
								participant.setPlayerStatus(attrValue);
							}
						}
					}
					else if(sportType.compareTo("nascar") == 0)
					{
						// get the attributes of the score detail
						int attrCnt = xpp.getAttributeCount();
						for (int idx = 0; idx < attrCnt; idx++)
						{
							String attrName = xpp.getAttributeName(idx);
							String attrValue = xpp.getAttributeValue(idx);
							
							if(attrName != null && attrName.equals("carnum")) 
							{
								participant.setCarNum(attrValue);								
							}
							else if(attrName != null && attrName.equals("timebehind")) 
							{
								participant.setTimeBehind(attrValue);
							}
						}
					}
				}
				
				else if (tag.equalsIgnoreCase("set") && sportType.compareTo("tennis") == 0)
				{
					// Created at a participant's first set tag and reused for its later sets.
					if(setIndexes == null)
					{
						setIndexes = new ArrayList();
					}
						
					if(setScores == null)
					{
						setScores = new ArrayList();
					}
					
					// get the attributes of the SET tag
					int attrCnt = xpp.getAttributeCount();
					for (int idx = 0; idx < attrCnt; idx++)
					{
						String attrName = xpp.getAttributeName(idx);
						String attrValue = xpp.getAttributeValue(idx);
						
						// Each value is appended only when present, so a set missing one attribute
						// puts the lists out of step: sets (index 1, score 6) and (score 4) give
						// indexes [1] and scores [6, 4].
						if(attrName != null && attrName.equals("index")) 
						{
							setIndexes.add(attrValue);
						}
						else if(attrName != null && attrName.equals("score")) 
						{
							setScores.add(attrValue);
						}
					}
				}
				break;
            case XmlPullParser.END_TAG:
                String name = xpp.getName();
                if(name.equalsIgnoreCase("participant")){
                	// Added at its end tag, after its score-detail and set children have filled
                	// it.
                	participants.add(participant);
                }
                
                else if(name.equalsIgnoreCase("set") && sportType.compareTo("tennis") == 0)
                {                	
                	// Runs at every set end and stores the same list objects again, so the
                	// participant ends up with all its sets.
                	participant.setSetIndexes(setIndexes);   
                	participant.setSetScores(setScores);
                }
                
                break;

            }
            // Plain next suffices here, since this pass reads only tags and their attributes.
            eventType = xpp.next();
        }
		return participants;
	}	
}
