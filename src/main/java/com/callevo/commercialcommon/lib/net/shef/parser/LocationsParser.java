/*
 * Turns a locations reply into a LocationsResponse of LocationEntry objects plus status. Each
 * array entry yields one LocationEntry; a missing name falls back to the address, and the address
 * is stored with its colons stripped. A JSONException, such as one from a missing status object,
 * leaves locations null and sets code 404, even when the array was already read. I/O errors
 * propagate after the stream is closed.
 */
package com.callevo.commercialcommon.lib.net.shef.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.callevo.commercialcommon.lib.net.shef.domain.LocationsResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.Status;
import com.callevo.commercialcommon.lib.net.shef.domain.data.LocationEntry;

public abstract class LocationsParser {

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

	public static LocationsResponse parse(InputStream is) throws IOException{
		String inputText;
		LocationsResponse parsedResponse = new LocationsResponse();

		Status status = new Status();
		List locations = new ArrayList();

		try{

			inputText = readStream(is);

			if(inputText != null){
				JSONObject jsonResp = new JSONObject(inputText);

				// An absent or null locations member leaves the list empty, not null.
				JSONArray jsonLocations = new JSONArray();
				if(!jsonResp.isNull("locations")){

					jsonLocations = jsonResp.getJSONArray("locations");
					for(int i = 0; i < jsonLocations.length(); i++){
						// Declared per entry, so an entry without clientAddr gets an empty
						// address.
						String clientAddr = "";
						if(!jsonLocations.getJSONObject(i).isNull("clientAddr"))
							clientAddr = jsonLocations.getJSONObject(i).getString(
									"clientAddr");

						String locationName = "";
						if(!jsonLocations.getJSONObject(i).isNull("locationName"))
							locationName = jsonLocations.getJSONObject(i).getString(
									"locationName");
						else
							locationName = clientAddr;

						// Example: clientAddr "AA:BB:CC" with no locationName gives name
						// "AA:BB:CC" and mac "AABBCC"; an entry missing both gives an empty name
						// and mac.
						locations.add(new LocationEntry(locationName, clientAddr
								.replace(":", "")));
					}
				}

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
				parsedResponse.setLocations(locations);
			}

		} catch(JSONException e){
			// Only code and msg change here; query and commandResult keep whatever the status
			// block set before the failure, or their defaults.
			status.setCode(404);
			status.setMsg("PARSING ERROR");
			parsedResponse.setStatus(status);
		}
		return parsedResponse;
	}

}
