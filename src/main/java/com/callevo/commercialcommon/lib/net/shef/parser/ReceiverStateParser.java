/*
 * Streams a receiver state reply with Gson's JsonReader instead of building a tree. parse walks
 * the top-level members, hands each flag object to parseFlags and the status object to
 * parseStatus, and skips everything else, so member order does not matter. Missing flags stay
 * false and a missing status stays null. The reader is closed in finally, which also closes the
 * given stream.
 */
package com.callevo.commercialcommon.lib.net.shef.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.callevo.commercialcommon.lib.net.shef.domain.ReceiverStateResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.Status;
import com.callevo.commercialcommon.lib.net.shef.domain.data.ReceiverFlags;
import com.google.gson.stream.JsonReader;

public abstract class ReceiverStateParser {

	public static ReceiverStateResponse parse(InputStream is) throws IOException{
		boolean currentProgram = false;
		boolean externalAccess = false;
		boolean recordings = false;
		Status status = null;

		JsonReader reader = new JsonReader(new InputStreamReader(is));

		try{
			reader.beginObject();
			while(reader.hasNext()){
				final String name = reader.nextName();

				if("currentProgram".equals(name)){
					currentProgram = parseFlags(reader);
				} else if("externalAccess".equals(name)){
					externalAccess = parseFlags(reader);
				} else if("recordings".equals(name)){
					recordings = parseFlags(reader);
				} else if("status".equals(name)){
					status = parseStatus(reader);
				} else{
					reader.skipValue();
				}
			}

		} finally{
			reader.close();
		}

		return new ReceiverStateResponse(status, new ReceiverFlags(externalAccess, currentProgram, recordings));
	}

	/**
	 * Reduces a flag object to one boolean that is true only when both user and vo are true, so
	 * {"user":true} alone gives false; other members are skipped.
	 */
	private static boolean parseFlags(JsonReader reader) throws IOException{
		boolean user = false;
		boolean vo = false;

		reader.beginObject();

		while(reader.hasNext()){
			final String name = reader.nextName();
			if("user".equals(name)){
				user = reader.nextBoolean();
			} else if("vo".equals(name)){
				vo = reader.nextBoolean();
			} else{
				reader.skipValue();
			}
		}

		reader.endObject();

		return user && vo;
	}

	/**
	 * Fields absent from the object keep the Status defaults, so commandResult stays -999 and code
	 * stays 0.
	 */
	private static Status parseStatus(JsonReader reader) throws IOException{
		Status status = new Status();

		reader.beginObject();
		while(reader.hasNext()){
			final String name = reader.nextName();
			if("code".equals(name)){
				status.setCode(reader.nextInt());
			} else if("commandResult".equals(name)){
				status.setCommandResult(reader.nextInt());
			} else if("msg".equals(name)){
				status.setMsg(reader.nextString());
			} else if("query".equals(name)){
				status.setQuery(reader.nextString());
			} else{
				reader.skipValue();
			}
		}

		reader.endObject();

		return status;
	}

}
