package com.callevo.commercialcommon.lib.net.asws.domain;

/**
 * Holds text, int and boolean values. Public fields can be read and written directly, skipping any
 * setter. Private fields can be reached only through the accessors below.
 */
public class AssetInfo {
    public String text1;
    private String text2;
    private String text3;
    public String text4;
    private String text5;
    private String text6;
    public String text7;
    private String text8;
    private String text9;
    public String text10;
    private String text11;
    private String text12;
    public String text13;
    private String text14;
    private String text15;
    public String text16;
    private String text17;
    public String text18;
    private String text19;
    private String text20;
    public String text21;
    private String text22;
    public int number1;
    public String text23;
    private String text24;
    public String text25;
    private String text26;
    public String text27;
    private String text28;
    public String text29;
    private int number2;
    public String text30;
    private String text31;
    public String text32;
    private String text33;
    public String text34;
    private String text35;
    public String text36;
    private String text37;
    public String text38;
    private String text39;
    public String text40;
    private String text41;
    public String text42;
    private String text43;
    private int number3;
    private String text44;
    private int number4;
    private String text45;
    private String text46;
    private String text47;
    private String text48;
    private String text49;
    public boolean flag1;
    private String text50;
    private boolean flag2;
    private String text51;
    private boolean flag3;
    public String text52;
    private String text53;
    public String text54;
    private String text55;
    private boolean flag4;
    public String text56;
    public boolean flag5;
    private boolean flag6;
    public String text57;
    public String text58;
    private boolean flag7;
    public String text59;
    public String text60;
    private boolean flag8;
    public String text61;
    private int number5;
    public String text62;
    private boolean flag9;
    public String text63;
    private boolean flag10;
    public String text64;
    private String text65;
    private boolean flag11;
    public String text66;
    private String text67;
    private boolean flag12;
    public String text68;
    private boolean flag13;
    private String text69;
    public String text70;
    private String text71;
    public String text72;
    private String text73;
    private String text74;
    public String text75;
    private String text76;
    private String text77;
    public String text78;
    private String text79;
    private String text80;
    public String text81;
    private String text82;
    private String text83;
    public String text84;
    private String text85;
    private String text86;
    public String text87;
    private String text88;
    private String text89;
    public String text90;
    private String text91;
    private String text92;
    public String text93;
    private String text94;
    private String text95;
    public String text96;
    private boolean flag14;
    private String text97;
    public boolean flag15;
    private String text98;
    public boolean flag16;
    private String text99;
    public boolean flag17;
    private String text100;
    public String text101;
    private String text102;
    private String text103;
    public String text104;
    private String text105;
    private String text106;
    private boolean flag18;
    private String text107;
    private boolean flag19;
    private boolean flag20;
    private boolean flag21;
    private boolean flag22;
    private boolean flag23;
    private boolean flag24;
    private boolean flag25;
    private boolean flag26;
    private String authReturnUrl;

    /**
     * Sets the starting values that differ from Java's defaults. A setter replaces each one.
     */
    public AssetInfo() {
        // flag18, flag19, flag20, flag22 and flag26 start true, so their is-getters return true
        // until set to false.
        this.flag18 = true;
        // text107 starts as the string "0", not null, so getText107 returns "0" until setText107
        // is called.
        this.text107 = "0";
        this.flag19 = true;
        this.flag20 = true;
        // false is already the Java default, so these explicit assignments leave flag21, flag23,
        // flag24 and flag25 as they would be anyway.
        this.flag21 = false;
        this.flag22 = true;
        this.flag23 = false;
        this.flag24 = false;
        this.flag25 = false;
        this.flag26 = true;
        // Fixed default returned by getAuthReturnUrl until setAuthReturnUrl replaces it.
        this.authReturnUrl = "https://stream.callevo.com/auth-return";
    }

    // null is stored as an empty string
    public void setText24(final String s) {
        this.text24 = s == null ? "" : s;
    }

    // null is stored as an empty string
    public void setText26(final String s) {
        this.text26 = s == null ? "" : s;
    }

