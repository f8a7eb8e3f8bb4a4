/*
 * Turns a receiver command reply into a CommandResponse: readStream drains and closes the stream,
 * then parse reads the execution flags and status from the JSON text. Any JSONException, including
 * one from a missing status object, yields a response with both flags false and status code 404,
 * which Status.process reports as a refusal. I/O errors are not caught and reach the caller.
 */
package com.callevo.commercialcommon.lib.net.shef.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import com.callevo.commercialcommon.lib.net.shef.domain.CommandResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.Status;
import com.callevo.commercialcommon.lib.net.shef.domain.data.ExecutionFlags;

public abstract class CommandResponseParser {

	/**
	 * Joins every line with a trailing newline and closes the stream even if reading fails; the
	 * returned string is never null.
	 */
	private static String readStream(InputStream is) throws IOException{
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		// Read Server Response
		try{
			while((line = br.readLine()) != null)
				sb.append(line + "\n");
		} finally{
			is.close();
		}
		return sb.toString();
	}

	public static CommandResponse parse(InputStream is) throws IOException{
		String inputText;
		CommandResponse parsedResponse = new CommandResponse();

		ExecutionFlags flags = new ExecutionFlags();
		Status status = new Status();
		try{

			inputText = readStream(is);

			if(inputText != null){
				JSONObject jsonResp = new JSONObject(inputText);

				// Absent or null flags keep ExecutionFlags' default of false.
				if(!jsonResp.isNull("isExecuted"))
					flags.setExecuted(jsonResp.getBoolean("isExecuted"));
				if(!jsonResp.isNull("isReady"))
					flags.setReady(jsonResp.getBoolean("isReady"));

				// getJSONObject throws JSONException when status is missing, which sends control
				// to the catch block.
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

				parsedResponse.setStatus(status);
				parsedResponse.setData(flags);
			}

		} catch(JSONException e){
			flags.setExecuted(false);
			flags.setReady(false);
			status.setCode(404);
			status.setMsg("PARSING ERROR");
			parsedResponse.setData(flags);
			parsedResponse.setStatus(status);
		}
		return parsedResponse;
	}
}
