/*
 * Wraps the security provider from LoginConfigLoader's OAuth context to encrypt and decrypt single
 * strings and sets of strings, using the Context given at construction. Null or empty input comes
 * back as is, without a call to the provider.
 */
package com.att.astb.lib.util;

import android.content.Context;

import com.att.astb.lib.login.LoginConfigLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ContextCipher {

	
	private Context context;
	
	
	public ContextCipher(Context context) {
		super();
		this.context = context;
	}

	/**
	 * If the provider returns null, the original input is returned instead.
	 */
	public String decrypt2(String key) {
		String temp=key;
		if(null==key||"".equals(key)){
			
		}else{
			
			temp = LoginConfigLoader.getOAuthContext().getSecurityProvider(this.context).decrypt(key, this.context);
			if (null == temp) {
				temp = key;
			}
		}
		return temp;
	}
	
	/**
	 * Unlike decrypt2, a null from the provider is passed back as null.
	 */
	public String encrypt2(String value) {
		String temp=value;
		if(null==value||"".equals(value)){
			
		}else{
			
			temp =LoginConfigLoader.getOAuthContext().getSecurityProvider(this.context).encrypt(value, this.context);
		}
		
		return temp;
	}
	
	/**
	 * Builds a new HashSet, so inputs whose results are equal merge into one element. Elements
	 * must be strings, and a null or empty set is returned itself.
	 */
	public Set encryptAll(Set set) {
		if (null == set || set.isEmpty()) {
			
		}else{
			Set tempSet = new HashSet();
			Iterator<String> i = set.iterator();
			while (i.hasNext()) {
				tempSet.add(encrypt2(i.next()));
			}
			
			set = tempSet;
		}
		return set;
	}

	/**
	 * Same shape as encryptAll but with decrypt2, so undecryptable elements stay as they were.
	 */
	public Set decryptAll(Set set) {
		if (null == set || set.isEmpty()) {
			
		}else{
			Set tempSet = new HashSet();
			Iterator<String> i = set.iterator();
			while (i.hasNext()) {
				tempSet.add(decrypt2(i.next()));
			}
			set = tempSet;
		}
		return set;
	}

}