    /**
     * True only when text21 equals "true" ignoring case. Null, empty or any other text gives
     * false, for example "TRUE" gives true and "yes" or "1" give false.
     */
    public boolean isText21True() {
        final String s = this.text21;
        if (s != null && s.length() > 0) {
            return this.text21.equalsIgnoreCase("true");
        }
        return false;
    }

    // null is stored as an empty string
    public void setText28(final String s) {
        this.text28 = s == null ? "" : s;
    }

    public String getText81() {
        return this.text81;
    }

    /**
     * Like most setters here it stores the value as given, null included. Only setText24,
     * setText26 and setText28 turn null into an empty string.
     */
    public void setText36(final String s) {
        this.text36 = s;
    }

    public void setText84(final String text84) {
        this.text84 = text84;
    }

    public void setText8(final String s) {
        this.text8 = s;
    }

    public String getText29() {
        return this.text29;
    }

    public void setText32(final String s) {
        this.text32 = s;
    }

    public void setFlag21(final boolean flag21) {
        this.flag21 = flag21;
    }

    public void setText14(final String s) {
        this.text14 = s;
    }

    public String getText65() {
        return this.text65;
    }

    /**
     * Null is stored as given and replaces the constructor default.
     */
    public void setAuthReturnUrl(final String authReturnUrl) {
        this.authReturnUrl = authReturnUrl;
    }

    public void setText102(final String text102) {
        this.text102 = text102;
    }

    public void setText11(final String s) {
        this.text11 = s;
    }

    public String getText84() {
        return this.text84;
    }

    public void setText23(final String s) {
        this.text23 = s;
    }

    public void setText72(final String text72) {
        this.text72 = text72;
    }

    public void setText27(final String s) {
        this.text27 = s;
    }

    public String getText102() {
        return this.text102;
    }

    public void setFlag22(final boolean flag22) {
        this.flag22 = flag22;
    }

    public void setText68(final String text68) {
        this.text68 = text68;
    }

    public void setFlag13(final boolean flag13) {
        this.flag13 = flag13;
    }

    public String getText72() {
        return this.text72;
    }

    public void setText105(final String text105) {
        this.text105 = text105;
    }

    public void setText57(final String text57) {
        this.text57 = text57;
    }

    public void setText70(final String text70) {
        this.text70 = text70;
    }

    public String getText107() {
        return this.text107;
    }

    public void setText51(final String s) {
        this.text51 = s;
    }

    /**
     * Replaces the constructor default "0"; passing null makes getText107 return null.
     */
    public void setText107(final String text107) {
        this.text107 = text107;
    }

    public void setFlag20(final boolean flag20) {
        this.flag20 = flag20;
    }

    public String getText56() {
        return this.text56;
    }

    /**
     * Overrides the constructor default of true.
     */
    public void setFlag18(final boolean b) {
        this.flag18 = b;
    }

    public void setText56(final String text56) {
        this.text56 = text56;
    }

    public void setText38(final String s) {
        this.text38 = s;
    }

    public String getText64() {
        return this.text64;
    }

    public void setText53(final String text53) {
        this.text53 = text53;
    }

    public void setText64(final String text64) {
        this.text64 = text64;
    }

    public void setText34(final String s) {
        this.text34 = s;
    }

    public String getText54() {
        return this.text54;
    }

    public void setText75(final String text75) {
        this.text75 = text75;
    }

    public void setText54(final String text54) {
        this.text54 = text54;
    }

    public void setText101(final String text101) {
        this.text101 = text101;
    }

    public String getText1() {
        return this.text1;
    }

    /**
     * Overrides the constructor default of true.
     */
    public void setFlag26(final boolean flag26) {
        this.flag26 = flag26;
    }

    public void setText2(final String s) {
        this.text2 = s;
    }

    public void setText82(final String text82) {
        this.text82 = text82;
    }

    public String getText96() {
        return this.text96;
    }

    public void setText66(final String text66) {
        this.text66 = text66;
    }

    public void setText5(final String s) {
        this.text5 = s;
    }

    public void setText85(final String text85) {
        this.text85 = text85;
    }

    public String getText8() {
        return this.text8;
    }

    public void setText55(final String text55) {
        this.text55 = text55;
    }

