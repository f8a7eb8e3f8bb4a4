/*
 * Holds the data objects gathered for one content item, including service, licensing,
 * availability, material, channel and policy data, and derives display and permission values from
 * them. Plain setters store each object as given. Every derived getter checks its source for null
 * first and then falls back to "", 0 or false, so callers can read any value before all sources
 * are set. Two copies of availability, material and channel data are kept, and each derived value
 * reads from one specific copy.
 */
package com.callevo.commercialcommon.downloadngo;

import com.callevo.commercialcommon.lib.net.pgws3.model.AvailabilityInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LicensingInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.MaterialData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.PolicyAuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.SubAssets;

public class ContentDataInstance {
    private ContentServiceData contentServiceData;
    /**
     * Licensing data kept separately for download and for streaming. The first-viewed getters read
     * from one or the other, and the expiration date comes only from the streaming copy.
     */
    private LicensingInfoData licensingInfoDataForDownload;
    private LicensingInfoData licensingInfoDataForStreaming;
    private AvailabilityInfoData availabilityInfoData;
    /**
     * The TVInstance variants are separate objects from the plain ones. getFormat,
     * getTVInstanceMaterialId and isSegmentedVOD read only materialDataTVInstance, while
     * getMaterialId and getDuration read only materialData.
     */
    private AvailabilityInfoData availabilityInfoDataTVInstance;
    private MaterialData materialData;
    private MaterialData materialDataTVInstance;
    private ChannelData channelData;
    private ChannelData channelDataTVInstance;
    private NonLinearData nonLinearData;
    /**
     * Three independent policy objects. Streaming authorization, download authorization and lock
     * state, and the watch-on-TV check each read their own object, so setting one does not affect
     * the others.
     */
    private PolicyAuthorizationData policyAuthorizationDataForStreaming;
    private PolicyAuthorizationData policyAuthorizationDataForDownloading;
    private PolicyAuthorizationData policyAuthorizationDataForBBV;
    /**
     * Stored as given by its setter; no other getter derives or uses it.
     */
    private boolean isContentAvailableToStreamOrDownload;

    public ContentServiceData getContentServiceData() {
        return contentServiceData;
    }

    public void setContentServiceData(ContentServiceData contentServiceData) {
        this.contentServiceData = contentServiceData;
    }

    public LicensingInfoData getLicensingInfoDataForDownload() {
        return licensingInfoDataForDownload;
    }

    public void setLicensingInfoDataForDownload(LicensingInfoData licensingInfoDataForDownload) {
        this.licensingInfoDataForDownload = licensingInfoDataForDownload;
    }

    public LicensingInfoData getLicensingInfoDataForStreaming() {
        return licensingInfoDataForStreaming;
    }

    public void setLicensingInfoDataForStreaming(LicensingInfoData licensingInfoDataForStreaming) {
        this.licensingInfoDataForStreaming = licensingInfoDataForStreaming;
    }

    public AvailabilityInfoData getAvailabilityInfoData() {
        return availabilityInfoData;
    }

    public void setAvailabilityInfoData(AvailabilityInfoData availabilityInfoData) {
        this.availabilityInfoData = availabilityInfoData;
    }

    public AvailabilityInfoData getAvailabilityInfoDataTVInstance() {
        return availabilityInfoDataTVInstance;
    }

    public void setAvailabilityInfoDataTVInstance(AvailabilityInfoData availabilityInfoDataTVInstance) {
        this.availabilityInfoDataTVInstance = availabilityInfoDataTVInstance;
    }

    public MaterialData getMaterialData() {
        return materialData;
    }

    public void setMaterialData(MaterialData materialData) {
        this.materialData = materialData;
    }

    public MaterialData getMaterialDataTVInstance() {
        return materialDataTVInstance;
    }

    public void setMaterialDataTVInstance(MaterialData materialDataTVInstance) {
        this.materialDataTVInstance = materialDataTVInstance;
    }

    public ChannelData getChannelData() {
        return channelData;
    }

    public void setChannelData(ChannelData channelData) {
        this.channelData = channelData;
    }

    public ChannelData getChannelDataTVInstance() {
        return channelDataTVInstance;
    }

