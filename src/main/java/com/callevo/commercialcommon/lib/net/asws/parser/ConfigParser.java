/*
 * Turns the XML reply of a configuration web service into one AssetInfo by walking it once,
 * forward, with Android's pull parser. parseConfig keeps a cursor over the parser events. The
 * document start creates the AssetInfo, and each start tag whose name matches a known setting
 * copies that element's text into the matching setter. End tags decide when to stop and whether to
 * mark the result as a success. Tag names are compared without regard to case, and most values are
 * stored as raw text, with a few turned into booleans or ints on the way. The method reads the
 * caller's stream but never closes it.
 */
package com.callevo.commercialcommon.lib.net.asws.parser;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.callevo.commercialcommon.lib.net.asws.domain.AssetInfo;

/**
 * This class parse XML response from configuration webservice
 */
public abstract class ConfigParser {
	/**
	 * This method takes response input stream as input and
	 * return AssetInfo object.
	 * @param inputStream response input stream
	 * @return AssetInfo object
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static AssetInfo parseConfig(InputStream inputStream)
			throws IOException, XmlPullParserException {
		// Stays null only until the START_DOCUMENT event is handled; a pull parser reports that
		// event right after setInput, so the object exists before any tag is read.
		AssetInfo assetInfo = null;
		// A new parser is made on each call, so separate calls share no parser state.
		XmlPullParser xpp = Xml.newPullParser();
		// A null encoding lets the parser work out the character set itself, from the XML
		// declaration or byte order mark, instead of forcing one.
		xpp.setInput(inputStream, null);

		// The loop handles the current event first and advances only at its bottom, so the
		// START_DOCUMENT event already pending after setInput is handled on the first pass.
		int eventType = xpp.getEventType();
		// Becomes true on the closing config tag and stops the loop early, so anything after that
		// tag in the stream is never read.
		boolean finished = false;
		// Set once a hostAuth element has been read and never cleared; from then on each END_TAG
		// the loop meets writes the success status.
		boolean isHostAuth = false;
		// END_DOCUMENT ends the loop for a reply that never closes a config element, and whatever
		// was collected up to then is returned.
		while (eventType != XmlPullParser.END_DOCUMENT && !finished) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The START_TAG branch checks for null, so tags are ignored until this object
				// exists.
				assetInfo = new AssetInfo();
				break;
			case XmlPullParser.START_TAG:
				// Only START_TAG and END_TAG events are handled; text and other events fall
				// through the switch untouched, because element text is read through nextText
				// instead.
				name = xpp.getName();
				if (assetInfo != null) {
					// The root asws element carries a timestamp attribute. Its name is matched
					// without regard to case, and the loop stops at the first match. The asws tag
					// then also runs through the name chain below.
					if (name.equalsIgnoreCase("asws")) {
						if (xpp.getAttributeCount() > 0) {
							for (int index = 0; index < xpp.getAttributeCount(); index++) {
								if (xpp.getAttributeName(index).equalsIgnoreCase(
										"timestamp")) {
									// Stored as the raw attribute text; no date parsing happens
									// here.
									assetInfo.setTimestamp(xpp.getAttributeValue(index));
									break;
								}
							}
						}
					}
					
					// Each branch below calls nextText, which returns the element's text (an empty
					// string for an empty element) and leaves the parser on that element's
					// END_TAG. The next() at the bottom of the loop then steps past it, so the
					// END_TAG case never sees the end of an element read this way. An element
					// matched here must hold only text, because nextText throws
					// XmlPullParserException if it contains a child tag.
					if (name.equalsIgnoreCase("hostAuth")) {
                        assetInfo.setHostAuth(xpp.nextText());
                        // This flag is the only thing that later sets the status to success, so a
                        // reply without hostAuth leaves the status untouched by this method.
                        isHostAuth = true;
                    } else if (name.equalsIgnoreCase("hostAsws")) {
                        assetInfo.setHostAsws(xpp.nextText());
                    } else if (name.equalsIgnoreCase("nlpgws")) {
                        assetInfo.setNlpgws(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostDPS")) {
                        assetInfo.setHostDps(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostPGAuthNtfy")) {
                        assetInfo.setHostPgAuthNtfy(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostPgws")) {
                        assetInfo.setHostPgws(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostPgws3")) {
                        assetInfo.setHostPgws3(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostSecurePGAuth")) {
                        assetInfo.setHostSecurePgAuth(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostPGAuth")) {
                        assetInfo.setHostPgAuth(xpp.nextText());
                    } else if (name.equalsIgnoreCase("heartBeatTrackingServer")) {
                        assetInfo.setHeartBeatTrackingServer(xpp.nextText());
                    } else if (name.equalsIgnoreCase("networkProgrammerMapping")) {
                        assetInfo.setNetworkProgrammerMapping(xpp.nextText());
                    } else if (name.equalsIgnoreCase("streamingConfig")) {
                        assetInfo.setStreamingConfig(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostEdm3")) {
                        assetInfo.setHostEdm3(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostEDM3GS")) {
                        assetInfo.setHostEdm3Gs(xpp.nextText());
                    } else if (name.equalsIgnoreCase("edm3cs")) {
                        assetInfo.setEdm3Cs(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostUMS")) {
                        assetInfo.setHostUms(xpp.nextText());
                    } else if (name.equalsIgnoreCase("logoRefresh")) {
                        assetInfo.setLogoRefresh(xpp.nextText());
                    } else if (name.equalsIgnoreCase("guest")) {
                        // Both guest and siteidGuest fill the same field, so when a reply has
                        // both, the one that comes later in the document wins.
                        assetInfo.setSiteIdGuest(xpp.nextText());
    				} else if (name.equalsIgnoreCase("siteidGuest")) {
                        assetInfo.setSiteIdGuest(xpp.nextText());
                    } else if (name.equalsIgnoreCase("siteidCustomer")) {
                        assetInfo.setSiteIdCustomer(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostOnProd")) {
                        assetInfo.setHostOnProd(xpp.nextText());
                    } else if (name.equalsIgnoreCase("qr")) {
                        assetInfo.setQr(xpp.nextText());
                    } else if (name.equalsIgnoreCase("social")) {
                        assetInfo.setSocial(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostPgwss")) {
                        assetInfo.setHostPgwss(xpp.nextText());
                    } else if (name.equalsIgnoreCase("extendedRecordFeatures")) {
                        // Boolean.parseBoolean gives true only for the text true in any letter
                        // case, so values such as yes, 1 or an empty element all give false; the
                        // same holds for each parseBoolean branch below.
                        assetInfo.setExtendedRecordFeaturesEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("manualRecord")) {
                        assetInfo.setManualRecord(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("push11")) {
                        assetInfo.setPush11(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("hostSearch")) {
                        assetInfo.setHostSearch(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostPds")) {
                        assetInfo.setHostPds(xpp.nextText());
                    } else if (name.equalsIgnoreCase("verMin")) {
                        assetInfo.setVerMin(xpp.nextText());
                    } else if (name.equalsIgnoreCase("extendedRecordFeatures")) {
                        assetInfo.setExtendedRecordFeatures(xpp.nextText());
                    } else if (name.equalsIgnoreCase("metricsWiFiOnly")) {
                        assetInfo.setMetricsWiFiOnly(xpp.nextText());
                    } else if (name.equalsIgnoreCase("metricsAccount")) {
                        assetInfo.setMetricsAccount(xpp.nextText());
                    } else if (name.equalsIgnoreCase("metricsHost")) {
                        assetInfo.setMetricsHost(xpp.nextText());
                    } else if (name.equalsIgnoreCase("metricsHostSecured")) {
                        assetInfo.setMetricsHostSecured(xpp.nextText());
                    }  else if (name.equalsIgnoreCase("metricsEnabled")) {
                        assetInfo.setMetricsEnabled(xpp.nextText());
                    } else if (name.equalsIgnoreCase("minVersionX")) {
                        assetInfo.setMinVersionX(xpp.nextText());
                    } else if (name.equalsIgnoreCase("clientVersionX")) {
                        assetInfo.setClientVersionX(xpp.nextText());
                    } else if (name.equalsIgnoreCase("Test_Channel_Vas4")) {
                        assetInfo.setTestChannelVas4(xpp.nextText());
                    } else if (name.equalsIgnoreCase("mssClientId")) {
                        assetInfo.setMssClientId(xpp.nextText());
                    } else if (name.equalsIgnoreCase("hostSss")) {
                        assetInfo.setHostSss(xpp.nextText());
                    } else if (name.equalsIgnoreCase("channelsNews")) {
                        assetInfo.setChannelsNews(xpp.nextText());
                    } else if (name.equalsIgnoreCase("urlRegister")) {
                        assetInfo.setUrlRegister(xpp.nextText());
                    } else if (name.equalsIgnoreCase("channelsKids")) {
                        assetInfo.setChannelsKids(xpp.nextText());
                    } else if (name.equalsIgnoreCase("urlAnswerCenter")) {
                        assetInfo.setUrlAnswerCenter(xpp.nextText());
                    } else if (name.equalsIgnoreCase("maxSTBResponseTime")) {
                        assetInfo.setMaxStbResponseTime(xpp.nextText());
                    } else if (name.equalsIgnoreCase("maxSTBResponseRetry")) {
                        assetInfo.setMaxStbResponseRetry(xpp.nextText());
                    } else if (name.equalsIgnoreCase("message")) {
						// value is "<code>||<text>"
						String[] msgs = xpp.nextText().split("\\|\\|", -1);
						// The pipes are escaped because split takes a regex. Example:
						// "101||Service down" gives code 101 and message "Service down". The
						// limit of -1 keeps trailing empty parts, so "101||" gives an empty
						// message. A value without the separator makes msgs[1] throw
						// ArrayIndexOutOfBoundsException, and a non-numeric or space-padded
						// code throws NumberFormatException. Either exception leaves parseConfig
						// without a result.
						assetInfo.setMessageCode(Integer.valueOf(msgs[0]));
						// Only the part between the first and second separator is kept: "1||a||b"
						// gives code 1 and message "a", and "b" is dropped.
						assetInfo.setMessage(msgs[1]);
                    } else if (name.equalsIgnoreCase("liveStreamingMessage")) {
						// Same code||text format as message above, so "0||Live" gives code 0 and
						// text "Live". A missing separator or a bad number throws out of
						// parseConfig in the same way.
						String[] msgs = xpp.nextText().split("\\|\\|", -1);
						assetInfo.setLiveStreamingMessageCode(Integer.valueOf(msgs[0]));
						assetInfo.setLiveStreamingMessage(msgs[1]);
                    } else if (name.equalsIgnoreCase("convivaEnabled")) {
                        // Unlike the boolean flags above, this one is on only for the text YES in
                        // any letter case, so the text true gives false here.
                        assetInfo.setConvivaEnabled(xpp.nextText().equalsIgnoreCase("YES"));
                    } else if (name.equalsIgnoreCase("convivaCustomerKey")) {
                        assetInfo.setConvivaCustomerKey(xpp.nextText());
                    } else if (name.equalsIgnoreCase("convivaPlayerName")) {
                        assetInfo.setConvivaPlayerName(xpp.nextText());
                    } else if (name.equalsIgnoreCase("edm")) {
                        assetInfo.setEdm(xpp.nextText());
                    } else if (name.equalsIgnoreCase("adBannerEnabled")) {
                        assetInfo.setAdBannerEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("adDuration")) {
                        assetInfo.setAdDuration(xpp.nextText());
                    } else if (name.equalsIgnoreCase("adUnit")) {
                        assetInfo.setAdUnit(xpp.nextText());
                    } else if (name.equalsIgnoreCase("secondScreenEnabled")) {
                        assetInfo.setSecondScreenEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("urbanAirshipEnabled")) {
                        assetInfo.setUrbanAirshipEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("parseUtility")) {
                        assetInfo.setParseUtility(xpp.nextText());
                    } else if (name.equalsIgnoreCase("authTokenRefresh")) {
                    	// defaults to 1440 when the value is not a number
                    	int minutes = 1440;
                    	try {
                    		// An empty element gives an empty string, which parseInt rejects, so
                    		// it also ends at 1440. "60" gives 60, " 60" with a space falls back
                    		// to 1440, and "-5" is accepted as -5.
                    		minutes = Integer.parseInt(xpp.nextText());
                    	}
                    	catch(NumberFormatException e) {}
                        assetInfo.setAuthTokenRefresh(minutes);
                    } else if (name.equalsIgnoreCase("urbanAirshipEnabled")) {
                        assetInfo.setUrbanAirshipEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("ndsConfiguration")) {
                        assetInfo.setNdsConfiguration(xpp.nextText());
                    } else if (name.equalsIgnoreCase("showLog")) {
                        // The final else for unmatched tags also switches showLog on, so the end
                        // value depends on order. A showLog of false followed by an unknown tag
                        // ends true, while an unknown tag followed by a showLog of false ends
                        // false.
                        assetInfo.setShowLog(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("hostUpds")) {
                        assetInfo.setHostUpds(xpp.nextText());
                    } else if (name.equalsIgnoreCase("UPenabled")) {
                        assetInfo.setUpEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("recommendationEnabled")) {
                        assetInfo.setRecommendationEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("tGuardAppId")) {
                        assetInfo.setTGuardAppId(xpp.nextText());
                    } else if (name.equalsIgnoreCase("tGuardRegPath")) {
                        assetInfo.setTGuardRegPath(xpp.nextText());
                    } else if (name.equalsIgnoreCase("tGuardMode")) {
                        assetInfo.setTGuardMode(xpp.nextText());
                    } else if (name.equalsIgnoreCase("isForgeRockEnabled")) {
                        assetInfo.setForgeRockEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("daiEnabled")) {
                        assetInfo.setDaiEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("promotionalAssetHost")) {
                        assetInfo.setPromotionalAssetHost(xpp.nextText());
                    } else if (name.equalsIgnoreCase("promotionalConfig")) {
                        assetInfo.setPromotionalConfig(xpp.nextText());
                    } else if (name.equalsIgnoreCase("vodRuleMovie")) {
                        assetInfo.setVodRuleMovie(xpp.nextText());
                    }  else if (name.equalsIgnoreCase("vodRuleTV")) {
                        assetInfo.setVodRuleTv(xpp.nextText());
                    } else if (name.equalsIgnoreCase("VodRuleMovieScreen")) {
                        assetInfo.setVodRuleMovieScreen(xpp.nextText());
                    } else if (name.equalsIgnoreCase("VodRuleTVScreen")) {
                        assetInfo.setVodRuleTvScreen(xpp.nextText());
                    } else if (name.equalsIgnoreCase("VodRuleRecordWorthyMovie")) {
                        assetInfo.setVodRuleRecordWorthyMovie(xpp.nextText());
                    } else if (name.equalsIgnoreCase("VodRuleRecordWorthyTV")) {
                        assetInfo.setVodRuleRecordWorthyTv(xpp.nextText());
                    } else if (name.equalsIgnoreCase("VodRuleMovieScreenFree")) {
                        assetInfo.setVodRuleMovieScreenFree(xpp.nextText());
                    } else if (name.equalsIgnoreCase("VodRuleRecordWorthyMovieFree")) {
                        assetInfo.setVodRuleRecordWorthyMovieFree(xpp.nextText());
                    } else if (name.equalsIgnoreCase("comscoreEnabled")) {
                        assetInfo.setComscoreEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("nielsenEnabled")) {
                        assetInfo.setNielsenEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("nielsenProdAppid")) {
                        assetInfo.setNielsenProdAppId(xpp.nextText());
                    } else if (name.equalsIgnoreCase("nielsenTestAppid")) {
                        assetInfo.setNielsenTestAppId(xpp.nextText());
                    } else if (name.equalsIgnoreCase("octoShapeEnabled")) {
                        assetInfo.setOctoShapeEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("octoshapePrepareSuffix")) {
                        assetInfo.setOctoshapePrepareSuffix(xpp.nextText());
                    } else if (name.equalsIgnoreCase("verCurrent")) {
                        assetInfo.setVerCurrent(xpp.nextText());
                    } else if (name.equalsIgnoreCase("aConfiguration")) {
                        assetInfo.setAConfiguration(xpp.nextText());
                    } else if (name.equalsIgnoreCase("GGDongleSTBAllowed")) {
                        assetInfo.setGgDongleStbAllowed(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("GGAutoPrepareEnabled")) {
                        assetInfo.setGgAutoPrepareEnabled(Boolean.parseBoolean(xpp.nextText()));
                    } else if (name.equalsIgnoreCase("maxBitrate")) {
                        String bitRate = xpp.nextText();
                        // TextUtils.isEmpty only catches an empty string. An empty element gives 0
                        // and "4000" gives 4000, but whitespace or non-numeric text makes
                        // Integer.valueOf throw NumberFormatException, which is not caught and
                        // ends parseConfig.
                        assetInfo.setMaxBitrate(TextUtils.isEmpty(bitRate) ? 0 : Integer.valueOf(bitRate));
                    } else if (name.equalsIgnoreCase("huluEnabled")) {
                        assetInfo.setHuluEnabled(Boolean.parseBoolean(xpp.nextText()));
                    }
                    else if (name.equalsIgnoreCase("sdEnabled")) {
                    	assetInfo.setSdEnabled(Boolean.parseBoolean(xpp.nextText()));
                    }
                    else if (name.equalsIgnoreCase("sdSplashEnabled")) {
                    	assetInfo.setSdSplashEnabled(Boolean.parseBoolean(xpp.nextText()));
                    }
                    else if (name.equalsIgnoreCase("sdRedisplay")) {
                    	assetInfo.setSdRedisplay(Boolean.parseBoolean(xpp.nextText()));
                    }
                    else if (name.equalsIgnoreCase("sdRedisplayIntervalDays")) {
                        String inter = xpp.nextText();
                        // Same rule as maxBitrate: empty text gives 0, "7" gives 7, and any
                        // non-numeric text throws out of parseConfig.
                        assetInfo.setSdRedisplayIntervalDays(TextUtils.isEmpty(inter) ? 0
                                                              : Integer.valueOf(inter));
                    }
                    else if (name.equalsIgnoreCase("sdDisneyEnabled")) {
                    	assetInfo.setSdDisneyEnabled(Boolean.parseBoolean(xpp.nextText()));
                    }
                    else if (name.equalsIgnoreCase("sdMoGSetupEnabled")) {
                    	assetInfo.setSdMoGSetupEnabled(Boolean.parseBoolean(xpp.nextText()));
                    }
                    else if (name.equalsIgnoreCase("sdTurnWhitelist")) {
                    	assetInfo.setSdTurnWhitelist(Boolean.parseBoolean(xpp.nextText()));
                    }
                    else if (name.equalsIgnoreCase("hostStaticManifest")) {
                    	assetInfo.setHostStaticManifest(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("hostPGAuthSD")) {
                    	assetInfo.setHostPgAuthSd(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdExcludedChannels")) {
                    	assetInfo.setSdExcludedChannels(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashPreTitle")) {
                    	assetInfo.setSdSplashPreTitle(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashTitle")) {
                    	assetInfo.setSdSplashTitle(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashMessage1")) {
                    	assetInfo.setSdSplashMessage1(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashMessage2")) {
                    	assetInfo.setSdSplashMessage2(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdLearnURL")) {
                    	assetInfo.setSdLearnUrl(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashLegal")) {
                    	assetInfo.setSdSplashLegal(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("SDRecurringMSG")) {
                    	assetInfo.setSdRecurringMsg(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("SDRecurringDurMillis")) {
                    	assetInfo.setSdRecurringDurMillis(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSponsor")) {
                    	assetInfo.setSdSponsor(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdService")) {
                    	assetInfo.setSdService(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdProxy")) {
                    	assetInfo.setSdProxy(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashTitleColor")) {
                    	assetInfo.setSdSplashTitleColor(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashTitleFontSize")) {
                    	assetInfo.setSdSplashTitleFontSize(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashMessage1Color")) {
                    	assetInfo.setSdSplashMessage1Color(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashMessage1FontSize")) {
                    	assetInfo.setSdSplashMessage1FontSize(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashMessage2Color")) {
                    	assetInfo.setSdSplashMessage2Color(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashMessage2FontSize")) {
                    	assetInfo.setSdSplashMessage2FontSize(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashLegalColor")) {
                    	assetInfo.setSdSplashLegalColor(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("sdSplashLegalFontSize")) {
                    	assetInfo.setSdSplashLegalFontSize(xpp.nextText());
                    }
                    else if (name.equalsIgnoreCase("mologgingURL")) {
                    	assetInfo.setMoLoggingUrl(xpp.nextText());
                    } else if (name.equalsIgnoreCase("HashingEnabled")) {
                    	assetInfo.setHashingEnabled(Boolean.parseBoolean(xpp.nextText()));
                    }
                    else if(name.equalsIgnoreCase("afsStunUdpHost")){
                    	assetInfo.setAfsStunUdpHost(xpp.nextText());
                    }else if(name.equalsIgnoreCase("afsStunUdpPort")){
                    	assetInfo.setAfsStunUdpPort(xpp.nextText());
                    }else if(name.equalsIgnoreCase("afsStunTcpHost")){
                    	assetInfo.setAfsStunTcpHost(xpp.nextText());
                    }else if(name.equalsIgnoreCase("afsStunTcpPort")){
                    	assetInfo.setAfsStunTcpPort(xpp.nextText());
                    }else if(name.equalsIgnoreCase("afsTurnUdpHost")){
                    	assetInfo.setAfsTurnUdpHost(xpp.nextText());
                    }else if(name.equalsIgnoreCase("afsTurnUdpPort")){
                    	assetInfo.setAfsTurnUdpPort(xpp.nextText());
                    }else if(name.equalsIgnoreCase("afsTurnTcpHost")){
                    	assetInfo.setAfsTurnTcpHost(xpp.nextText());
                    }else if(name.equalsIgnoreCase("afsTurnTcpPort")){
                    	assetInfo.setAfsTurnTcpPort(xpp.nextText());
                    }else if(name.equalsIgnoreCase("afeTurnTcpKeepAliveSec")){
                    	assetInfo.setAfeTurnTcpKeepAliveSec(xpp.nextText());
                    }else if(name.equalsIgnoreCase("afeMediaPortRangeBottom")){
                    	assetInfo.setAfeMediaPortRangeBottom(xpp.nextText());
                    }else if(name.equalsIgnoreCase("afeMediaPortRangeTop")){
                    	assetInfo.setAfeMediaPortRangeTop(xpp.nextText());
                    }
					else if(name.equalsIgnoreCase("nr_crash_reporting")){
						assetInfo.setNrCrashReporting(Boolean.parseBoolean((xpp.nextText())));
					}
					else if (name.equalsIgnoreCase("forgeRockReturnURL")){
                        // The text of the forgeRockReturnURL tag is stored through the auth return
                        // URL setter, so the tag name and the field name differ.
                        assetInfo.setAuthReturnUrl(xpp.nextText());
                    }
                    else {
						// Any start tag not matched above lands here, including the asws root
						// itself, and switches showLog on. No nextText is called, so the parser
						// stays on the start tag and next() moves into its children. Settings
						// nested inside an unknown or wrapping element are therefore still read.
						assetInfo.setShowLog(true);
					}
				}
				// The parser now sits either on the element's END_TAG (after nextText) or on its
				// START_TAG (for asws and unmatched tags), and the next() below moves on from
				// there.
				break;
			case XmlPullParser.END_TAG:
				name = xpp.getName();
				// Only end tags of wrapping elements reach here, since nextText consumes the end
				// tags of elements it reads. The closing config tag stops the loop, but the status
				// check below still runs in the same pass, so a hostAuth read inside config is
				// recorded before the loop exits.
				if (name.equalsIgnoreCase("config")) {
					finished = true;
				}
				if (isHostAuth) {
					// hostAuth's own end tag is consumed by nextText, so the status is set at the
					// next END_TAG the loop meets, such as that of hostAuth's parent. Writing the
					// same value again on later end tags changes nothing. An exception later in
					// the stream still aborts the whole call, so no partial result carries this
					// status.
					assetInfo.setStatus("success");
				}
				break;
			}
			// Returns the following event, including text between tags, which the switch ignores.
			// Malformed XML makes it throw XmlPullParserException, which propagates to the caller.
			eventType = xpp.next();
		}
		// The object is returned even when no hostAuth was seen, so a caller tells a complete
		// reply by the success status, not by a non-null result.
		return assetInfo;
	}
}