    public void setFlag17(final boolean flag17) {
        this.flag17 = flag17;
    }

    public void setText88(final String text88) {
        this.text88 = text88;
    }

    public String getText14() {
        return this.text14;
    }

    public void setFlag15(final boolean flag15) {
        this.flag15 = flag15;
    }

    public void setText93(final String text93) {
        this.text93 = text93;
    }

    public void setText91(final String text91) {
        this.text91 = text91;
    }

    public String getText11() {
        return this.text11;
    }

    public void setText7(final String s) {
        this.text7 = s;
    }

    public void setFlag14(final boolean flag14) {
        this.flag14 = flag14;
    }

    public void setText94(final String text94) {
        this.text94 = text94;
    }

    public String getText27() {
        return this.text27;
    }

    public void setFlag25(final boolean b) {
        this.flag25 = b;
    }

    public void setFlag10(final boolean flag10) {
        this.flag10 = flag10;
    }

    public void setText79(final String text79) {
        this.text79 = text79;
    }

    public String getText38() {
        return this.text38;
    }

    public void setFlag3(final boolean b) {
        this.flag3 = b;
    }

    public void setFlag7(final boolean flag7) {
        this.flag7 = flag7;
    }

    public void setText73(final String text73) {
        this.text73 = text73;
    }

    public String getText34() {
        return this.text34;
    }

    public void setFlag2(final boolean b) {
        this.flag2 = b;
    }

    public void setText100(final String text100) {
        this.text100 = text100;
    }

    public void setText76(final String text76) {
        this.text76 = text76;
    }

    public String getText101() {
        return this.text101;
    }

    public void setText78(final String text78) {
        this.text78 = text78;
    }

    public void setText71(final String text71) {
        this.text71 = text71;
    }

    public String getText82() {
        return this.text82;
    }

    public void setFlag4(final boolean flag4) {
        this.flag4 = flag4;
    }

    public void setText86(final String text86) {
        this.text86 = text86;
    }

    public String getText85() {
        return this.text85;
    }

    public void setFlag11(final boolean flag11) {
        this.flag11 = flag11;
    }

    public String getText88() {
        return this.text88;
    }

    public void setText61(final String text61) {
        this.text61 = text61;
    }

    public void setText99(final String text99) {
        this.text99 = text99;
    }

    public String getText91() {
        return this.text91;
    }

    public void setText63(final String text63) {
        this.text63 = text63;
    }

    public void setText92(final String text92) {
        this.text92 = text92;
    }

    /**
     * Reads the same field as getText91, so setText91 changes what both return.
     */
    public String getText91Duplicate() {
        return this.text91;
    }

    public void setText62(final String text62) {
        this.text62 = text62;
    }

    public void setText89(final String text89) {
        this.text89 = text89;
    }

    public String getText79() {
        return this.text79;
    }

    public void setText4(final String s) {
        this.text4 = s;
    }

    public void setText98(final String text98) {
        this.text98 = text98;
    }

    public String getText73() {
        return this.text73;
    }

    public void setText30(final String s) {
        this.text30 = s;
    }

    public void setFlag9(final boolean flag9) {
        this.flag9 = flag9;
    }

    public String getText60() {
        return this.text60;
    }

    public String getText76() {
        return this.text76;
    }

    public void setText67(final String text67) {
        this.text67 = text67;
    }

    public void setText95(final String text95) {
        this.text95 = text95;
    }

    public String getText104() {
        return this.text104;
    }

    /**
     * flag5 is public, so a direct write to the field also changes this result.
     */
    public boolean isFlag5() {
        return this.flag5;
    }

    public void setFlag24(final boolean flag24) {
        this.flag24 = flag24;
    }

    public void setText15(final String s) {
        this.text15 = s;
    }

    public String getText52() {
        return this.text52;
    }

    public boolean isFlag22() {
        return this.flag22;
    }

    public void setText87(final String text87) {
        this.text87 = text87;
    }

    public void setText17(final String s) {
        this.text17 = s;
    }

    public String getText36() {
        return this.text36;
    }

    public boolean isFlag25() {
        return this.flag25;
    }