    public void setChannelDataTVInstance(ChannelData channelDataTVInstance) {
        this.channelDataTVInstance = channelDataTVInstance;
    }

    public NonLinearData getNonLinearData() {
        return nonLinearData;
    }

    public void setNonLinearData(NonLinearData nonLinearData) {
        this.nonLinearData = nonLinearData;
    }

    public PolicyAuthorizationData getPolicyAuthorizationDataForStreaming() {
        return policyAuthorizationDataForStreaming;
    }

    public void setPolicyAuthorizationDataForStreaming(
            PolicyAuthorizationData policyAuthorizationStreaming) {
        this.policyAuthorizationDataForStreaming = policyAuthorizationStreaming;
    }

    public PolicyAuthorizationData getPolicyAuthorizationDataForDownloading() {
        return policyAuthorizationDataForDownloading;
    }

    public void setPolicyAuthorizationDataForDownloading(
            PolicyAuthorizationData policyAuthorizationDataDownloading) {
        this.policyAuthorizationDataForDownloading = policyAuthorizationDataDownloading;
    }

    public PolicyAuthorizationData getPolicyAuthorizationDataForBBV() {
        return policyAuthorizationDataForBBV;
    }

    public void setPolicyAuthorizationDataForBBV(PolicyAuthorizationData policyAuthorizationDataForBBV) {
        this.policyAuthorizationDataForBBV = policyAuthorizationDataForBBV;
    }

    public boolean isContentAvailableToStreamOrDownload() {
        return isContentAvailableToStreamOrDownload;
    }

    public void setContentAvailableToStreamOrDownload(boolean contentAvailableToStreamOrDownload) {
        isContentAvailableToStreamOrDownload = contentAvailableToStreamOrDownload;
    }

    /**
     * Falls back to an empty string when no service data is set, rather than null.
     */
    public String getTitle() {
        return contentServiceData != null ? contentServiceData.getTitle() : "";
    }

    public String getDescription() {
        return contentServiceData != null ? contentServiceData.getDescription() : "";
    }

    public String getProgramId() {
        return contentServiceData != null ? contentServiceData.getProgramId() : "";
    }

    public String getMaterialId() {
        return materialData != null ? materialData.getMaterialId() : "";
    }

    public String getProgType() {
        return contentServiceData != null ? contentServiceData.getProgType() : "";
    }

    public String getFormat() {
        return materialDataTVInstance != null ? materialDataTVInstance.getFormat() : "";
    }

    public String getPrimaryImageUrl() {
        return contentServiceData != null ? contentServiceData.getPrimaryImageUrl() : "";
    }

    public String getProviderName() {
        return nonLinearData != null ? nonLinearData.getProviderName() : "";
    }

    /**
     * Unlike the other text getters, this returns "0" instead of "" when no TV-instance channel is
     * set, because the fallback is the int 0 passed to String.valueOf.
     */
    public String getTVInstanceMajorChannelNumber() {
        return String.valueOf(channelDataTVInstance != null ? channelDataTVInstance.getMajorChannelNumber() : 0);
    }

    public String getTVInstanceChannelId() {
        return String.valueOf(channelDataTVInstance != null ? channelDataTVInstance.getId() : 0);
    }

    public String getContentId() {
        return contentServiceData != null ? contentServiceData.getContentId() : "";
    }

    public String getTVInstanceMaterialId() {
        return materialDataTVInstance != null ? materialDataTVInstance.getMaterialId() : "";
    }

    public int getRentalMinutes() {
        return availabilityInfoData != null ? availabilityInfoData.getRntlMin() : 0;
    }

    public String getPpvType() {
        return availabilityInfoData != null ? availabilityInfoData.getPpvType() : "";
    }

    public String getFirstViewedDateFromStreamingPolicy() {
        return licensingInfoDataForStreaming != null ? licensingInfoDataForStreaming.getFirstViewedDate() : "";
    }

    public String getFirstViewedDateFromDownloadPolicy() {
        return licensingInfoDataForDownload != null ? licensingInfoDataForDownload.getFirstViewedDate() : "";
    }

