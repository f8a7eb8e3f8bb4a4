/*
 * Turns a system-info reply into a SystemInfoResponse holding receiver details and status.
 * readStream always returns text, so the response, info and status objects are created before any
 * JSON work and the catch block can fill them. On a JSONException, including one from a missing
 * status member, every info and status field is overwritten with fixed fallback values and code
 * 404. I/O errors are printed and swallowed, so empty text also takes the fallback path.
 */
package com.callevo.commercialcommon.lib.net.shef.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import com.callevo.commercialcommon.lib.net.shef.domain.Status;
import com.callevo.commercialcommon.lib.net.shef.domain.SystemInfoResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.data.SystemInfo;

public abstract class SystemInfoParser {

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

	public static SystemInfoResponse parse(InputStream is){
		String inputText;
		SystemInfoResponse parsedResponse = null;
		SystemInfo info = null;
		Status status = null;
		try{

			inputText = readStream(is);

			if(inputText != null){
				parsedResponse = new SystemInfoResponse();
				info = new SystemInfo();
				status = new Status();

				JSONObject jsonResp = new JSONObject(inputText);

				// Each detail is copied only when present and non-null; absent strings stay null
				// and systemTime stays 0.
				if(!jsonResp.isNull("accessCardId"))
					info.setAccessCardId(jsonResp.getString("accessCardId"));
				if(!jsonResp.isNull("receiverId"))
					info.setReceiverId(jsonResp.getString("receiverId"));
				if(!jsonResp.isNull("stbSoftwareVersion"))
					info.setStbSoftwareVersion(jsonResp
							.getString("stbSoftwareVersion"));
				if(!jsonResp.isNull("version"))
					info.setVersion(jsonResp.getString("version"));
				if(!jsonResp.isNull("systemTime"))
					info.setSystemTime(jsonResp.getLong("systemTime"));

				// Throws JSONException when status is absent, so a reply with details but no
				// status still ends with only fallback values.
				JSONObject jsonStatus = jsonResp.getJSONObject("status");
				if(jsonStatus != null){
					if(!jsonStatus.isNull("msg"))
						status.setMsg(jsonStatus.getString("msg"));
					if(!jsonStatus.isNull("query"))
						status.setQuery(jsonStatus.getString("query"));
					if(!jsonStatus.isNull("code"))
						status.setCode(jsonStatus.getInt("code"));
					if(!jsonStatus.isNull("commandResult"))
						status.setCommandResult(jsonStatus
								.getInt("commandResult"));
				}

				parsedResponse.setData(info);
				parsedResponse.setStatus(status);
			}

		} catch(JSONException e){
			// Every field is replaced here, so no partly parsed reply data survives; systemTime
			// becomes 1.
			status.setCode(404);
			status.setCommandResult(-1);
			status.setMsg("NotFound");
			status.setQuery("NA");
			info.setAccessCardId("0000000000000000");
			info.setReceiverId("0000000000000");
			info.setStbSoftwareVersion("0.0");
			info.setSystemTime(1);
			info.setVersion("0.0");
			parsedResponse.setData(info);
			parsedResponse.setStatus(status);
		}
		return parsedResponse;
	}
}
