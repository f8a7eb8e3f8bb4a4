package com.callevo.commercialcommon.lib.util.ciam;

import android.util.Base64;

import com.callevo.commercialcommon.lib.util.ciam.model.DeviceProfileInfo;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

@Instrumented
//
// This class implements the PKCE (Proof Key for Code Exchange) requirement
// of the CIAM service's OAuth flow.
public class PKCEUtil {
	/**
	 * Single process-wide instance; the redirectUrl and identifier passed by the first caller stay
	 * in effect.
	 */
	private static PKCEUtil pkceUtilInstance;
	private String redirectUrl;
	private String identifier;
	private String codeVerifier = "";
	private String authCode = "";

	//
	// Generates a Code Challenge for PKCE compliance.
	// The Code Challenge is a Base64 Web safe string, derived from a
	// Code Verifier string.
	//
	private String generateCodeChallenge(String codeVerifier) throws NoSuchAlgorithmException {
	    // The verifier is Base64 URL-safe text, so its bytes are plain ASCII under any default
	    // charset.
	    byte[] bytes = codeVerifier.getBytes();
	    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
	    messageDigest.update(bytes);
	    byte[] digest = messageDigest.digest();
	    // SHA-256 gives 32 bytes, which encode to 43 characters without padding or line breaks.
	    String codeChallenge = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	    return codeChallenge;
	}

	//
	// Generates a Code Verifier for PKCE compliance..
	// The Code Verifier is a Base64 Web safe string, derived
	// from 32 secure random bytes.
	//
	private String generateCodeVerifier() {
		SecureRandom secureRandom = new SecureRandom();

		// 32 random bytes encode to a 43-character URL-safe verifier.
		final byte[] code = new byte[32];
		secureRandom.nextBytes(code);

		// code verifier is different from code challenge
		final String codeVerifier = Base64.encodeToString(code, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		return codeVerifier;
	}
	
    private PKCEUtil(String redirectUrl, String identifier) {
        this.redirectUrl = redirectUrl;
        this.identifier = identifier;
        this.codeVerifier = generateCodeVerifier();
    }

    //
    // Get the singleton instance of the PKCE utility class.
    //
    public static PKCEUtil getPkceUtilInstance(String redirectUrl, String identifier) {
        // Arguments are ignored once the instance exists.
        if (pkceUtilInstance == null)
            pkceUtilInstance = new PKCEUtil(redirectUrl, identifier);
        return pkceUtilInstance;
    }

    //
    // Clears the existing Code Verifier, if any.
    //
    public void clearCodeVerifier() {
        // Challenges computed after this come from the empty string until regenerateCodeVerifier
        // runs.
        codeVerifier = "";
    }

    // Getters...
    //
    public String generateDeviceProfile() {
    	DeviceProfileInfo info = new DeviceProfileInfo(identifier);
    	// Goes through the New Relic Gson wrapper so the call is traced.
    	return GsonInstrumentation.toJson(new Gson(), info);
    }
    
    /**
     * Recomputed from the current verifier on every call. The verifier sent at token exchange must
     * be the one current when this was called; regenerating breaks earlier challenges.
     */
    public String getCodeChallenge() {
    	try {
			return generateCodeChallenge(codeVerifier);
		} catch (NoSuchAlgorithmException e) {
			// SHA-256 is a required MessageDigest algorithm on Java platforms, so this is not
			// expected to occur.
			throw new RuntimeException(e);
		}
    }

    /**
     * Empty until setAuthCode is called.
     */
    public String getAuthCode() {
        return authCode;
    }

    public String getChallengeMethod() {
        // Tells the server the challenge is the SHA-256 form produced by getCodeChallenge.
        return "S256";
    }

    public String getCodeVerifier() {
        return codeVerifier;
    }

    public String getDeviceIdentifier() {
        return identifier;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    //
    // Regenerates a Code Verifier value.
    //
    public String regenerateCodeVerifier() {
        this.codeVerifier = generateCodeVerifier();
        return this.codeVerifier;
    }

    //
    // Setter for the oauth code from the AuthCode activity..
    //
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

}