    public void setText48(final String s) {
        this.text48 = s;
    }

    public void setText80(final String text80) {
        this.text80 = text80;
    }

    public String getText32() {
        return this.text32;
    }

    public boolean isFlag6() {
        return this.flag6;
    }

    /**
     * Stored as given, with no range check; negative values are kept.
     */
    public void setNumber4(final int i) {
        this.number4 = i;
    }

    public void setText3(final String s) {
        this.text3 = s;
    }

    public String getAuthReturnUrl() {
        return this.authReturnUrl;
    }

    public boolean isFlag23() {
        return this.flag23;
    }

    public void setFlag16(final boolean flag16) {
        this.flag16 = flag16;
    }

    public void setText6(final String s) {
        this.text6 = s;
    }

    public String getText105() {
        return this.text105;
    }

    public boolean isFlag21() {
        return this.flag21;
    }

    public void setNumber2(final int i) {
        this.number2 = i;
    }

    public void setText83(final String text83) {
        this.text83 = text83;
    }

    public String getText51() {
        return this.text51;
    }

    public boolean isFlag13() {
        return this.flag13;
    }

    public void setText42(final String s) {
        this.text42 = s;
    }

    public void setText9(final String s) {
        this.text9 = s;
    }

    public boolean isFlag18() {
        return this.flag18;
    }

    public boolean isFlag20() {
        return this.flag20;
    }

    public void setText40(final String s) {
        this.text40 = s;
    }

    public void setText12(final String s) {
        this.text12 = s;
    }

    public String getText53() {
        return this.text53;
    }

    public void setText58(final String text58) {
        this.text58 = text58;
    }

    public void setText46(final String s) {
        this.text46 = s;
    }

    public void setText74(final String text74) {
        this.text74 = text74;
    }

    public String getText75() {
        return this.text75;
    }

    public void setFlag5(final boolean flag5) {
        this.flag5 = flag5;
    }

    public void setNumber3(final int i) {
        this.number3 = i;
    }

    public void setFlag8(final boolean flag8) {
        this.flag8 = flag8;
    }

    public String getText55() {
        return this.text55;
    }

    public void setText60(final String text60) {
        this.text60 = text60;
    }

    public void setText13(final String s) {
        this.text13 = s;
    }

    public void setNumber5(final int number5) {
        this.number5 = number5;
    }

    public String getText61() {
        return this.text61;
    }

    public void setText49(final String s) {
        this.text49 = s;
    }

    /**
     * text21 is public, so a direct assignment has the same effect on isText21True as this setter.
     */
    public void setText21(final String s) {
        this.text21 = s;
    }

    public void setText77(final String text77) {
        this.text77 = text77;
    }

    public String getText30() {
        return this.text30;
    }

    public void setText50(final String s) {
        this.text50 = s;
    }

    public void setText16(final String s) {
        this.text16 = s;
    }

    public void setText103(final String text103) {
        this.text103 = text103;
    }

    public String getText67() {
        return this.text67;
    }

    public void setText47(final String s) {
        this.text47 = s;
    }

    public void setText18(final String s) {
        this.text18 = s;
    }

    public void setText106(final String text106) {
        this.text106 = text106;
    }

    public String getText48() {
        return this.text48;
    }

    public void setText37(final String s) {
        this.text37 = s;
    }

    public void setText10(final String s) {
        this.text10 = s;
    }

    public void setText97(final String text97) {
        this.text97 = text97;
    }

    /**
     * Returns 0 until setNumber4 is called.
     */
    public int getNumber4() {
        return this.number4;
    }

    public void setText39(final String s) {
        this.text39 = s;
    }

    public void setText81(final String text81) {
        this.text81 = text81;
    }

    public void setText69(final String text69) {
        this.text69 = text69;
    }

    public String getText42() {
        return this.text42;
    }

    public void setText33(final String s) {
        this.text33 = s;
    }

    public void setText25(final String s) {
        this.text25 = s;
    }

    public void setFlag12(final boolean flag12) {
        this.flag12 = flag12;
    }

    public String getText40() {
        return this.text40;
    }

