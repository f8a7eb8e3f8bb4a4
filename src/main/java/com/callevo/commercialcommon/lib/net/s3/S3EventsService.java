/*
 * Fetches events, sports and teams as XML from a remote schedule service and turns each reply into
 * a domain object. Each public fetch builds a name-value parameter list that always includes the
 * client id, encodes it onto baseUrl plus a fixed path, signs the URL with the API key and the
 * timestamp given at construction, opens the stream, and hands it to the matching parser. Parse
 * errors, I/O errors and IllegalStateException all surface as S3Exception with the cause attached.
 * The instance holds only final fields set once.
 */
package com.callevo.commercialcommon.lib.net.s3;

import com.callevo.commercialcommon.lib.net.HttpClient2;
import com.callevo.commercialcommon.lib.net.UrlParams;
import com.callevo.commercialcommon.lib.net.s3.domain.EventsData;
import com.callevo.commercialcommon.lib.net.s3.domain.SportsData;
import com.callevo.commercialcommon.lib.net.s3.domain.TeamsData;
import com.callevo.commercialcommon.lib.net.s3.parser.ScheduleParser;
import com.callevo.commercialcommon.lib.net.s3.parser.SportsParser;
import com.callevo.commercialcommon.lib.net.s3.parser.TeamsParser;
import com.callevo.commercialcommon.lib.net.s3.util.UrlSigner;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public final class S3EventsService {

	/**
	 * SimpleDateFormat is not thread-safe, and this one is static and shared by all instances, so
	 * every use must hold its lock as getEvents does.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	private final String baseUrl;
	private final String clientId;
	private final String apiKey;
	private final String token;
	/**
	 * Fixed at construction and passed to every signing call, so all requests from one instance
	 * are signed with the same value.
	 */
	private final long timestamp;

	/**
	 * Delegates with a null token.
	 */
	public S3EventsService(String baseUrl, String clientId, String apiKey, long timestamp) {
		this(baseUrl, clientId, apiKey, null, timestamp);
	}
	
	public S3EventsService(String baseUrl, String clientId, String apiKey,
			String token, long timestamp) {
		this.baseUrl = baseUrl;
		this.clientId = clientId;
		this.apiKey = apiKey;
		this.token = token;
		this.timestamp = timestamp;
	}
	
	/**
	 * 
	 * @param startDate Constraints the beginning of the range of events returned.
	 * @param numDays Constraints the range of events returned. e.g. numdays=2 means 2 days worth of events
	 * @return {@link EventsData}
	 */
	public EventsData getEvents(Date startDate,Integer numDays) throws S3Exception
	{
		// Passes null for every filter, so the request carries only the given start and span plus
		// clientid and liveonly=false.
		return getEvents(startDate, numDays, null, null, null, null, null);
	}
	
	/**
	 * 
	 * @param startDate Constraints the beginning of the range of events returned.
	 * @param numDays Constraints the range of events returned. e.g. numdays=2 means 2 days worth of events
	 * @param teamIds One or more schedule team ids.
	 * @param sportsIds One or more schedule sport ids.
	 * @param eventIds One or more schedule event ids.
	 * @param liveOnly True to return only live events.
	 * @param filter Value of the "filter" request parameter, omitted when null.
	 * @return {@link EventsData}
	 */
	public EventsData getEvents(Date startDate, Integer numDays, String teamIds, String sportsIds, String eventIds, Boolean liveOnly, Boolean filter) throws S3Exception {
		// Parameters go in a fixed order, startdate, numdays, teams, sports, events, clientid,
		// liveonly, filter, with null optional ones skipped; for example getEvents(null, 2, null,
		// null, null, null, null) sends numdays=2, clientid and liveonly=false.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		if (startDate != null) {
			synchronized (dateFormat) {
				params.add(new BasicNameValuePair("startdate", dateFormat.format(startDate)));
			}
		}
		if (numDays != null) {
			params.add(new BasicNameValuePair("numdays", numDays.toString()));
		}
		if(teamIds!=null){
			params.add(new BasicNameValuePair("teams", teamIds));			
		}
		if(sportsIds!=null){
			params.add(new BasicNameValuePair("sports", sportsIds));
		}
		if(eventIds!=null){
			params.add(new BasicNameValuePair("events", eventIds));
		}
		params.add(new BasicNameValuePair("clientid", clientId));
		
		// liveonly is always sent; a null argument becomes false rather than being left out.
		boolean liveOnlyValue = liveOnly != null ? liveOnly : Boolean.FALSE;
		params.add(new BasicNameValuePair("liveonly", Boolean.toString(liveOnlyValue)));
		// Unlike liveonly, filter is left out entirely when null.
		if (filter != null) {
			params.add(new BasicNameValuePair("filter", Boolean.toString(filter)));
		}
		
		try {
			InputStream inputStream = 
				HttpClient2.openStream(UrlSigner.signUrl(UrlParams.buildEncodedUrl(baseUrl + "/service/sg/events", params), apiKey, timestamp));
			try {
				return ScheduleParser.parse(inputStream);
			} catch (XmlPullParserException exception) {
				throw new S3Exception("Failure parsing s3 events response", exception);
			} finally {
				inputStream.close();
			}
		} catch (IOException exception) {
			throw new S3Exception("Failure obraining s3 events", exception);
		} catch (IllegalStateException exception) {
			throw new S3Exception("Failure obraining s3 events", exception);
		}
	}
	
	public SportsData getSports(String source) throws S3Exception
	{
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// source is added as given with no null check, unlike the optional parameters of
		// getEvents.
		params.add(new BasicNameValuePair("source", source));
		params.add(new BasicNameValuePair("clientid", clientId));
		
		try {
			InputStream inputStream = 
				HttpClient2.openStream(UrlSigner.signUrl(UrlParams.buildEncodedUrl(baseUrl + "/service/sg/sports", params), apiKey, timestamp));
			try {
				return SportsParser.parse(inputStream);
			} catch (XmlPullParserException exception) {
				throw new S3Exception("Failure parsing s3 sports response", exception);
			} finally {
				inputStream.close();
			}
		} catch (IOException exception) {
			throw new S3Exception("Failure obtaining s3 sports", exception);
		} catch (IllegalStateException exception) {
			throw new S3Exception("Failure obtaining s3 sports", exception);
		}
	}
	
	public TeamsData getTeams(String sportId) throws S3Exception
	{
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// sportId is added as given with no null check, just as getSports treats source.
		params.add(new BasicNameValuePair("sport", sportId));
		params.add(new BasicNameValuePair("clientid", clientId));
		
		try {
			InputStream inputStream = 
				HttpClient2.openStream(UrlSigner.signUrl(UrlParams.buildEncodedUrl(baseUrl + "/service/sg/teams", params), apiKey, timestamp));
			try {
				return TeamsParser.parse(inputStream);
			} catch (XmlPullParserException exception) {
				throw new S3Exception("Failure parsing s3 teams response", exception);
			} finally {
				inputStream.close();
			}
		} catch (IOException exception) {
			throw new S3Exception("Failure obtaining s3 teams", exception);
		} catch (IllegalStateException exception) {
			throw new S3Exception("Failure obtaining s3 teams", exception);
		}
	}
	
}