    /**
     * String.valueOf turns the season number into text, so only missing service data yields "".
     */
    public String getSeasonNumber() {
        return contentServiceData != null ? String.valueOf(contentServiceData.getSeasonNumber()) : "";
    }

    /**
     * Returns the device only when the download policy exists and reports locked. An unlocked
     * policy yields "" even if a device value is present.
     */
    public String getLockedOnDevice() {
        return policyAuthorizationDataForDownloading != null && policyAuthorizationDataForDownloading.isLocked() ? policyAuthorizationDataForDownloading.getLockedOnDevice() : "";
    }

    public String getExpirationDate() {
        return licensingInfoDataForStreaming != null ? licensingInfoDataForStreaming.getExpirationDate() : "";
    }

    public boolean isStreamingAuthorized() {
        return policyAuthorizationDataForStreaming != null && policyAuthorizationDataForStreaming.isAuthorized();
    }

    public boolean isStreamingAuthorizedForWatchOnTV() {
        return policyAuthorizationDataForBBV != null && policyAuthorizationDataForBBV.isAuthorized();
    }

    public boolean isDownloadAuthorized() {
        return policyAuthorizationDataForDownloading != null && policyAuthorizationDataForDownloading.isAuthorized();
    }

    public boolean isAdult() {
        return contentServiceData != null && contentServiceData.isAdult();
    }

    /**
     * Both 0 and -1 are treated as no series and give "". For example, 12345 gives "12345".
     */
    public String getSeriesId() {
        if (contentServiceData != null) {
            int seriesId = contentServiceData.getSeriesId();
            return (seriesId == 0 || seriesId == -1) ? "" : String.valueOf(seriesId);
        }
        return "";
    }

    public String getEpisodeNumber() {
        return contentServiceData != null ? String.valueOf(contentServiceData.getEpisodeNumber()) : "";
    }

    /**
     * String.valueOf converts whatever getEpisodeTitle returns; if that is null, the result is the
     * text "null", not "".
     */
    public String getEpisodeTitle() {
        return contentServiceData != null ? String.valueOf(contentServiceData.getEpisodeTitle()) : "";
    }

    /**
     * The run length is converted to text as is, with no unit conversion.
     */
    public String getRunLength() {
        return contentServiceData != null ? String.valueOf(contentServiceData.getRunLength()) : "";
    }

    public String getTmsId() {
        return contentServiceData != null ? contentServiceData.getTmsId() : "";
    }

    /**
     * Reads the duration from the plain material data, not the TV instance, and returns 0 when it
     * is unset.
     */
    public int getDuration() {
        return materialData != null ? materialData.getDuration() : 0;
    }


    /**
     * True only when the download policy exists and reports locked. getLockedOnDevice checks the
     * same condition.
     */
    public boolean isLocked() {
        return policyAuthorizationDataForDownloading != null && policyAuthorizationDataForDownloading.isLocked();
    }

    public String getLockerIdFromDownloadPolicy() {
        return policyAuthorizationDataForDownloading != null ? policyAuthorizationDataForDownloading.getLockerId() : "";
    }

    public String getLockerIdFromStreamingPolicy() {
        return policyAuthorizationDataForStreaming != null ? policyAuthorizationDataForStreaming.getLockerId() : "";
    }

    /**
     * Scans the TV instance's sub-assets and returns true on the first whose type equals SEGVOD
     * ignoring case, so segvod also matches. It returns false when there is no TV-instance
     * material or no sub-asset matches.
     */
    public boolean isSegmentedVOD() {
        if (materialDataTVInstance != null) {
            for (SubAssets subAsset : materialDataTVInstance.getSubAssets()) {
                if ("SEGVOD".equalsIgnoreCase(subAsset.getSubAssetType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when a download policy is set and its unauthorized reason equals "833". A missing
     * policy or any other reason gives false.
     */
    public boolean isDeviceUnauthorizedToDownload() {
        return policyAuthorizationDataForDownloading != null && "833".equalsIgnoreCase(policyAuthorizationDataForDownloading.getUnauthorizedReason());
    }

    /**
     * Reads the flag from the plain material data, not the TV instance, and returns false when it
     * is unset.
     */
    public boolean isPpv() {
        return materialData != null && materialData.isPpv();
    }
}
