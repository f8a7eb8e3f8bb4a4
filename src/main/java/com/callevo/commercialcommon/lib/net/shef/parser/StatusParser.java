/*
 * Extracts only the status object from a reply into a StatusResponse2. Top-level keys are scanned
 * and matched to "status" ignoring case, so "Status" also counts. Neither I/O nor JSON errors
 * escape: both are printed, and the response's status is then null unless a matching key was
 * already processed.
 */
package com.callevo.commercialcommon.lib.net.shef.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.callevo.commercialcommon.lib.net.shef.domain.Status;
import com.callevo.commercialcommon.lib.net.shef.domain.StatusResponse2;

public abstract class StatusParser {

	/**
	 * An I/O error returns the text read so far; empty text then fails in the JSONObject
	 * constructor.
	 */
	private static String readStream(InputStream is){
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		// Read Server Response
		try{
			while((line = br.readLine()) != null){
				sb.append(line + "\n");
			}
		} catch(IOException e){
			e.printStackTrace();
		} finally{
			try{
				is.close();
			} catch(IOException e){
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static StatusResponse2 parse(InputStream is){
		Status status = new Status();
		String inputText = null;
		StatusResponse2 parsedResponse = new StatusResponse2();

		inputText = readStream(is);

		try{
			JSONObject mainJsonObj = new JSONObject(inputText);

			@SuppressWarnings("unchecked") Iterator<String> iter = mainJsonObj.keys();
			while(iter.hasNext()){
				String key = iter.next();
				// If several keys match, they fill the same Status object, so later fields
				// overwrite earlier ones.
				if(key != null && key.equalsIgnoreCase("status")){
					JSONObject statusJsonObj = mainJsonObj.getJSONObject(key);
					if(!statusJsonObj.isNull("query"))
						status.setQuery(statusJsonObj.getString("query"));
					if(!statusJsonObj.isNull("code"))
						status.setCode(statusJsonObj.getInt("code"));
					if(!statusJsonObj.isNull("commandResult"))
						status.setCommandResult(statusJsonObj.getInt("commandResult"));
					if(!statusJsonObj.isNull("msg"))
						status.setMsg(statusJsonObj.getString("msg"));
					parsedResponse.setStatus(status);
				}
			}
		} catch(JSONException e){
			e.printStackTrace();
		}

		return parsedResponse;
	}
}
