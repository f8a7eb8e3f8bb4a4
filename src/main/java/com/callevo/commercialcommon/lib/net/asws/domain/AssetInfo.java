/*
 * Stores a large set of configuration values as one mutable bean of String, int and boolean
 * fields, written through setters and read through getters, is-getters or, for public fields,
 * directly. The constructor fixes a handful of defaults, and every other field starts at the Java
 * default, so a read before the matching setter gives null, 0 or false. Values pass in and out
 * unchanged, with no parsing or cross-field checks, apart from a few setters that normalize null.
 * isHostOnProdTrue and isHostPgAuthTrue are the two methods that derive a boolean from a String
 * field, by a case-insensitive comparison with "true".
 */
package com.callevo.commercialcommon.lib.net.asws.domain;

/**
 * Access is mixed: public fields such as timestamp, hostPgws, hostOnProd and adBannerEnabled can
 * be assigned directly without their setters, while private fields change only through setters.
 * The three null-normalizing setters all target private fields, so once one of them has run, that
 * field stays non-null.
 */
public class AssetInfo {
    /**
     * Public and unvalidated: any text, null included, can be stored here, and getTimestamp
     * returns it unchanged.
     */
    public String timestamp;
    private String hostAuth;
    private String hostAsws;
    public String nlpgws;
    private String hostDps;
    private String hostPgAuthNtfy;
    public String hostPgws;
    private String hostPgws3;
    private String hostSecurePgAuth;
    public String hostPgAuth;
    private String heartBeatTrackingServer;
    private String networkProgrammerMapping;
    public String streamingConfig;
    private String hostEdm3;
    private String hostEdm3Gs;
    public String edm3Cs;
    private String hostUms;
    public String logoRefresh;
    private String siteIdGuest;
    private String siteIdCustomer;
    public String hostOnProd;
    private String qr;
    /**
     * Public int starting at 0, so a code of 0 reads the same as one never set; setMessageCode
     * stores any int unchanged.
     */
    public int messageCode;
    public String social;
    private String hostPgwss;
    public String hostSearch;
    private String hostPds;
    public String verMin;
    private String extendedRecordFeatures;
    public String metricsWiFiOnly;
    /**
     * Starts at 0 and changes only through setLiveStreamingMessageCode, which stores any int,
     * negative values included.
     */
    private int liveStreamingMessageCode;
    public String metricsAccount;
    private String metricsHost;
    public String metricsHostSecured;
    private String metricsEnabled;
    public String minVersionX;
    private String clientVersionX;
    public String testChannelVas4;
    private String mssClientId;
    public String hostSss;
    private String channelsNews;
    public String urlRegister;
    private String channelsKids;
    public String urlAnswerCenter;
    /**
     * Numeric-looking settings such as this one, maxStbResponseRetry, adDuration and
     * sdRecurringDurMillis are kept as Strings; nothing in this class parses them, so "abc" or ""
     * is stored as readily as "30".
     */
    private String maxStbResponseTime;
    private int authTokenRefresh;
    private String maxStbResponseRetry;
    private int maxBitrate;
    private String message;
    private String liveStreamingMessage;
    private String convivaCustomerKey;
    private String convivaPlayerName;
    private String edm;
    /**
     * A separate boolean from the extendedRecordFeatures String: setting either one leaves the
     * other untouched, so the two can disagree.
     */
    public boolean extendedRecordFeaturesEnabled;
    private String adDuration;
    private boolean manualRecord;
    private String adUnit;
    private boolean push11;
    public String parseUtility;
    private String ndsConfiguration;
    public String hostUpds;
    private String tGuardAppId;
    private boolean convivaEnabled;
    public String tGuardRegPath;
    public boolean adBannerEnabled;
    private boolean secondScreenEnabled;
    public String tGuardMode;
    public String promotionalAssetHost;
    private boolean urbanAirshipEnabled;
    public String promotionalConfig;
    public String vodRuleMovie;
    private boolean showLog;
    public String vodRuleTv;
    /**
     * Starts at 0; setSdRedisplayIntervalDays accepts any int, and no method here ties this value
     * to the sdRedisplay flag.
     */
    private int sdRedisplayIntervalDays;
    public String vodRuleMovieScreen;
    private boolean upEnabled;
    public String vodRuleTvScreen;
    private boolean recommendationEnabled;
    public String vodRuleRecordWorthyMovie;
    private String vodRuleRecordWorthyTv;
    private boolean forgeRockEnabled;
    public String vodRuleMovieScreenFree;
    private String vodRuleRecordWorthyMovieFree;
    private boolean daiEnabled;
    public String nielsenProdAppId;
    private boolean comscoreEnabled;
    private String nielsenTestAppId;
    public String octoshapePrepareSuffix;
    private String verCurrent;
    public String aConfiguration;
    private String hostStaticManifest;
    private String hostPgAuthSd;
    /**
     * Kept as one String; nothing here splits it into separate entries.
     */
    public String sdExcludedChannels;
    private String sdSplashPreTitle;
    private String sdSplashTitle;
    public String sdSplashMessage1;
    private String sdSplashMessage2;
    private String sdLearnUrl;
    public String sdSplashLegal;
    private String sdRecurringMsg;
    private String sdRecurringDurMillis;
    public String sdSponsor;
    private String sdService;
    private String sdProxy;
    /**
     * The color and font-size settings for the splash text are plain Strings here, not converted
     * into colors or numbers.
     */
    public String sdSplashTitleColor;
    private String sdSplashTitleFontSize;
    private String sdSplashMessage1Color;
    public String sdSplashMessage1FontSize;
    private String sdSplashMessage2Color;
    private String sdSplashMessage2FontSize;
    public String sdSplashLegalColor;
    private String sdSplashLegalFontSize;
    private String moLoggingUrl;
    public String afsStunUdpHost;
    private boolean nielsenEnabled;
    /**
     * Port values here and in the other stun and turn port fields are text, so "3478" and "" are
     * both accepted; nothing converts them to int or checks them against the 0 to 65535 range.
     */
    private String afsStunUdpPort;
    public boolean octoShapeEnabled;
    private String afsStunTcpHost;
    public boolean ggDongleStbAllowed;
    private String afsStunTcpPort;
    public boolean ggAutoPrepareEnabled;
    private String afsTurnUdpHost;
    public String afsTurnUdpPort;
    private String afsTurnTcpHost;
    private String afsTurnTcpPort;
    public String afeTurnTcpKeepAliveSec;
    /**
     * Bottom and top of the range are two independent Strings with separate setters; no method
     * here compares them, so any ordering between them is left to whoever reads them.
     */
    private String afeMediaPortRangeBottom;
    private String afeMediaPortRangeTop;
    private boolean huluEnabled;
    private String status;
    private boolean sdEnabled;
    private boolean sdSplashEnabled;
    private boolean sdRedisplay;
    private boolean sdDisneyEnabled;
    private boolean sdMoGSetupEnabled;
    private boolean sdTurnWhitelist;
    private boolean hashingEnabled;
    private boolean nrCrashReporting;
    private String authReturnUrl;

