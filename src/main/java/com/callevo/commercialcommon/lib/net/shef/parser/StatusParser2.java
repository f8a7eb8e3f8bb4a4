/*
 * Parses a JSON reply whose root holds a "status" object into a StatusWrapper carrying a Status.
 * Only msg, query, code and commandResult are read, and other keys are ignored.
 */
package com.callevo.commercialcommon.lib.net.shef.parser;

import com.callevo.commercialcommon.lib.net.shef.domain.Status;
import com.callevo.commercialcommon.lib.net.shef.domain.StatusWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public abstract class StatusParser2 {

	/**
	 * Unlike ShefResponseParser.readStream, there is no null check, so a null stream throws when
	 * the reader is built. The stream is closed in every case.
	 */
	private static String readStream(InputStream in) {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	    StringBuilder builder = new StringBuilder();
	    String line;
	    try {
	        while ((line = reader.readLine()) != null) {
	            builder.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            in.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    
	    return builder.toString();
	}

	public static StatusWrapper parse(InputStream stream) {
		
		try {
			
			String jsonString = readStream(stream);
			
			StatusWrapper parsedWrapper = null;
			
			if (jsonString != null) {
				
				parsedWrapper = new StatusWrapper();
				
				Status status = new Status();
				JSONObject root = new JSONObject(jsonString);
				// A missing or non-object "status" key makes getJSONObject throw, and the catch
				// below rethrows that.
				JSONObject statusObject = root.getJSONObject("status");
				
				if (statusObject != null) {
					
					if ( !statusObject.isNull("msg") ) {
						String memberName = statusObject.getString("msg");
						status.setMsg(memberName);
					}
					
					if ( !statusObject.isNull("query") ) {
						String memberName = statusObject.getString("query");
						status.setQuery(memberName);
					}
					
					if ( !statusObject.isNull("code") ) {
						int memberName = statusObject.getInt("code");
						status.setCode(memberName);
					}

					if ( !statusObject.isNull("commandResult") ) {
						int memberName = statusObject.getInt("commandResult");
						status.setCommandResult(memberName);						
					}
					
				}		
				
				parsedWrapper.setStatus(status);
				
			}
			
			return parsedWrapper;
			
          } catch (Exception e) {
			// Every failure, including a null stream or malformed JSON, reaches the caller as a
			// RuntimeException wrapping the cause instead of a null result.
			throw new RuntimeException(e);
		}

	}
}
