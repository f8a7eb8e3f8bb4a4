package com.callevo.commercialcommon.lib.net.s3.util;

import com.callevo.commercialcommon.lib.util.HashUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Creates signed URLs carrying an expiry timestamp and a signature.
 */
public abstract class UrlSigner {

    /**
     * Signs the provided url
     *
     * @param url
     *            URL to be signed
     * @param secretSigKey
     *            secret key used for the signature
     * @param timeDelay
     *            number of milliseconds, after which timestamp in the signed URL
     *            should expire
     * @return Signed url, or <code>null</code> if the url could not be parsed
     */
    public static String signUrl(String url, String secretSigKey,
            Long timeDelay) {
        // The expiry is fixed before the path is parsed. A URL that fails to parse yields null and
        // is not signed.
        Long timestamp = getTimestampAfter(timeDelay);
        String signedUrl = null;
        String path;
        try {
            path = extractPath(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            path = null;
        }

        if (path != null) {
            String sig = computeSignature(path, secretSigKey, timestamp);
            // The "&" separator assumes the URL already has a query string. Only the signature is
            // encoded because the timestamp is plain digits.
            signedUrl = url + "&st=" + timestamp + "&sig=" + URLEncoder
                    .encode(sig);
        }
        return signedUrl;

    }

	public static String computeSignature(String urlPath,
			String secretSigKey, Long timestamp) {
		// The signed text is key, then path, then "&st=" and the timestamp. Changing this order or
		// separator changes every signature.
		return HashUtils.hash(new StringBuilder().append(secretSigKey)
				.append(urlPath).append("&st=").append(timestamp).toString());
	}

	public static String extractPath(String url) throws MalformedURLException {
		// Only URLs with a scheme are parsed. Anything else is taken to be the path already.
		// getFile keeps the query string.
		if (url.contains("://")){
			URL url1 = new URL(url);
			return url1.getFile();
		} else{
			return url;
		}
	}

	public static Long getTimestampAfter(long milliseconds) {
		 Date date = Calendar.getInstance().getTime();
		 date.setTime(date.getTime() + milliseconds);
		 // Epoch milliseconds do not depend on the time zone, so this returns now plus the delay.
		 // A delay of 60000 gives one minute ahead.
		 Calendar expireCal = Calendar.getInstance(TimeZone.getTimeZone("GMT-00.00"));
		 expireCal.setTime(date);
		return expireCal.getTimeInMillis();
	}
}