    /**
     * Assigns only the fields listed below; every other field keeps its Java default of null for
     * String, 0 for int and false for boolean, e.g. getMaxBitrate returns 0 and getHostEdm3
     * returns null on a fresh instance.
     */
    public AssetInfo() {
        // huluEnabled, sdEnabled, sdSplashEnabled, sdDisneyEnabled and nrCrashReporting start true,
        // so their is-getters return true until set to false.
        this.huluEnabled = true;
        // status starts as the string "0", not null, so getStatus returns "0" until setStatus
        // is called.
        this.status = "0";
        this.sdEnabled = true;
        this.sdSplashEnabled = true;
        // false is already the Java default, so these explicit assignments leave sdRedisplay,
        // sdMoGSetupEnabled, sdTurnWhitelist and hashingEnabled as they would be anyway.
        this.sdRedisplay = false;
        this.sdDisneyEnabled = true;
        this.sdMoGSetupEnabled = false;
        this.sdTurnWhitelist = false;
        this.hashingEnabled = false;
        this.nrCrashReporting = true;
        // Besides status, authReturnUrl is the only String given a non-null starting value;
        // setAuthReturnUrl can still replace it with null.
        this.authReturnUrl = "https://stream.callevo.com/auth-return";
    }

    // null is stored as an empty string
    public void setHostPgwss(final String s) {
        // Worked example: setHostPgwss(null) stores "" and setHostPgwss("a") stores "a"; before
        // the first call the field is still null, because the constructor leaves it alone.
        this.hostPgwss = s == null ? "" : s;
    }

    // null is stored as an empty string
    public void setHostPds(final String s) {
        // Same rule as setHostPgwss; a fresh instance still holds null here until this runs.
        this.hostPds = s == null ? "" : s;
    }

