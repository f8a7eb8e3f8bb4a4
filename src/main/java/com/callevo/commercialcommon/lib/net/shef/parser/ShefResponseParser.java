/*
 * Turns a JSON program-information reply, read whole from an input stream, into a
 * ProgramInfoResponse holding a Status and a ProgramInfo2. parse drains the stream through
 * readStream, then walks the root object's keys. It sends the status block into Status and every
 * other top-level key into one of the program's maps, chosen by the key's name. Errors are printed
 * rather than thrown, so callers must check what comes back.
 */
package com.callevo.commercialcommon.lib.net.shef.parser;

import com.callevo.commercialcommon.lib.net.shef.domain.ProgramInfoResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.Status;
import com.callevo.commercialcommon.lib.net.shef.domain.data.ProgramInfo2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ShefResponseParser {

	/**
	 * Reads line by line and rejoins the lines with "\n". The stream is closed afterwards even if
	 * reading fails. A null stream yields an empty string, and a read error yields whatever was
	 * read before it.
	 */
	private static String readStream(InputStream in) {

		StringBuilder builder = new StringBuilder();

		if (in != null) {

			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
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
		}

		return builder.toString();
	}

	public static ProgramInfoResponse parse(final InputStream stream) {

		ProgramInfoResponse parsedResponse = null;

		try {

			String jsonString = readStream(stream);

			if (jsonString != null) {

				// The response is created before the JSON is parsed, so if parsing throws, the
				// caller gets this object with neither status nor program info set rather than
				// null.
				parsedResponse = new ProgramInfoResponse();

				Status status = new Status();
				ProgramInfo2 program = new ProgramInfo2();

				JSONObject root = new JSONObject(jsonString);

				Iterator<?> keysMain = root.keys();

				// Key names are matched case-insensitively, so "Status" and "status" both reach
				// the status branch; nothing depends on the order in which keys arrive.
				while (keysMain.hasNext()) {
					String nodeName = (String)keysMain.next();
					if (nodeName != null) {
						
						if (nodeName.equalsIgnoreCase("status")) {
							
							JSONObject statusObject = root.getJSONObject(nodeName);
							
							// isNull is true for an absent key as well as for a JSON null, so
							// missing fields keep the defaults of the new Status.
							if (!statusObject.isNull("msg")) {
								status.setMsg(statusObject.getString("msg"));
							}
							
							if (!statusObject.isNull("query")) {
								status.setQuery(statusObject.getString("query"));
							}

							if (!statusObject.isNull("code")) {
								status.setCode(statusObject.getInt("code"));
							}

							if (!statusObject.isNull("commandResult")) {
								status.setCommandResult(statusObject.getInt("commandResult"));
							}

						} else if (nodeName.equalsIgnoreCase("category")) {
							
							JSONObject object = root.getJSONObject(nodeName);
							Iterator<?> keys = object.keys();
							
							while(keys.hasNext()) {
								String key = (String) keys.next();
								// Each value under category must be a JSON array, or getJSONArray
								// throws and the whole parse stops. Empty arrays are skipped, so
								// {"genre":[]} adds no entry.
								JSONArray array = object.getJSONArray(key);
								if (array != null && array.length() > 0) {
									int length = array.length();
									String[] keywords = new String[length];
									for (int i = 0; i < length; i++) {
										keywords[i] = array.getString(i);
									}
									program.getRelatedMetadata().put(key, keywords);
								}
							}
							
						} else if (nodeName.equalsIgnoreCase("credits")) {

							JSONObject object = root.getJSONObject(nodeName);
							Iterator<?> keys = object.keys();
							while(keys.hasNext()) {
								String key = (String)keys.next();
								// Same array-to-String[] conversion as category, but the result
								// goes into the credits map.
								JSONArray array = object.getJSONArray(key);
								if (array != null && array.length() > 0) {
									int length = array.length();
									String[] keywords = new String[length];
									for (int i = 0; i < length; i++) {
										keywords[i] = array.getString(i);
									}
									program.getCredits().put(key, keywords);
								}
							}							
							
						} else if (nodeName.equalsIgnoreCase("copyProtection")) {
							
							// copyProtection is a flat object whose values are read as strings
							// into the tags map; music below does the same into the artwork map.
							JSONObject object = root.getJSONObject(nodeName);
							Iterator<?> keys = object.keys();
							
							while(keys.hasNext()) {
								String key = (String)keys.next();
								String value = object.getString(key);
								program.getTags().put(key, value);
							}													
							
						} else if (nodeName.equalsIgnoreCase("music")) {
							
							JSONObject object = root.getJSONObject(nodeName);
							Iterator<?> keys = object.keys();
							
							while(keys.hasNext()) {
								String key = (String)keys.next();
								String value = object.getString(key);
								program.getArtwork().put(key, value);
							}													
							
						} else {
							
							// Any other top-level key is read as a string and kept in the
							// attributes map under its own name.
							String value = root.getString(nodeName);
							program.getAttributes().put(nodeName, value);							
							
						}						
						
					}
				}

				// Status and program are attached only after the whole loop finishes, so an
				// exception partway through leaves both unset.
				parsedResponse.setStatus(status);
				parsedResponse.setProgramInfo(program);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return parsedResponse;
	}

}
