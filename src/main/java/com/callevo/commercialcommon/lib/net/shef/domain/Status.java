package com.callevo.commercialcommon.lib.net.shef.domain;

import com.callevo.commercialcommon.lib.util.log.LogUtil2;

public class Status {

	private String query = null;
	private int code;
	/**
	 * -999 means no commandResult was parsed; parsers set -1 on their failure paths.
	 */
	private int commandResult = -999;
	private String msg = null;

	public int getCode(){
		return code;
	}

	public String getMsg(){
		return msg;
	}

	public void setCode(int code){
		this.code = code;
	}

	public void setCommandResult(int commandResult){
		this.commandResult = commandResult;
	}

	public void setMsg(String msg){
		this.msg = msg;
	}

	public void setQuery(String query){
		this.query = query;
	}

	/**
	 * Reads the receiver's answer to a command: true when it carried it out (code 200). A refusal
	 * is logged with its message.
	 */
	public boolean process(){
		if (code != 200) {
			LogUtil2.log(100, "Status", "Receiver refused " + query + ": " + code + " " + msg);
		}
		return code == 200;
	}
}