    /**
     * True only when hostOnProd equals "true" ignoring case. Null, empty or any other text gives
     * false, for example "TRUE" gives true and "yes" or "1" give false.
     */
    public boolean isHostOnProdTrue() {
        final String s = this.hostOnProd;
        // equalsIgnoreCase already returns false for "", so the length test changes no result; the
        // null test is what keeps the comparison from being made on null.
        if (s != null && s.length() > 0) {
            // No trimming happens, so " true" with a leading space gives false while "True" gives
            // true.
            return this.hostOnProd.equalsIgnoreCase("true");
        }
        // Reached only when hostOnProd is null or empty.
        return false;
    }

    // null is stored as an empty string
    public void setExtendedRecordFeatures(final String s) {
        // Nothing is trimmed, so " " keeps its space while null becomes "".
        this.extendedRecordFeatures = s == null ? "" : s;
    }

    /**
     * sdSplashLegal is public, so a direct write to the field is what this returns.
     */
    public String getSdSplashLegal() {
        return this.sdSplashLegal;
    }

    /**
     * Like most setters here it stores the value as given, null included. Only setHostPgwss,
     * setHostPds and setExtendedRecordFeatures turn null into an empty string.
     */
    public void setTestChannelVas4(final String s) {
        this.testChannelVas4 = s;
    }

    /**
     * sdSponsor is public; this setter and a direct assignment have the same effect.
     */
    public void setSdSponsor(final String sdSponsor) {
        this.sdSponsor = sdSponsor;
    }

    public void setHostPgws3(final String s) {
        this.hostPgws3 = s;
    }

    /**
     * metricsWiFiOnly is a public String, not a boolean; this returns the raw text, for example
     * "true" or null, and no method here interprets it.
     */
    public String getMetricsWiFiOnly() {
        return this.metricsWiFiOnly;
    }

    public void setMetricsHostSecured(final String s) {
        this.metricsHostSecured = s;
    }

    /**
     * Overrides the constructor's false; sdRedisplayIntervalDays is a separate field and is not
     * changed here.
     */
    public void setSdRedisplay(final boolean sdRedisplay) {
        this.sdRedisplay = sdRedisplay;
    }

    public void setHostEdm3(final String s) {
        this.hostEdm3 = s;
    }

    /**
     * Reads the private TV field; its movie counterpart, vodRuleRecordWorthyMovie, is public and
     * can also be set directly.
     */
    public String getVodRuleRecordWorthyTv() {
        return this.vodRuleRecordWorthyTv;
    }

    /**
     * Replaces the non-null value set by the constructor; null is stored as given, after which
     * getAuthReturnUrl returns null.
     */
    public void setAuthReturnUrl(final String authReturnUrl) {
        this.authReturnUrl = authReturnUrl;
    }

    public void setAfsTurnTcpHost(final String afsTurnTcpHost) {
        this.afsTurnTcpHost = afsTurnTcpHost;
    }

    public void setHeartBeatTrackingServer(final String s) {
        this.heartBeatTrackingServer = s;
    }

    public String getSdSponsor() {
        return this.sdSponsor;
    }

    public void setSocial(final String s) {
        this.social = s;
    }

    public void setAConfiguration(final String aConfiguration) {
        this.aConfiguration = aConfiguration;
    }

    public void setVerMin(final String s) {
        this.verMin = s;
    }

    public String getAfsTurnTcpHost() {
        return this.afsTurnTcpHost;
    }

    public void setSdDisneyEnabled(final boolean sdDisneyEnabled) {
        this.sdDisneyEnabled = sdDisneyEnabled;
    }

    public void setNielsenProdAppId(final String nielsenProdAppId) {
        this.nielsenProdAppId = nielsenProdAppId;
    }

    public void setComscoreEnabled(final boolean comscoreEnabled) {
        this.comscoreEnabled = comscoreEnabled;
    }

    /**
     * Returns the public aConfiguration field as last set, or null on a fresh instance.
     */
    public String getAConfiguration() {
        return this.aConfiguration;
    }

    public void setAfeMediaPortRangeBottom(final String afeMediaPortRangeBottom) {
        this.afeMediaPortRangeBottom = afeMediaPortRangeBottom;
    }

    public void setTGuardMode(final String tGuardMode) {
        this.tGuardMode = tGuardMode;
    }

    public void setOctoshapePrepareSuffix(final String octoshapePrepareSuffix) {
        this.octoshapePrepareSuffix = octoshapePrepareSuffix;
    }

    public String getStatus() {
        return this.status;
    }

    public void setAdUnit(final String s) {
        this.adUnit = s;
    }

