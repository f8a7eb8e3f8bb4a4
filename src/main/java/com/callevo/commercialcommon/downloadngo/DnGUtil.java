/*
 * Static helpers walk a ContentServiceData tree to decide whether a title can be streamed or
 * downloaded, and to pick the entries that allow it. The tree runs from channels to non-linear
 * items, then materials, then availability entries, then policy authorizations.
 * getContentDataInstanceForStreamingAndDownload gathers the chosen channel, material,
 * availability, policy and licensing objects into a ContentDataInstance. The two boolean checks
 * return at the first qualifying policy. Two more helpers turn an ISO expiry timestamp into
 * display text. Both date helpers use the DateFormats isoDateTime object, and
 * rentalDurationConverter sets its time zone, so that zone stays in effect for later getExpiryDate
 * calls.
 */
package com.callevo.commercialcommon.downloadngo;

import com.callevo.commercialcommon.genelib.domain.data.DateFormats;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.net.pgws3.model.AvailabilityInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LicensingInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.MaterialData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.PolicyAuthorizationData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DnGUtil {
    /**
     * Returns null for a null input; otherwise returns a new ContentDataInstance holding the last
     * matching picks, any of which may be null. With bBestAvailable true, only STREAM materials
     * with a STREAMING availability are considered. With it false, BBV materials are also checked,
     * and those fill only the TV-instance fields.
     */
    public static ContentDataInstance getContentDataInstanceForStreamingAndDownload(ContentServiceData oContentServiceData, boolean bBestAvailable) {
        ContentDataInstance contentDataInstance = null;
        if(oContentServiceData == null) {
            contentDataInstance = null;
        }else {
            List<ChannelData> oListChannelData = oContentServiceData.getChannel();
            ChannelData oChannelDataTVInstance = null;
            ChannelData oChannelData = null;
            NonLinearData oNonLinearData = null;
            // The policy and licensing picks live outside every loop, so a match in one entry
            // stays set while later entries are scanned, and a later match overwrites it.
            PolicyAuthorizationData oPolicyAuthorizationDataForStreaming = null;
            PolicyAuthorizationData oPolicyAuthorizationDataForDownloading = null;
            MaterialData oMaterialData = null;
            MaterialData oMaterialDataTVInstance = null;
            AvailabilityInfoData oAvailabilityInfoData = null;
            AvailabilityInfoData oAvailabilityInfoDataTVInstance = null;
            LicensingInfoData oLicensingInfoDataForStreaming = null;
            LicensingInfoData oLicensingInfoDataForDownload = null;
            // Any of these three flags turns on the available flag of the result; none is ever set
            // back to false once true.
            boolean bIsFirstTimeForStreamingFound = false;
            boolean bIsFirstTimeForDownloadFound = false;
            boolean bIsSearchForStreamTVInstance = false;

            // Each level skips a null or empty list, and null materials are skipped, but channel
            // and non-linear elements are dereferenced without a null check.
            if (oListChannelData != null && oListChannelData.size() > 0) {
                for (ChannelData mChannelData : oListChannelData) {
                    List<NonLinearData> mListNonLinearData = mChannelData.getNonLinear();
                    if (mListNonLinearData != null && mListNonLinearData.size() > 0) {
                        for (NonLinearData mNonLinearData : mListNonLinearData) {
                            List<MaterialData> mListMaterialData = mNonLinearData.getMaterial();
                            if (mListMaterialData != null && mListMaterialData.size() > 0) {
                                for (MaterialData mMaterialData : mListMaterialData) {
                                    if (mMaterialData != null) {
                                        List<AvailabilityInfoData> mListAvailabilityInfoData = mMaterialData.getAvailabilityInfo();
                                        if (mListAvailabilityInfoData != null && mListAvailabilityInfoData.size() > 0) {
                                            for (AvailabilityInfoData mAvailabilityInfoData : mListAvailabilityInfoData) {
                                                // Both branches run the same STREAM/STREAMING scan;
                                                // the false branch adds only the BBV fallback.
                                                if (bBestAvailable) {
                                                    // Example: vodProductType "stream" with availType
                                                    // "Streaming" passes, since both comparisons ignore
                                                    // case; a BBV material never passes this test.
                                                    if (DownloadAndGoConstants.VOD_PRODUCT_TYPE_STREAM.equalsIgnoreCase(mMaterialData.getVodProductType()) && DownloadAndGoConstants.STREAMING.equalsIgnoreCase(mAvailabilityInfoData.getAvailType())) {
                                                        List<PolicyAuthorizationData> oListPolicyAuthorizationData = mAvailabilityInfoData.getPolicyAuthorization();
                                                        if (oListPolicyAuthorizationData != null && !oListPolicyAuthorizationData.isEmpty()) {
                                                            for (PolicyAuthorizationData mPolicyAuthorizationData : oListPolicyAuthorizationData) {
                                                                // When one list holds several policies with the same
                                                                // action, the last one wins.
                                                                if (DownloadAndGoConstants.DOWNLOAD.equalsIgnoreCase(mPolicyAuthorizationData.getActionType())) {
                                                                    List<LicensingInfoData> oListLicensingInfoData = mPolicyAuthorizationData.getLicensingInfo();
                                                                    if(oListLicensingInfoData != null && oListLicensingInfoData.size() > 0) {
                                                                        // Only the first licensing entry is kept; when the
                                                                        // list is null or empty, the licensing pick keeps
                                                                        // whatever an earlier policy set.
                                                                        oLicensingInfoDataForDownload = oListLicensingInfoData.get(0);
                                                                    }
                                                                    oPolicyAuthorizationDataForDownloading = mPolicyAuthorizationData;
                                                                    bIsFirstTimeForDownloadFound = true;
                                                                } else if (DownloadAndGoConstants.STREAMING.equalsIgnoreCase(mPolicyAuthorizationData.getActionType())) {
                                                                    List<LicensingInfoData> oListLicensingInfoData = mPolicyAuthorizationData.getLicensingInfo();
                                                                    if(oListLicensingInfoData != null && oListLicensingInfoData.size() > 0) {
                                                                        oLicensingInfoDataForStreaming = oListLicensingInfoData.get(0);
                                                                    }
                                                                    bIsFirstTimeForStreamingFound = true;
                                                                    oPolicyAuthorizationDataForStreaming = mPolicyAuthorizationData;
                                                                }
                                                            }
                                                        }
                                                        //PRIORITY 1
                                                        if (containsSameInstance(oListPolicyAuthorizationData, oPolicyAuthorizationDataForStreaming) || containsSameInstance(oListPolicyAuthorizationData, oPolicyAuthorizationDataForDownloading)) {
                                                            // Reached only when this entry's own list holds the
                                                            // chosen streaming or download policy. The check
                                                            // uses identity because the variables may still hold
                                                            // a policy from an earlier entry. Example: if entry
                                                            // A set the streaming policy and entry B has only
                                                            // policies of other actions, B is not chosen.
                                                            oChannelData = mChannelData;
                                                            oNonLinearData = mNonLinearData;
                                                            oMaterialData = mMaterialData;
                                                            oAvailabilityInfoData = mAvailabilityInfoData;
                                                            // This break leaves only the availability loop; the
                                                            // material, non-linear and channel loops keep going,
                                                            // so a later matching entry replaces these picks.
                                                            break;
                                                        }

                                                    }
                                                } else {
                                                    // A STREAM material with a STREAMING availability
                                                    // takes this path and never reaches the BBV test
                                                    // below.
                                                    if (DownloadAndGoConstants.VOD_PRODUCT_TYPE_STREAM.equalsIgnoreCase(mMaterialData.getVodProductType()) && DownloadAndGoConstants.STREAMING.equalsIgnoreCase(mAvailabilityInfoData.getAvailType())) {
                                                        List<PolicyAuthorizationData> oListPolicyAuthorizationData = mAvailabilityInfoData.getPolicyAuthorization();
                                                        if (oListPolicyAuthorizationData != null && !oListPolicyAuthorizationData.isEmpty()) {
                                                            for (PolicyAuthorizationData mPolicyAuthorizationData : oListPolicyAuthorizationData) {
                                                                if (DownloadAndGoConstants.DOWNLOAD.equalsIgnoreCase(mPolicyAuthorizationData.getActionType())) {
                                                                    List<LicensingInfoData> oListLicensingInfoData = mPolicyAuthorizationData.getLicensingInfo();
                                                                    if(oListLicensingInfoData != null && oListLicensingInfoData.size() > 0) {
                                                                        oLicensingInfoDataForDownload = oListLicensingInfoData.get(0);
                                                                    }
                                                                    oPolicyAuthorizationDataForDownloading = mPolicyAuthorizationData;
                                                                    bIsFirstTimeForDownloadFound = true;
                                                                } else if (DownloadAndGoConstants.STREAMING.equalsIgnoreCase(mPolicyAuthorizationData.getActionType())) {
                                                                    List<LicensingInfoData> oListLicensingInfoData = mPolicyAuthorizationData.getLicensingInfo();
                                                                    if(oListLicensingInfoData != null && oListLicensingInfoData.size() > 0) {
                                                                        oLicensingInfoDataForStreaming = oListLicensingInfoData.get(0);
                                                                    }
                                                                    bIsFirstTimeForStreamingFound = true;
                                                                    oPolicyAuthorizationDataForStreaming = mPolicyAuthorizationData;
                                                                }
                                                            }
                                                        }
                                                        //PRIORITY 2
                                                        if (containsSameInstance(oListPolicyAuthorizationData, oPolicyAuthorizationDataForStreaming) || containsSameInstance(oListPolicyAuthorizationData, oPolicyAuthorizationDataForDownloading)) {
                                                            oChannelData = mChannelData;
                                                            oNonLinearData = mNonLinearData;
                                                            oMaterialData = mMaterialData;
                                                            oAvailabilityInfoData = mAvailabilityInfoData;
                                                            break;
                                                        }
                                                    }else if(DownloadAndGoConstants.VOD_PRODUCT_TYPE_BBV.equalsIgnoreCase(mMaterialData.getVodProductType())) {
                                                        //LOW PRIORITY
                                                        List<PolicyAuthorizationData> oListPolicyAuthorizationData = mAvailabilityInfoData.getPolicyAuthorization();
                                                        // Marks a streaming policy in this entry only, while
                                                        // bIsSearchForStreamTVInstance stays true once any
                                                        // BBV entry had one.
                                                        boolean bIsStreamingPolicyInEntry = false;
                                                        if (oListPolicyAuthorizationData != null && !oListPolicyAuthorizationData.isEmpty()) {
                                                            for (PolicyAuthorizationData mPolicyAuthorizationData : oListPolicyAuthorizationData) {
                                                                // For BBV only a STREAMING action counts; the
                                                                // entry's availType is not checked, and no policy or
                                                                // licensing object is stored.
                                                                if (DownloadAndGoConstants.STREAMING.equalsIgnoreCase(mPolicyAuthorizationData.getActionType())) {
                                                                    bIsSearchForStreamTVInstance = true;
                                                                    bIsStreamingPolicyInEntry = true;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        //PRIORITY 3
                                                        if (bIsStreamingPolicyInEntry) {
                                                            // Only channel, material and availability are
                                                            // recorded for the TV instance. As above, the break
                                                            // ends just the availability loop, so a later BBV
                                                            // match overwrites them.
                                                            oChannelDataTVInstance = mChannelData;
                                                            oMaterialDataTVInstance = mMaterialData;
                                                            oAvailabilityInfoDataTVInstance = mAvailabilityInfoData;
                                                            break;
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The result is built even when nothing matched, giving callers an object with null
            // picks and the available flag not set, rather than null.
            contentDataInstance = new ContentDataInstance();
            contentDataInstance.setContentServiceData(oContentServiceData);
            contentDataInstance.setChannelData(oChannelData);
            contentDataInstance.setChannelDataTVInstance(oChannelDataTVInstance);
            contentDataInstance.setNonLinearData(oNonLinearData);
            contentDataInstance.setMaterialData(oMaterialData);
            contentDataInstance.setMaterialDataTVInstance(oMaterialDataTVInstance);
            contentDataInstance.setAvailabilityInfoData(oAvailabilityInfoData);
            contentDataInstance.setAvailabilityInfoDataTVInstance(oAvailabilityInfoDataTVInstance);
            contentDataInstance.setPolicyAuthorizationDataForStreaming(oPolicyAuthorizationDataForStreaming);
            contentDataInstance.setPolicyAuthorizationDataForDownloading(oPolicyAuthorizationDataForDownloading);
            contentDataInstance.setLicensingInfoDataForStreaming(oLicensingInfoDataForStreaming);
            contentDataInstance.setLicensingInfoDataForDownload(oLicensingInfoDataForDownload);

            // Example: an entry with only a DOWNLOAD policy sets bIsFirstTimeForDownloadFound, so
            // the result is marked available although no streaming policy was found.
            if(bIsFirstTimeForStreamingFound || bIsFirstTimeForDownloadFound || bIsSearchForStreamTVInstance) {
                contentDataInstance.setContentAvailableToStreamOrDownload(true);
            }
        }

        return contentDataInstance;
    }

    /**
     * Parses an ISO timestamp and reformats it with the DateFormats shortDayTime pattern; any
     * exception yields an empty string, never null.
     */
    public static String getExpiryDate(String oExpiryDate) {
        String strExpirtDate = "";
        try {
            // These are DateFormats fields, not new objects, so the time zone last set on
            // isoDateTime by rentalDurationConverter governs how this string is read.
            SimpleDateFormat sdf = DateFormats.isoDateTime;
            Date date = sdf.parse(oExpiryDate);
            sdf = DateFormats.shortDayTime;
            strExpirtDate = sdf.format(date);
        } catch (Exception e) {
            strExpirtDate = "";
        }
        return strExpirtDate;
    }

    /**
     * Returns true at the first DOWNLOAD policy under a STREAM material whose availability has
     * availType STREAMING or ppvType SUBSCRIPTION. The device preference is read first, so a
     * disabled device gets false even for a null argument.
     */
    public static boolean isContentAvailableToDownload(ContentServiceData oContentServiceData) {
        //No Download Button Will Be Shown If This Check Is False
        boolean bIsDnGDevice = GenieGoApplication.getInstance().getPreferenceManager().isDngEnabled();
        if(!bIsDnGDevice) {
            return false;
        }

        if(oContentServiceData == null) {
            return false;
        }else {
            List<ChannelData> oListChannelData = oContentServiceData.getChannel();
            if (oListChannelData != null && oListChannelData.size() > 0) {
                for (ChannelData mChannelData : oListChannelData) {
                    List<NonLinearData> mListNonLinearData = mChannelData.getNonLinear();
                    if (mListNonLinearData != null && mListNonLinearData.size() > 0) {
                        for (NonLinearData mNonLinearData : mListNonLinearData) {
                            List<MaterialData> mListMaterialData = mNonLinearData.getMaterial();
                            if (mListMaterialData != null && mListMaterialData.size() > 0) {
                                for (MaterialData mMaterialData : mListMaterialData) {
                                    if(mMaterialData != null) {
                                        // The literal equals VOD_PRODUCT_TYPE_STREAM; BBV and
                                        // other product types never count here.
                                        if("STREAM".equalsIgnoreCase(mMaterialData.getVodProductType())) {
                                            List<AvailabilityInfoData> mListAvailabilityInfoData = mMaterialData.getAvailabilityInfo();
                                            if (mListAvailabilityInfoData != null && mListAvailabilityInfoData.size() > 0) {
                                                for (AvailabilityInfoData mAvailabilityInfoData : mListAvailabilityInfoData) {
                                                    String mPPveType = mAvailabilityInfoData.getPpvType();
                                                    // The two tests are joined by OR and both ignore
                                                    // case. Example: an availability with another
                                                    // availType but ppvType "subscription" still
                                                    // qualifies.
                                                    if(DownloadAndGoConstants.STREAMING.equalsIgnoreCase(mAvailabilityInfoData.getAvailType()) || "SUBSCRIPTION".equalsIgnoreCase(mPPveType)) {
                                                        List<PolicyAuthorizationData> oListPolicyAuthorizationData = mAvailabilityInfoData.getPolicyAuthorization();
                                                        if (oListPolicyAuthorizationData != null && !oListPolicyAuthorizationData.isEmpty()) {
                                                            for (PolicyAuthorizationData mPolicyAuthorizationData : oListPolicyAuthorizationData) {
                                                                if (DownloadAndGoConstants.DOWNLOAD.equalsIgnoreCase(mPolicyAuthorizationData.getActionType())) {
                                                                    return true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * This will decide whether a content is available for streaming or download or not based on
     * its availability info .
     */
    public static boolean isContentAvailableToStreamOrDownload(ContentServiceData oContentServiceData) {

        // Unlike isContentAvailableToDownload, this ignores the device preference and the product
        // type; any STREAMING availability with a download or streaming policy gives true.
        if(oContentServiceData == null) {
            return false;
        }else {
            List<ChannelData> oListChannelData = oContentServiceData.getChannel();
            if (oListChannelData != null && oListChannelData.size() > 0) {
                for (ChannelData mChannelData : oListChannelData) {
                    List<NonLinearData> mListNonLinearData = mChannelData.getNonLinear();
                    if (mListNonLinearData != null && mListNonLinearData.size() > 0) {
                        for (NonLinearData mNonLinearData : mListNonLinearData) {
                            List<MaterialData> mListMaterialData = mNonLinearData.getMaterial();
                            if (mListMaterialData != null && mListMaterialData.size() > 0) {
                                for (MaterialData mMaterialData : mListMaterialData) {
                                    if(mMaterialData != null) {
                                        List<AvailabilityInfoData> mListAvailabilityInfoData = mMaterialData.getAvailabilityInfo();
                                        if (mListAvailabilityInfoData != null && mListAvailabilityInfoData.size() > 0) {
                                            for (AvailabilityInfoData mAvailabilityInfoData : mListAvailabilityInfoData) {
                                                // "Streaming" compared ignoring case matches the
                                                // STREAMING constant, so this is the same availType
                                                // test the other methods use.
                                                if("Streaming".equalsIgnoreCase(mAvailabilityInfoData.getAvailType())) {
                                                    List<PolicyAuthorizationData> oListPolicyAuthorizationData = mAvailabilityInfoData.getPolicyAuthorization();
                                                    if (oListPolicyAuthorizationData != null && !oListPolicyAuthorizationData.isEmpty()) {
                                                        for (PolicyAuthorizationData mPolicyAuthorizationData : oListPolicyAuthorizationData) {
                                                            // The first policy of either action returns at once;
                                                            // a STREAMING availability whose policies all have
                                                            // other actions does not count.
                                                            if ("download".equalsIgnoreCase(mPolicyAuthorizationData.getActionType()) || "streaming".equalsIgnoreCase(mPolicyAuthorizationData.getActionType())) {
                                                                return true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the time left before expiry as text: in whole days when at least one full day
     * remains, otherwise in whole hours. Returns null when parsing throws.
     */
    public static String rentalDurationConverter(String expiryDate){
        String nCalDate = null;

        Calendar currentCal = Calendar.getInstance();
        // The expiry is read in the device's default zone; the zone is set on the DateFormats
        // object itself, so it persists after this call.
        DateFormats.isoDateTime.setTimeZone(currentCal.getTimeZone());
        long currentDateInMills = currentCal.getTimeInMillis();

        try {
            Date expDate = DateFormats.isoDateTime.parse(expiryDate);
            long expDateInMilles = expDate.getTime();
            // Each division truncates toward zero. Example: an expiry 50 hours away gives
            // 180000000 ms, 180000 s, 3000 min, 50 h and 2 days, shown as 2 days left. An expiry
            // 23 hours away gives 0 days and falls back to 23 hrs left.
            long diff = (expDateInMilles - currentDateInMills);
            long diffInSec = diff / 1000;
            long diffInMin = diffInSec / 60;
            long diffInHr = diffInMin / 60;
            long diffInDay = diffInHr / 24;

            if (diffInDay > 0) {
                nCalDate = "(Rented) " + diffInDay + " days left";
            } else {
                // Also reached for an expiry less than an hour away or already past, which gives 0
                // or a negative hour count.
                nCalDate = "(Rented) " + diffInHr + " hrs left";
            }
        }catch(Exception e){

        }

        // Stays null when parsing failed, because the catch block leaves nCalDate unchanged.
        return nCalDate;

    }

    /**
     * Uses reference equality, not equals, so it is true only when that very object came from this
     * list; a null list or null object gives false.
     */
    private static boolean containsSameInstance(List<PolicyAuthorizationData> oList, PolicyAuthorizationData oData) {
        if (oList == null || oData == null) {
            return false;
        }
        for (PolicyAuthorizationData mData : oList) {
            if (mData == oData) {
                return true;
            }
        }
        return false;
    }
}
