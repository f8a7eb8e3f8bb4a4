package com.att.astb.lib.util;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Utility class for parsing redirect URIs.
 * Extracts the 'code' or 'state' parameter.
 */
public abstract class AuthRedirectParser {

    /**
     * Extracts the authorization code or state from the redirect URI in the given intent.
     * Prioritizes 'code' first, then 'state'. Returns empty string if neither is present.
     */
    public static String extractAuthCodeOrState(Intent intent){
        // Non-VIEW intents, missing data, and URLs without a '?' all return an empty string.
        String authCodeOrState = "";
        if(TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            if (intent.getData() != null) {
                String url = intent.getData().toString();
                if (!TextUtils.isEmpty(url)) {
                    // Only the text between the first and second '?' is parsed, and a "#fragment"
                    // stays on the last value.
                    String[] urlSplitArray = url.split("\\?");
                    if (urlSplitArray.length > 1) {
                        String queryString = urlSplitArray[1];
                        String[] queryParams = queryString.split("&");
                        String code = "";
                        String state = "";
                        for (String param : queryParams){
                            // Values are not URL-decoded. "code=" has no value and is skipped.
                            // Keys match in any case, and a repeated key keeps its last value.
                            String[] keyValue = param.split("=", 2);
                            if(keyValue!=null && keyValue.length>1 && !keyValue[1].isEmpty()) {
                                if (TextUtils.equals(keyValue[0].toLowerCase(), "code")) {
                                    code = keyValue[1];
                                }
                                if (TextUtils.equals(keyValue[0].toLowerCase(), "state")) {
                                    state = keyValue[1];
                                }
                            }
                        }
                        // code wins whenever both code and state are present.
                        if(!TextUtils.isEmpty(code)){
                            authCodeOrState = code;
                        }else if(!TextUtils.isEmpty(state)){
                            authCodeOrState = state;
                        }
                    }
                }
            }

        }
        return authCodeOrState;
    }

}