    /**
     * Replaces the constructor default "0"; passing null makes getStatus return null.
     */
    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * Starts true, so only a call with false changes it on a fresh instance; it is independent of
     * setSdEnabled.
     */
    public void setSdSplashEnabled(final boolean sdSplashEnabled) {
        this.sdSplashEnabled = sdSplashEnabled;
    }

    public String getTGuardRegPath() {
        return this.tGuardRegPath;
    }

    public void setHuluEnabled(final boolean b) {
        this.huluEnabled = b;
    }

    public void setTGuardRegPath(final String tGuardRegPath) {
        this.tGuardRegPath = tGuardRegPath;
    }

    public void setHostSss(final String s) {
        this.hostSss = s;
    }

    public String getVodRuleRecordWorthyMovie() {
        return this.vodRuleRecordWorthyMovie;
    }

    public void setNdsConfiguration(final String ndsConfiguration) {
        this.ndsConfiguration = ndsConfiguration;
    }

    public void setVodRuleRecordWorthyMovie(final String vodRuleRecordWorthyMovie) {
        this.vodRuleRecordWorthyMovie = vodRuleRecordWorthyMovie;
    }

    public void setMinVersionX(final String s) {
        this.minVersionX = s;
    }

    /**
     * hostUpds is public and stays null on a fresh instance, since the constructor does not set
     * it.
     */
    public String getHostUpds() {
        return this.hostUpds;
    }

    public void setSdExcludedChannels(final String sdExcludedChannels) {
        this.sdExcludedChannels = sdExcludedChannels;
    }

    public void setHostUpds(final String hostUpds) {
        this.hostUpds = hostUpds;
    }

