/*
 * Client for the headend web service: each call builds a URL from the base URL, opens a stream and
 * passes it to a parser. The stream is closed whether the parse succeeds or fails. I/O errors,
 * parse errors and bad query parameters are wrapped in AswsException with the cause kept. Methods
 * marked SneakyThrows let that checked exception escape without declaring it.
 */
package com.callevo.commercialcommon.lib.net.asws;

import com.callevo.commercialcommon.lib.net.BaseWsRequest;
import com.callevo.commercialcommon.lib.net.HttpClient2;
import com.callevo.commercialcommon.lib.net.UrlParams;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.lib.net.asws.domain.AssetInfo;
import com.callevo.commercialcommon.lib.net.asws.domain.ContentResponse;
import com.callevo.commercialcommon.lib.net.asws.domain.ListResponse;
import com.callevo.commercialcommon.lib.net.asws.domain.data.ContentMenuResponse;
import com.callevo.commercialcommon.lib.net.asws.parser.ContentMenuParser;
import com.callevo.commercialcommon.lib.net.asws.parser.ConfigParser;
import com.callevo.commercialcommon.lib.net.asws.parser.VodPremiumChannelParser;
import com.callevo.commercialcommon.lib.net.asws.parser.ReceiverListParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class AswsService extends BaseWsRequest {

	public AswsService(final String baseUrl, final WSCredentials credentials) {
		super(baseUrl, credentials);
	}

	/**
	 * Static, so it needs no credentials: it fetches the given URL as it stands and parses only a
	 * 200 response. Any other status throws, with the code in the message.
	 */
	@SneakyThrows
	public static AssetInfo fetchNavigatorConfig(final String url) {
		try {
			final HttpResponse response = HttpClient2.executeGet(url);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				final InputStream in = response.getEntity().getContent();
				try {
					return ConfigParser.parseConfig(in);
				} catch (final XmlPullParserException e) {
					throw new AswsException("Failure parsing navigator config", e);
				} finally {
					// Closing in finally runs after parseConfig returns or throws, so the stream
					// is released either way.
					in.close();
				}

			}
			throw new AswsException("Unable to retrieve config. Status code " + statusCode);
		} catch (final IOException e) {
			throw new AswsException("Failure obtaining navigator config", e);
		}
	}





    public ListResponse getPremiumChannels() throws AswsException {
		// Plain concatenation, so mBaseUrl needs a trailing slash, and this call sends no
		// authentication parameters.
		final String url = mBaseUrl + "ASWSHeadend/ws/premiumchannelsv2";
		try {
			final InputStream in = HttpClient2.openStream(url);
			try {
				return VodPremiumChannelParser.parseVodPremiumChannelResponse(in);
			} catch (final XmlPullParserException e) {
				throw new AswsException("Failure parsing premium channels", e);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new AswsException("Failure obtaining premium channels", e);
		}
    }
    
    public ContentResponse getUserReceivers() throws AswsException {
		final List<NameValuePair> params = generateCommonRequestParams();
		// A second signature, made separately from the one in the common set, is added as sig, and
		// the site user id is sent again as userid.
		params.add(new BasicNameValuePair("sig", WsSignature.generateSignature(
				mCredentials.encryptionKey, mCredentials.timeDelta)));
		params.add(new BasicNameValuePair("userid", mCredentials.siteUserId));

		try {
			final InputStream in = HttpClient2.openStream(UrlParams.buildEncodedUrl(mBaseUrl
					+ "ASWSHeadend/ws/receivers/ALL", params));
			try {
				return ReceiverListParser.parseReceiverList(in);
			} catch (final XmlPullParserException e) {
				throw new AswsException("Failure parsing user receivers", e);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new AswsException("Failure obtaining user receivers", e);
		} catch (final IllegalStateException ise) {
			throw new AswsException("Failure obtaining user receivers", ise);
		}
	}

	@SneakyThrows
	public ContentMenuResponse getMoviesCategories(final boolean vod) {
		final List<NameValuePair> params = generateCommonRequestParams();
		// The flag is sent as the text true or false.
		params.add(new BasicNameValuePair("vod", Boolean.toString(vod)));
		try {
			final InputStream in = HttpClient2.openStream(UrlParams.buildEncodedUrl(mBaseUrl
					+ "ASWSHeadend/ws/categories/moviesV2", params));
			try {
				return ContentMenuParser.parseContentMenu(in);
			} catch (final XmlPullParserException e) {
				throw new AswsException("Failure parsing rules response", e);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new AswsException("Failure obtaining rules categories", e);
		} catch (final IllegalStateException ise) {
			throw new AswsException("Failure obtaining rules categories", ise);
		}
	}
}
