/*
 * Turns a key-press reply into a KeyResponse. readStream collects the text and closes the stream,
 * swallowing I/O errors, so parse may see partial or empty text. parse catches every exception, so
 * it never throws. On failure, all four status fields and both key values are overwritten with
 * fixed values, including code 404.
 */
package com.callevo.commercialcommon.lib.net.shef.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import com.callevo.commercialcommon.lib.net.shef.domain.KeyResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.Status;
import com.callevo.commercialcommon.lib.net.shef.domain.data.KeyInfo;

public abstract class KeyParser {

	/**
	 * An I/O error here only prints a trace and returns what was read so far; empty text then
	 * fails JSON parsing inside parse.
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

	public static KeyResponse parse(InputStream is){
		String inputText;
		KeyResponse parsedResponse = new KeyResponse();
		KeyInfo keyInfo = new KeyInfo();
		Status status = new Status();
		try{
			inputText = readStream(is);
			if(inputText != null){
				JSONObject jsonResp = new JSONObject(inputText);

				if(!jsonResp.isNull("key"))
					keyInfo.setKey(jsonResp.getString("key"));
				if(!jsonResp.isNull("hold"))
					keyInfo.setHold(jsonResp.getString("hold"));

				// A missing status member throws here, and the catch block then replaces the key
				// values already set.
				JSONObject jsonStatus = jsonResp.getJSONObject("status");
				if(jsonStatus != null){
					if(!jsonStatus.isNull("msg"))
						status.setMsg(jsonStatus.getString("msg"));
					if(!jsonStatus.isNull("query"))
						status.setQuery(jsonStatus.getString("query"));
					if(!jsonStatus.isNull("code"))
						status.setCode(jsonStatus.getInt("code"));
					if(!jsonStatus.isNull("commandResult"))
						status.setCommandResult(jsonStatus.getInt("commandResult"));
				}
				parsedResponse.setKeyInfo(keyInfo);
				parsedResponse.setStatus(status);
			}
		} catch(Exception e){
			status.setCode(404);
			status.setMsg("FAILED");
			status.setCommandResult(-1);
			status.setQuery("FAILED");
			keyInfo.setHold("0");
			keyInfo.setKey("00");
			parsedResponse.setKeyInfo(keyInfo);
			parsedResponse.setStatus(status);
		}
		return parsedResponse;
	}

}