    public void setAfsTurnUdpPort(final String afsTurnUdpPort) {
        this.afsTurnUdpPort = afsTurnUdpPort;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * Starts true from the constructor; only a call with false turns it off.
     */
    public void setNrCrashReporting(final boolean nrCrashReporting) {
        this.nrCrashReporting = nrCrashReporting;
    }

    public void setHostAuth(final String s) {
        this.hostAuth = s;
    }

    public void setSdRecurringMsg(final String sdRecurringMsg) {
        this.sdRecurringMsg = sdRecurringMsg;
    }

    public String getAfsStunUdpHost() {
        return this.afsStunUdpHost;
    }

    public void setVodRuleMovieScreenFree(final String vodRuleMovieScreenFree) {
        this.vodRuleMovieScreenFree = vodRuleMovieScreenFree;
    }

    public void setHostDps(final String s) {
        this.hostDps = s;
    }

    public void setSdService(final String sdService) {
        this.sdService = sdService;
    }

    /**
     * Reads hostPgws3, a field separate from hostPgws and hostPgwss; setting one of the three
     * never changes another.
     */
    public String getHostPgws3() {
        return this.hostPgws3;
    }

    public void setTGuardAppId(final String tGuardAppId) {
        this.tGuardAppId = tGuardAppId;
    }

    public void setGgAutoPrepareEnabled(final boolean ggAutoPrepareEnabled) {
        this.ggAutoPrepareEnabled = ggAutoPrepareEnabled;
    }

    public void setSdSplashTitleFontSize(final String sdSplashTitleFontSize) {
        this.sdSplashTitleFontSize = sdSplashTitleFontSize;
    }

    public String getHostEdm3() {
        return this.hostEdm3;
    }

    public void setOctoShapeEnabled(final boolean octoShapeEnabled) {
        this.octoShapeEnabled = octoShapeEnabled;
    }

    public void setSdSplashLegalColor(final String sdSplashLegalColor) {
        this.sdSplashLegalColor = sdSplashLegalColor;
    }

    public void setSdSplashMessage2Color(final String sdSplashMessage2Color) {
        this.sdSplashMessage2Color = sdSplashMessage2Color;
    }

    public String getHeartBeatTrackingServer() {
        return this.heartBeatTrackingServer;
    }

    public void setHostPgws(final String s) {
        this.hostPgws = s;
    }

    public void setNielsenEnabled(final boolean nielsenEnabled) {
        this.nielsenEnabled = nielsenEnabled;
    }

    public void setSdSplashLegalFontSize(final String sdSplashLegalFontSize) {
        this.sdSplashLegalFontSize = sdSplashLegalFontSize;
    }

    public String getVerMin() {
        return this.verMin;
    }

    /**
     * Starts false, both from the constructor and by Java default, so only a call with true
     * changes it.
     */
    public void setHashingEnabled(final boolean b) {
        this.hashingEnabled = b;
    }

    public void setRecommendationEnabled(final boolean recommendationEnabled) {
        this.recommendationEnabled = recommendationEnabled;
    }

    public void setSdSplashMessage2(final String sdSplashMessage2) {
        this.sdSplashMessage2 = sdSplashMessage2;
    }

    public String getHostSss() {
        return this.hostSss;
    }

    public void setPush11(final boolean b) {
        this.push11 = b;
    }

    public void setUrbanAirshipEnabled(final boolean urbanAirshipEnabled) {
        this.urbanAirshipEnabled = urbanAirshipEnabled;
    }

    public void setHostStaticManifest(final String hostStaticManifest) {
        this.hostStaticManifest = hostStaticManifest;
    }

    public String getMinVersionX() {
        return this.minVersionX;
    }

    public void setManualRecord(final boolean b) {
        this.manualRecord = b;
    }

    public void setAfsTurnUdpHost(final String afsTurnUdpHost) {
        this.afsTurnUdpHost = afsTurnUdpHost;
    }

    public void setSdSplashPreTitle(final String sdSplashPreTitle) {
        this.sdSplashPreTitle = sdSplashPreTitle;
    }

    /**
     * afsTurnUdpPort is public, unlike the other stun and turn port fields, so it can change
     * without going through setAfsTurnUdpPort.
     */
    public String getAfsTurnUdpPort() {
        return this.afsTurnUdpPort;
    }

    public void setSdSplashMessage1(final String sdSplashMessage1) {
        this.sdSplashMessage1 = sdSplashMessage1;
    }

    public void setVerCurrent(final String verCurrent) {
        this.verCurrent = verCurrent;
    }

    public String getSdRecurringMsg() {
        return this.sdRecurringMsg;
    }

    public void setConvivaEnabled(final boolean convivaEnabled) {
        this.convivaEnabled = convivaEnabled;
    }

    public void setSdProxy(final String sdProxy) {
        this.sdProxy = sdProxy;
    }

    public String getSdService() {
        return this.sdService;
    }

    public void setForgeRockEnabled(final boolean forgeRockEnabled) {
        this.forgeRockEnabled = forgeRockEnabled;
    }

    public String getSdSplashTitleFontSize() {
        return this.sdSplashTitleFontSize;
    }

    public void setVodRuleTv(final String vodRuleTv) {
        this.vodRuleTv = vodRuleTv;
    }

    public void setAfsStunTcpPort(final String afsStunTcpPort) {
        this.afsStunTcpPort = afsStunTcpPort;
    }

    public String getSdSplashMessage2Color() {
        return this.sdSplashMessage2Color;
    }

    public void setVodRuleTvScreen(final String vodRuleTvScreen) {
        this.vodRuleTvScreen = vodRuleTvScreen;
    }

    public void setSdSplashMessage2FontSize(final String sdSplashMessage2FontSize) {
        this.sdSplashMessage2FontSize = sdSplashMessage2FontSize;
    }

    /**
     * Reads the same field as getSdSplashMessage2Color, so setSdSplashMessage2Color changes what
     * both return.
     */
    public String getSdSplashMessage2ColorDuplicate() {
        return this.sdSplashMessage2Color;
    }

    public void setVodRuleMovieScreen(final String vodRuleMovieScreen) {
        this.vodRuleMovieScreen = vodRuleMovieScreen;
    }

    /**
     * Writes sdSplashMessage1Color only; getSdSplashMessage2Color and its duplicate getter read a
     * different field.
     */
    public void setSdSplashMessage1Color(final String sdSplashMessage1Color) {
        this.sdSplashMessage1Color = sdSplashMessage1Color;
    }

    public String getSdSplashMessage2() {
        return this.sdSplashMessage2;
    }

    public void setNlpgws(final String s) {
        this.nlpgws = s;
    }

    public void setAfsStunTcpHost(final String afsStunTcpHost) {
        this.afsStunTcpHost = afsStunTcpHost;
    }

    public String getHostStaticManifest() {
        return this.hostStaticManifest;
    }

    public void setMetricsAccount(final String s) {
        this.metricsAccount = s;
    }

    public void setUpEnabled(final boolean upEnabled) {
        this.upEnabled = upEnabled;
    }

    public String getVodRuleMovie() {
        return this.vodRuleMovie;
    }

    public String getSdSplashPreTitle() {
        return this.sdSplashPreTitle;
    }

    public void setVodRuleRecordWorthyMovieFree(final String vodRuleRecordWorthyMovieFree) {
        this.vodRuleRecordWorthyMovieFree = vodRuleRecordWorthyMovieFree;
    }

    public void setMoLoggingUrl(final String moLoggingUrl) {
        this.moLoggingUrl = moLoggingUrl;
    }

    /**
     * afeTurnTcpKeepAliveSec is public and kept as text, so a value such as "30" has to be parsed
     * by the caller before use as a number.
     */
    public String getAfeTurnTcpKeepAliveSec() {
        return this.afeTurnTcpKeepAliveSec;
    }

    /**
     * adBannerEnabled is public, so a direct write to the field also changes this result.
     */
    public boolean isAdBannerEnabled() {
        return this.adBannerEnabled;
    }

    public void setSdTurnWhitelist(final boolean sdTurnWhitelist) {
        this.sdTurnWhitelist = sdTurnWhitelist;
    }

    public void setHostEdm3Gs(final String s) {
        this.hostEdm3Gs = s;
    }

    public String getParseUtility() {
        return this.parseUtility;
    }

    public boolean isSdDisneyEnabled() {
        return this.sdDisneyEnabled;
    }

    public void setSdSplashTitleColor(final String sdSplashTitleColor) {
        this.sdSplashTitleColor = sdSplashTitleColor;
    }

    public void setHostUms(final String s) {
        this.hostUms = s;
    }

    public String getTestChannelVas4() {
        return this.testChannelVas4;
    }

    public boolean isHashingEnabled() {
        return this.hashingEnabled;
    }

    public void setConvivaPlayerName(final String s) {
        this.convivaPlayerName = s;
    }

    public void setSdLearnUrl(final String sdLearnUrl) {
        this.sdLearnUrl = sdLearnUrl;
    }

    public String getMetricsHostSecured() {
        return this.metricsHostSecured;
    }

    /**
     * Not assigned in the constructor, so false on a fresh instance.
     */
    public boolean isSecondScreenEnabled() {
        return this.secondScreenEnabled;
    }

    /**
     * Stores any int, 0 and negative values included, without checks.
     */
    public void setMaxBitrate(final int i) {
        this.maxBitrate = i;
    }

    public void setHostAsws(final String s) {
        this.hostAsws = s;
    }

    public String getAuthReturnUrl() {
        return this.authReturnUrl;
    }

    /**
     * False on a fresh instance; the constructor restates the Java default.
     */
    public boolean isSdMoGSetupEnabled() {
        return this.sdMoGSetupEnabled;
    }

    public void setGgDongleStbAllowed(final boolean ggDongleStbAllowed) {
        this.ggDongleStbAllowed = ggDongleStbAllowed;
    }

    public void setHostPgAuthNtfy(final String s) {
        this.hostPgAuthNtfy = s;
    }

    public String getAfeMediaPortRangeBottom() {
        return this.afeMediaPortRangeBottom;
    }

    public boolean isSdRedisplay() {
        return this.sdRedisplay;
    }

    public void setLiveStreamingMessageCode(final int i) {
        this.liveStreamingMessageCode = i;
    }

    public void setSdRecurringDurMillis(final String sdRecurringDurMillis) {
        this.sdRecurringDurMillis = sdRecurringDurMillis;
    }

    public String getAdUnit() {
        return this.adUnit;
    }

    public boolean isComscoreEnabled() {
        return this.comscoreEnabled;
    }

    public void setUrlAnswerCenter(final String s) {
        this.urlAnswerCenter = s;
    }

    public void setHostSecurePgAuth(final String s) {
        this.hostSecurePgAuth = s;
    }

    public boolean isHuluEnabled() {
        return this.huluEnabled;
    }

    /**
     * True on a fresh instance, as set in the constructor.
     */
    public boolean isSdSplashEnabled() {
        return this.sdSplashEnabled;
    }

    public void setUrlRegister(final String s) {
        this.urlRegister = s;
    }

    public void setNetworkProgrammerMapping(final String s) {
        this.networkProgrammerMapping = s;
    }

    public String getNdsConfiguration() {
        return this.ndsConfiguration;
    }

    public void setPromotionalAssetHost(final String promotionalAssetHost) {
        this.promotionalAssetHost = promotionalAssetHost;
    }

    public void setLiveStreamingMessage(final String s) {
        this.liveStreamingMessage = s;
    }

    public void setHostPgAuthSd(final String hostPgAuthSd) {
        this.hostPgAuthSd = hostPgAuthSd;
    }

    public String getSdExcludedChannels() {
        return this.sdExcludedChannels;
    }

    public void setAdBannerEnabled(final boolean adBannerEnabled) {
        this.adBannerEnabled = adBannerEnabled;
    }

    /**
     * Stores any int unchanged; no unit is applied or converted here.
     */
    public void setAuthTokenRefresh(final int i) {
        this.authTokenRefresh = i;
    }

    public void setShowLog(final boolean showLog) {
        this.showLog = showLog;
    }

    public String getTGuardAppId() {
        return this.tGuardAppId;
    }

    public void setVodRuleMovie(final String vodRuleMovie) {
        this.vodRuleMovie = vodRuleMovie;
    }

    public void setStreamingConfig(final String s) {
        this.streamingConfig = s;
    }

    public void setSdRedisplayIntervalDays(final int sdRedisplayIntervalDays) {
        this.sdRedisplayIntervalDays = sdRedisplayIntervalDays;
    }

    public String getVodRuleTv() {
        return this.vodRuleTv;
    }

    public void setEdm(final String s) {
        this.edm = s;
    }

    /**
     * hostOnProd is public, so a direct assignment has the same effect on isHostOnProdTrue as this
     * setter.
     */
    public void setHostOnProd(final String s) {
        this.hostOnProd = s;
    }

    public void setSdSplashTitle(final String sdSplashTitle) {
        this.sdSplashTitle = sdSplashTitle;
    }

    public String getMetricsAccount() {
        return this.metricsAccount;
    }

    public void setAdDuration(final String s) {
        this.adDuration = s;
    }

    public void setEdm3Cs(final String s) {
        this.edm3Cs = s;
    }

    public void setAfsTurnTcpPort(final String afsTurnTcpPort) {
        this.afsTurnTcpPort = afsTurnTcpPort;
    }

    public String getVodRuleRecordWorthyMovieFree() {
        return this.vodRuleRecordWorthyMovieFree;
    }

    public void setConvivaCustomerKey(final String s) {
        this.convivaCustomerKey = s;
    }

    public void setLogoRefresh(final String s) {
        this.logoRefresh = s;
    }

    public void setAfeMediaPortRangeTop(final String afeMediaPortRangeTop) {
        this.afeMediaPortRangeTop = afeMediaPortRangeTop;
    }

    public String getConvivaPlayerName() {
        return this.convivaPlayerName;
    }

    public void setMssClientId(final String s) {
        this.mssClientId = s;
    }

    /**
     * hostPgAuth is public and is the field isHostPgAuthTrue tests, e.g. setHostPgAuth("TRUE")
     * makes it return true and setHostPgAuth("yes") makes it return false.
     */
    public void setHostPgAuth(final String s) {
        this.hostPgAuth = s;
    }

    public void setAfsStunUdpPort(final String afsStunUdpPort) {
        this.afsStunUdpPort = afsStunUdpPort;
    }

    /**
     * Returns 0 until setMaxBitrate is called.
     */
    public int getMaxBitrate() {
        return this.maxBitrate;
    }

    public void setChannelsNews(final String s) {
        this.channelsNews = s;
    }

    public void setSdSplashLegal(final String sdSplashLegal) {
        this.sdSplashLegal = sdSplashLegal;
    }

    public void setNielsenTestAppId(final String nielsenTestAppId) {
        this.nielsenTestAppId = nielsenTestAppId;
    }

    public String getUrlAnswerCenter() {
        return this.urlAnswerCenter;
    }

    /**
     * metricsEnabled is stored as text, unlike the boolean flags, and no method here converts it,
     * so "false" and "" are both kept as plain strings.
     */
    public void setMetricsEnabled(final String s) {
        this.metricsEnabled = s;
    }

    public void setHostSearch(final String s) {
        this.hostSearch = s;
    }

    public void setDaiEnabled(final boolean daiEnabled) {
        this.daiEnabled = daiEnabled;
    }

    public String getUrlRegister() {
        return this.urlRegister;
    }

    public void setClientVersionX(final String s) {
        this.clientVersionX = s;
    }

    public void setMetricsHost(final String s) {
        this.metricsHost = s;
    }

    /**
     * timestamp is public, so this setter is one of two ways to change it.
     */
    public void setTimestamp(final String s) {
        this.timestamp = s;
    }

    /**
     * Text companion of liveStreamingMessageCode; the two have separate setters, and nothing here
     * keeps them in step.
     */
    public String getLiveStreamingMessage() {
        return this.liveStreamingMessage;
    }

    public void setMaxStbResponseRetry(final String s) {
        this.maxStbResponseRetry = s;
    }

    public void setMetricsWiFiOnly(final String s) {
        this.metricsWiFiOnly = s;
    }

    public void setSdEnabled(final boolean sdEnabled) {
        this.sdEnabled = sdEnabled;
    }

    /**
     * Returns 0 until setAuthTokenRefresh is called.
     */
    public int getAuthTokenRefresh() {
        return this.authTokenRefresh;
    }

    /**
     * message and messageCode are set independently; updating one does not reset the other.
     */
    public void setMessage(final String s) {
        this.message = s;
    }

    public void setVodRuleRecordWorthyTv(final String vodRuleRecordWorthyTv) {
        this.vodRuleRecordWorthyTv = vodRuleRecordWorthyTv;
    }

    public void setPromotionalConfig(final String promotionalConfig) {
        this.promotionalConfig = promotionalConfig;
    }

    /**
     * streamingConfig is public; the stored text is returned as is, with no parsing.
     */
    public String getStreamingConfig() {
        return this.streamingConfig;
    }

    public void setChannelsKids(final String s) {
        this.channelsKids = s;
    }

    public void setSiteIdCustomer(final String s) {
        this.siteIdCustomer = s;
    }

    public void setMaxStbResponseTime(final String s) {
        this.maxStbResponseTime = s;
    }

    public void setSecondScreenEnabled(final boolean secondScreenEnabled) {
        this.secondScreenEnabled = secondScreenEnabled;
    }

    public void setExtendedRecordFeaturesEnabled(final boolean b) {
        this.extendedRecordFeaturesEnabled = b;
    }

    public String getEdm3Cs() {
        return this.edm3Cs;
    }

    public void setAfeTurnTcpKeepAliveSec(final String afeTurnTcpKeepAliveSec) {
        this.afeTurnTcpKeepAliveSec = afeTurnTcpKeepAliveSec;
    }

    public void setSdMoGSetupEnabled(final boolean sdMoGSetupEnabled) {
        this.sdMoGSetupEnabled = sdMoGSetupEnabled;
    }

    public void setAfsStunUdpHost(final String afsStunUdpHost) {
        this.afsStunUdpHost = afsStunUdpHost;
    }

    /**
     * logoRefresh is public and kept as text; any number it holds is not converted here.
     */
    public String getLogoRefresh() {
        return this.logoRefresh;
    }

    /**
     * messageCode is public, so this has the same effect as a direct assignment.
     */
    public void setMessageCode(final int i) {
        this.messageCode = i;
    }

    public void setSiteIdGuest(final String s) {
        this.siteIdGuest = s;
    }

    /**
     * sdSplashMessage1FontSize is public, unlike the title, message 2 and legal font sizes, which
     * are private.
     */
    public void setSdSplashMessage1FontSize(final String s) {
        this.sdSplashMessage1FontSize = s;
    }

    /**
     * Same rule as isHostOnProdTrue, applied to hostPgAuth: null or anything other than "true" in
     * any case gives false.
     */
    public boolean isHostPgAuthTrue() {
        final String s = this.hostPgAuth;
        // The null test runs first and short-circuits, so a null field returns false without
        // calling equalsIgnoreCase; an empty string needs no extra test, since
        // "".equalsIgnoreCase("true") is false. For example "True" gives true, and "true " with a
        // trailing space gives false.
        return s != null && s.equalsIgnoreCase("true");
    }

    public void setParseUtility(final String parseUtility) {
        this.parseUtility = parseUtility;
    }

    public void setQr(final String s) {
        this.qr = s;
    }

    /**
     * Returns what setHostAuth last stored, or null on a fresh instance.
     */
    public String getHostAuth() { return this.hostAuth; }
    public boolean isForgeRockEnabled() { return this.forgeRockEnabled; }
    public String getHostAsws() { return this.hostAsws; }
    /**
     * hostPgws is public, so this returns whatever setHostPgws or a direct assignment last wrote;
     * unlike hostPgwss, a null passed in stays null.
     */
    public String getHostPgws() { return this.hostPgws; }
    /**
     * Returns the value last stored by setSiteIdCustomer; siteIdGuest is a separate private field.
     */
    public String getSiteIdCustomer() { return this.siteIdCustomer; }
    public String getHostSearch() { return this.hostSearch; }
    public String getChannelsNews() { return this.channelsNews; }
    public String getChannelsKids() { return this.channelsKids; }
    public String getEdm() { return this.edm; }
    /**
     * tGuardMode is public and has a plain setter, so this returns direct writes and setTGuardMode
     * calls alike.
     */
    public String getTGuardMode() { return this.tGuardMode; }
}