    public void setText35(final String s) {
        this.text35 = s;
    }

    public void setText31(final String s) {
        this.text31 = s;
    }

    public void setText1(final String s) {
        this.text1 = s;
    }

    public String getText46() {
        return this.text46;
    }

    public void setText44(final String s) {
        this.text44 = s;
    }

    public void setText29(final String s) {
        this.text29 = s;
    }

    public void setFlag19(final boolean flag19) {
        this.flag19 = flag19;
    }

    /**
     * Returns 0 until setNumber3 is called.
     */
    public int getNumber3() {
        return this.number3;
    }

    public void setText45(final String s) {
        this.text45 = s;
    }

    public void setText65(final String text65) {
        this.text65 = text65;
    }

    public void setText59(final String text59) {
        this.text59 = text59;
    }

    public String getText13() {
        return this.text13;
    }

    public void setText41(final String s) {
        this.text41 = s;
    }

    public void setText20(final String s) {
        this.text20 = s;
    }

    public void setText43(final String s) {
        this.text43 = s;
    }

    public void setFlag6(final boolean flag6) {
        this.flag6 = flag6;
    }

    public void setFlag1(final boolean b) {
        this.flag1 = b;
    }

    public String getText16() {
        return this.text16;
    }

    public void setText104(final String text104) {
        this.text104 = text104;
    }

    public void setFlag23(final boolean flag23) {
        this.flag23 = flag23;
    }

    public void setText96(final String text96) {
        this.text96 = text96;
    }

    public String getText18() {
        return this.text18;
    }

    public void setNumber1(final int i) {
        this.number1 = i;
    }

    public void setText19(final String s) {
        this.text19 = s;
    }

    public void setText90(final String s) {
        this.text90 = s;
    }

    /**
     * Same rule as isText21True, applied to text10: null or anything other than "true" in any case
     * gives false.
     */
    public boolean isText10True() {
        final String s = this.text10;
        return s != null && s.equalsIgnoreCase("true");
    }

    public void setText52(final String text52) {
        this.text52 = text52;
    }

    public void setText22(final String s) {
        this.text22 = s;
    }

    // The navigator config's names, as ConfigParser sets them. Each stores into the field its
    // numbered setter fills, so the numbered getters read it.
    public void setTimestamp(final String v) { setText1(v); }
    public void setHostAuth(final String v) { setText2(v); }
    public void setHostAsws(final String v) { setText3(v); }
    public void setNlpgws(final String v) { setText4(v); }
    public void setHostDps(final String v) { setText5(v); }
    public void setHostPgAuthNtfy(final String v) { setText6(v); }
    public void setHostPgws(final String v) { setText7(v); }
    public void setHostPgws3(final String v) { setText8(v); }
    public void setHostSecurePgAuth(final String v) { setText9(v); }
    public void setHostPgAuth(final String v) { setText10(v); }
    public void setHeartBeatTrackingServer(final String v) { setText11(v); }
    public void setNetworkProgrammerMapping(final String v) { setText12(v); }
    public void setStreamingConfig(final String v) { setText13(v); }
    public void setHostEdm3(final String v) { setText14(v); }
    public void setHostEdm3Gs(final String v) { setText15(v); }
    public void setEdm3Cs(final String v) { setText16(v); }
    public void setHostUms(final String v) { setText17(v); }
    public void setLogoRefresh(final String v) { setText18(v); }
    public void setSiteIdGuest(final String v) { setText19(v); }
    public void setSiteIdCustomer(final String v) { setText20(v); }
    public void setHostOnProd(final String v) { setText21(v); }
    public void setQr(final String v) { setText22(v); }
    public void setSocial(final String v) { setText23(v); }
    public void setHostPgwss(final String v) { setText24(v); }
    public void setExtendedRecordFeaturesEnabled(final boolean v) { setFlag1(v); }
    public void setManualRecord(final boolean v) { setFlag2(v); }
    public void setPush11(final boolean v) { setFlag3(v); }
    public void setHostSearch(final String v) { setText25(v); }
    public void setHostPds(final String v) { setText26(v); }
    public void setVerMin(final String v) { setText27(v); }
    public void setExtendedRecordFeatures(final String v) { setText28(v); }
    public void setMetricsWiFiOnly(final String v) { setText29(v); }
    public void setMetricsAccount(final String v) { setText30(v); }
    public void setMetricsHost(final String v) { setText31(v); }
    public void setMetricsHostSecured(final String v) { setText32(v); }
    public void setMetricsEnabled(final String v) { setText33(v); }
    public void setMinVersionX(final String v) { setText34(v); }
    public void setClientVersionX(final String v) { setText35(v); }
    public void setTestChannelVas4(final String v) { setText36(v); }
    public void setMssClientId(final String v) { setText37(v); }
    public void setHostSss(final String v) { setText38(v); }
    public void setChannelsNews(final String v) { setText39(v); }
    public void setUrlRegister(final String v) { setText40(v); }
    public void setChannelsKids(final String v) { setText41(v); }
    public void setUrlAnswerCenter(final String v) { setText42(v); }
    public void setMaxStbResponseTime(final String v) { setText43(v); }
    public void setMaxStbResponseRetry(final String v) { setText44(v); }
    public void setMessageCode(final int v) { setNumber1(v); }
    public void setMessage(final String v) { setText45(v); }
    public void setLiveStreamingMessageCode(final int v) { setNumber2(v); }
    public void setLiveStreamingMessage(final String v) { setText46(v); }
    public void setConvivaEnabled(final boolean v) { setFlag4(v); }
    public void setConvivaCustomerKey(final String v) { setText47(v); }
    public void setConvivaPlayerName(final String v) { setText48(v); }
    public void setEdm(final String v) { setText49(v); }
    public void setAdBannerEnabled(final boolean v) { setFlag5(v); }
    public void setAdDuration(final String v) { setText50(v); }
    public void setAdUnit(final String v) { setText51(v); }
    public void setSecondScreenEnabled(final boolean v) { setFlag6(v); }
    public void setUrbanAirshipEnabled(final boolean v) { setFlag7(v); }
    public void setParseUtility(final String v) { setText52(v); }
    public void setAuthTokenRefresh(final int v) { setNumber3(v); }
    public void setNdsConfiguration(final String v) { setText53(v); }
    public void setShowLog(final boolean v) { setFlag8(v); }
    public void setHostUpds(final String v) { setText54(v); }
    public void setUpEnabled(final boolean v) { setFlag9(v); }
    public void setRecommendationEnabled(final boolean v) { setFlag10(v); }
    public void setTGuardAppId(final String v) { setText55(v); }
    public void setTGuardRegPath(final String v) { setText56(v); }
    public void setTGuardMode(final String v) { setText57(v); }
    public void setForgeRockEnabled(final boolean v) { setFlag11(v); }
    public void setDaiEnabled(final boolean v) { setFlag12(v); }
    public void setPromotionalAssetHost(final String v) { setText58(v); }
    public void setPromotionalConfig(final String v) { setText59(v); }
    public void setVodRuleMovie(final String v) { setText60(v); }
    public void setVodRuleTv(final String v) { setText61(v); }
    public void setVodRuleMovieScreen(final String v) { setText62(v); }
    public void setVodRuleTvScreen(final String v) { setText63(v); }
    public void setVodRuleRecordWorthyMovie(final String v) { setText64(v); }
    public void setVodRuleRecordWorthyTv(final String v) { setText65(v); }
    public void setVodRuleMovieScreenFree(final String v) { setText66(v); }
    public void setVodRuleRecordWorthyMovieFree(final String v) { setText67(v); }
    public void setComscoreEnabled(final boolean v) { setFlag13(v); }
    public void setNielsenEnabled(final boolean v) { setFlag14(v); }
    public void setNielsenProdAppId(final String v) { setText68(v); }
    public void setNielsenTestAppId(final String v) { setText69(v); }
    public void setOctoShapeEnabled(final boolean v) { setFlag15(v); }
    public void setOctoshapePrepareSuffix(final String v) { setText70(v); }
    public void setVerCurrent(final String v) { setText71(v); }
    public void setAConfiguration(final String v) { setText72(v); }
    public void setGgDongleStbAllowed(final boolean v) { setFlag16(v); }
    public void setGgAutoPrepareEnabled(final boolean v) { setFlag17(v); }
    public void setMaxBitrate(final int v) { setNumber4(v); }
    public void setHuluEnabled(final boolean v) { setFlag18(v); }
    public void setSdEnabled(final boolean v) { setFlag19(v); }
    public void setSdSplashEnabled(final boolean v) { setFlag20(v); }
    public void setSdRedisplay(final boolean v) { setFlag21(v); }
    public void setSdRedisplayIntervalDays(final int v) { setNumber5(v); }
    public void setSdDisneyEnabled(final boolean v) { setFlag22(v); }
    public void setSdMoGSetupEnabled(final boolean v) { setFlag23(v); }
    public void setSdTurnWhitelist(final boolean v) { setFlag24(v); }
    public void setHostStaticManifest(final String v) { setText73(v); }
    public void setHostPgAuthSd(final String v) { setText74(v); }
    public void setSdExcludedChannels(final String v) { setText75(v); }
    public void setSdSplashPreTitle(final String v) { setText76(v); }
    public void setSdSplashTitle(final String v) { setText77(v); }
    public void setSdSplashMessage1(final String v) { setText78(v); }
    public void setSdSplashMessage2(final String v) { setText79(v); }
    public void setSdLearnUrl(final String v) { setText80(v); }
    public void setSdSplashLegal(final String v) { setText81(v); }
    public void setSdRecurringMsg(final String v) { setText82(v); }
    public void setSdRecurringDurMillis(final String v) { setText83(v); }
    public void setSdSponsor(final String v) { setText84(v); }
    public void setSdService(final String v) { setText85(v); }
    public void setSdProxy(final String v) { setText86(v); }
    public void setSdSplashTitleColor(final String v) { setText87(v); }
    public void setSdSplashTitleFontSize(final String v) { setText88(v); }
    public void setSdSplashMessage1Color(final String v) { setText89(v); }
    public void setSdSplashMessage1FontSize(final String v) { setText90(v); }
    public void setSdSplashMessage2Color(final String v) { setText91(v); }
    public void setSdSplashMessage2FontSize(final String v) { setText92(v); }
    public void setSdSplashLegalColor(final String v) { setText93(v); }
    public void setSdSplashLegalFontSize(final String v) { setText94(v); }
    public void setMoLoggingUrl(final String v) { setText95(v); }
    public void setHashingEnabled(final boolean v) { setFlag25(v); }
    public void setAfsStunUdpHost(final String v) { setText96(v); }
    public void setAfsStunUdpPort(final String v) { setText97(v); }
    public void setAfsStunTcpHost(final String v) { setText98(v); }
    public void setAfsStunTcpPort(final String v) { setText99(v); }
    public void setAfsTurnUdpHost(final String v) { setText100(v); }
    public void setAfsTurnUdpPort(final String v) { setText101(v); }
    public void setAfsTurnTcpHost(final String v) { setText102(v); }
    public void setAfsTurnTcpPort(final String v) { setText103(v); }
    public void setAfeTurnTcpKeepAliveSec(final String v) { setText104(v); }
    public void setAfeMediaPortRangeBottom(final String v) { setText105(v); }
    public void setAfeMediaPortRangeTop(final String v) { setText106(v); }
    public void setNrCrashReporting(final boolean v) { setFlag26(v); }
    public void setStatus(final String v) { setText107(v); }
    public String getHostAuth() { return this.text2; }
    public boolean isForgeRockEnabled() { return this.flag11; }
    public String getHostAsws() { return this.text3; }
    public String getHostPgws() { return this.text7; }
    public String getHostPgws3() { return this.text8; }
    public String getHostEdm3() { return this.text14; }
    public String getSiteIdCustomer() { return this.text20; }
    public String getHostSearch() { return this.text25; }
    public String getChannelsNews() { return this.text39; }
    public String getChannelsKids() { return this.text41; }
    public String getEdm() { return this.text49; }
    public String getHostUpds() { return this.text54; }
    public String getTGuardMode() { return this.text57; }
}
