/*
 * Flattens every entry of a content-service response into two lists: schedule listings with one
 * item per linear schedule, and VOD assets with one item per non-linear material, across all
 * channels. mapFutureAiring walks content, channel, linear and schedule to build each
 * ScheduleChannelData, then walks that channel's non-linear entries and materials to build each
 * VodAssetData, mostly writing values as strings into attribute maps. mapAvailabilityInfo turns
 * one availability record into AvailabiltyInfo entries for the VOD side. Every timestamp goes
 * through one static formatter, and a value it cannot parse becomes null instead of ending the
 * mapping.
 */
package com.callevo.commercialcommon.mappers;

import com.callevo.commercialcommon.lib.net.pgws.domain.FutureAiringResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.AvailabiltyInfo;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SubAssetsData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodAssetData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AvailabilityInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LicensingInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.MaterialData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.PolicyAuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ReplayMaterial;
import com.callevo.commercialcommon.lib.net.pgws3.model.RightData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;
import com.callevo.commercialcommon.lib.net.pgws3.model.SubAssets;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FutureAiringMapper {

    /**
     * One formatter is shared by all instances and calls. It uses US locale and expects
     * milliseconds plus an RFC 822 offset such as +0000. No time zone is set, so the offset in
     * each string decides the instant.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    /**
     * Each field is stored as text under an AvailabiltyInfo key: purchasable true becomes "true",
     * price 4.99 becomes "4.99" and rental minutes 1440 becomes "1440". The string fields are
     * stored as they are and may be null.
     */
    private AvailabiltyInfo mapAvailabilityInfo(AvailabilityInfoData availabilityInfoData) {
        AvailabiltyInfo result = new AvailabiltyInfo();
        result.addToMap(AvailabiltyInfo.PURCHASABLE, Boolean.toString(availabilityInfoData.isPurchasable()));
        result.addToMap(AvailabiltyInfo.PRICE, Double.toString(availabilityInfoData.getPrice()));
        result.addToMap(AvailabiltyInfo.AVAILTYPE, availabilityInfoData.getAvailType());
        result.addToMap(AvailabiltyInfo.RENTALMIN, Integer.toString(availabilityInfoData.getRntlMin()));
        result.addToMap(AvailabiltyInfo.PRODTYPE, availabilityInfoData.getProdType());
        result.addToMap(AvailabiltyInfo.PPVTYPE, availabilityInfoData.getPpvType());

        return result;
    }

    /**
     * Unlike ContentDetailMapper, every content entry is processed, not only the first. Both lists
     * are always set and are empty when the source has nothing. A null content list is handled,
     * but the response object itself must be non-null.
     */
    public FutureAiringResponse mapFutureAiring(ContentServiceResponse contentServiceDomain) {
        FutureAiringResponse futureAiringResponse = new FutureAiringResponse();
        List<ScheduleChannelData> scheduleDataList = new ArrayList<ScheduleChannelData>();
        List<VodAssetData> vodAssetDataList = new ArrayList<VodAssetData>();

        List<ContentServiceData> contentServiceDatalist = contentServiceDomain.getContentServiceData();

        if (contentServiceDatalist != null) {
            for (ContentServiceData contentServiceData : contentServiceDatalist) {
                List<ChannelData> channelDataList = contentServiceData.getChannel();

                if (channelDataList != null) {
                    for (ChannelData channelDataRef : channelDataList) {

                        List<LinearData> linearDataList = channelDataRef.getLinear();

                        if (linearDataList != null) {
                            for (LinearData linearDataRef : linearDataList) {
                                // This map is built once per linear entry, and the same instance
                                // is handed to every ScheduleChannelData created from that entry,
                                // so changing it through one listing changes it for all its
                                // siblings. Numbers and booleans are stored as text, so minor
                                // channel 5 becomes "5".
                                HashMap channelAttributes = new HashMap<>();
                                channelAttributes.put("pgSource", contentServiceData.getPGSource());
                                channelAttributes.put("minorChannelNumber", String.valueOf(channelDataRef.getMinorChannelNumber()));
                                channelAttributes.put("secLiveStreaming", linearDataRef.getSecondaryLiveStreaming());
                                channelAttributes.put("secondary", String.valueOf(linearDataRef.getSecondary()));
                                channelAttributes.put("liveStreaming", linearDataRef.getLiveStreaming());
                                channelAttributes.put("replay", String.valueOf(linearDataRef.getReplay()));
                                channelAttributes.put("daiEnable", String.valueOf(linearDataRef.isDaiEnable()));
                                channelAttributes.put("daiEnableMobile", String.valueOf(linearDataRef.isDaiEnableMobile()));
                                channelAttributes.put("blackOut", String.valueOf(linearDataRef.isBlackOut()));
                                channelAttributes.put("secondaryChannelId", String.valueOf(linearDataRef.getSecondaryChannelId()));

                                List<ScheduleData> schedulesList = linearDataRef.getSchedules();

                                if (schedulesList != null) {
                                    for (ScheduleData scheduleData : schedulesList) {
                                        // One listing is created per schedule. Episode and season
                                        // numbers become text, so 3 becomes "3".
                                        ScheduleChannelData scheduleChannelData = new ScheduleChannelData();
                                        scheduleChannelData.setChannelAttributes(channelAttributes);
                                        scheduleChannelData.setEpisodeTitle(contentServiceData.getEpisodeTitle());
                                        scheduleChannelData.setEpisodeNumber(Integer.toString(contentServiceData.getEpisodeNumber()));
                                        scheduleChannelData.setEpisodeSeason(Integer.toString(contentServiceData
                                                .getSeasonNumber()));
                                        scheduleChannelData.setTinyUrl(contentServiceData.getTinyUrl());
                                        scheduleChannelData.setChannelId(channelDataRef.getId());
                                        scheduleChannelData.setShortName(channelDataRef.getShortName());
                                        scheduleChannelData.setMajorChannelNumber(Integer.toString(channelDataRef
                                                .getMajorChannelNumber()));
                                        scheduleChannelData.setChannelType(channelDataRef.getChannelType());
                                        scheduleChannelData.setAdultFlag(channelDataRef.isAdult());
                                        scheduleChannelData.setDuration(scheduleData.getDuration());
                                        scheduleChannelData.setProgramId(scheduleData.getProgramId());
                                        scheduleChannelData.setOrderable(scheduleData.getOrderable());
                                        scheduleChannelData.setFormat(scheduleData.getFormat());
                                        scheduleChannelData.setDimension(scheduleData.getDimension());
                                        scheduleChannelData.setBbStartOver(scheduleData.isBroadBandStartOver());
                                        scheduleChannelData.setBbReplay(scheduleData.isBroadBandReplay());
                                        scheduleChannelData.setHd(scheduleData.getHd());

                                        // Unlike the channel map, this map is new for each
                                        // schedule. The "replay" value repeats the linear-level
                                        // flag stored in the channel map.
                                        HashMap scheduleAttributes = new HashMap<>();
                                        scheduleAttributes.put("gridViewPrimaryImageUrl", contentServiceData.getGridViewImageUrl());
                                        scheduleAttributes.put("primaryImageUrl", contentServiceData.getPrimaryImageUrl());
                                        scheduleAttributes.put("replay", String.valueOf(linearDataRef.getReplay()));
                                        scheduleAttributes.put("so", String.valueOf(scheduleData.isSo()));
                                        scheduleAttributes.put("soGrace", String.valueOf(scheduleData.getSoGrace()));
                                        scheduleAttributes.put("diaEnable", String.valueOf(scheduleData.isDaiEnable()));
                                        scheduleAttributes.put("diaEnableMobile", String.valueOf(scheduleData.isDaiEnableMobile()));
                                        scheduleAttributes.put("liveStreaming", scheduleData.getLiveStreaming());
                                        scheduleAttributes.put("secLiveStreaming", scheduleData.getSecondaryLiveStreaming());

                                        scheduleChannelData.setScheduleAttributes(scheduleAttributes);

                                        Date startTime = null;
                                        try {
                                            // The start time must match the shared pattern, for
                                            // example yyyy-MM-dd'T'HH:mm:ss.SSS followed by an
                                            // offset.
                                            startTime = dateFormat.parse(scheduleData.getStartTime());
                                        } catch (ParseException e) {
                                        } //startTime stays null
                                        scheduleChannelData.setAirTime(startTime);

                                        List<ReplayMaterial> replayMaterials = scheduleData.getReplayMaterials();

                                        // The materials list is set only when the source list is
                                        // non-null, and it then holds one map per material.
                                        if (replayMaterials != null) {
                                            List<Map> replayMaterialsList = new ArrayList<Map>();

                                            for (ReplayMaterial replayMaterial : replayMaterials) {
                                                // Each map holds the material ID, its type and a
                                                // "disableff" flag stored as "true" or "false".
                                                HashMap replayMaterialObj = new HashMap<>();
                                                replayMaterialObj.put("materialId", replayMaterial.getMaterialId());
                                                replayMaterialObj.put("type", replayMaterial.getType());
                                                replayMaterialObj.put("disableff", String.valueOf(replayMaterial.isDisableFF()));
                                                replayMaterialsList.add(replayMaterialObj);
                                            }

                                            scheduleChannelData.setReplayMaterialsList(replayMaterialsList);
                                        }

                                        AvailabilityInfoData availabilityInfo = scheduleData.getAvailabilityInfo();

                                        // Every licensing info of every policy overwrites the
                                        // expiration date, so the last one processed wins. A parse
                                        // failure on that last entry replaces an earlier good
                                        // value with null. The stored text comes from
                                        // Date.toString, so it is in the JVM's default zone rather
                                        // than the source format.
                                        if (availabilityInfo != null) {
                                            List<PolicyAuthorizationData> policies = availabilityInfo.getPolicyAuthorization();
                                            if (policies != null) {
                                                for (PolicyAuthorizationData authorization : policies) {
                                                    List<LicensingInfoData> licensingInfos = authorization.getLicensingInfo();
                                                    if (licensingInfos != null) {
                                                        for (LicensingInfoData licenseInfo : licensingInfos) {
                                                            String expirationDate = null;
                                                            try {
                                                                expirationDate = dateFormat.parse(licenseInfo.getExpirationDate()).toString();
                                                            } catch (ParseException e) {
                                                            } //expirationDate stays null
                                                            scheduleChannelData.setExpirationDate(expirationDate);
                                                        }
                                                    }
                                                }
                                            }
                                            // Pricing fields are set whenever an availability
                                            // block exists, even when it has no policies; a price
                                            // of 0 becomes "0.0".
                                            scheduleChannelData.setRentalMinutes(String.valueOf(availabilityInfo.getRntlMin()));
                                            scheduleChannelData.setPrice(String.valueOf(availabilityInfo.getPrice()));
                                            scheduleChannelData.setPpvtype(availabilityInfo.getPpvType());
                                            scheduleChannelData.setPurchable(availabilityInfo.isPurchasable());
                                            scheduleChannelData.setProductType(availabilityInfo.getProdType());
                                            scheduleChannelData.setProductCode(availabilityInfo.getEventCode());
                                        }

                                        AuthorizationData authorizationData = scheduleData.getAuthorization();
                                        // Without authorization, the auth and blackout codes keep
                                        // the listing's defaults.
                                        if (authorizationData != null) {
                                            scheduleChannelData.setAuthCode(authorizationData.getAuthCode());
                                            scheduleChannelData.setBlackoutCode(authorizationData.getBlackoutCode());
                                        }

                                        // The listing is added only after all of its fields are
                                        // filled.
                                        scheduleDataList.add(scheduleChannelData);
                                    }
                                }
                            }
                        }

                        // Non-linear data is read for every channel, whether or not it had linear
                        // data, so one channel can produce both schedule listings and VOD assets.
                        List<NonLinearData> nonLinearDataList = channelDataRef.getNonLinear();
                        if (nonLinearDataList != null) {
                            for (NonLinearData nonLinearData : nonLinearDataList) {
                                List<MaterialData> materialDataList = nonLinearData.getMaterial();

                                if (materialDataList != null) {
                                    for (MaterialData materialData : materialDataList) {
                                        VodAssetData vodAssetData = new VodAssetData();

                                        // All VOD values go into the map returned by
                                        // getVodAssetData. The title is written under both "title"
                                        // and "tmsTitle", and hdChlFlag is stored as a boolean
                                        // while most other flags are stored as text.
                                        vodAssetData.getVodAssetData().put("title", contentServiceData.getTitle());
                                        vodAssetData.getVodAssetData().put("tmsTitle", contentServiceData.getTitle());
                                        vodAssetData.getVodAssetData().put("pgSource", channelDataRef.getPgSource());
                                        vodAssetData.getVodAssetData().put("hdChlFlag", channelDataRef.isHdChlFlag());
                                        vodAssetData.getVodAssetData().put("vodProvId", nonLinearData.getVodProviderId());

                                        List<RightData> rightDataList = materialData.getRight();
                                        if (rightDataList != null) {
                                            // Each right overwrites "publishEnd", so the last
                                            // right decides the value, and if it fails to parse,
                                            // null is stored.
                                            for (RightData rightDataRef : rightDataList) {

                                                Date publishEnd = null;
                                                try {
                                                    publishEnd = dateFormat.parse((rightDataRef.getPublishEnd()));
                                                } catch (ParseException e) {
                                                } //publishEnd stays null
                                                vodAssetData.getVodAssetData().put("publishEnd", publishEnd);
                                            }
                                        }

                                        vodAssetData.getVodAssetData().put("tmsId", materialData.getTmsId());
                                        vodAssetData.getVodAssetData().put("replay", String.valueOf(materialData.isReplay()));
                                        vodAssetData.getVodAssetData().put("disableff", String.valueOf(materialData.isDisableff()));
                                        vodAssetData.getVodAssetData().put("matID", materialData.getMaterialId());
                                        vodAssetData.getVodAssetData().put("ppv", String.valueOf(materialData.isPpv()));
                                        vodAssetData.getVodAssetData().put("html5Enabled", String.valueOf(materialData.isHtml5Enabled()));
                                        vodAssetData.getVodAssetData().put("vodProdType", materialData.getVodProductType());
                                        vodAssetData.getVodAssetData().put("adInsertable", String.valueOf(materialData.isAdInsertable()));
                                        vodAssetData.getVodAssetData().put("dim", materialData.getDimension());
                                        vodAssetData.getVodAssetData().put("shadow", String.valueOf(materialData.isShadow()));
                                        vodAssetData.getVodAssetData().put("fmt", materialData.getFormat());

                                        List<SubAssets> subAssets = materialData.getSubAssets();
                                        // Only the first sub-asset's material ID is kept; other
                                        // sub-assets are ignored.
                                        if (subAssets != null && !subAssets.isEmpty()) {
                                            SubAssetsData subAssetsData = new SubAssetsData();
                                            subAssetsData.setMaterialId(subAssets.get(0).getMaterialId());

                                            vodAssetData.setSubAssetsData(subAssetsData);
                                        }

                                        List<AvailabilityInfoData> availabilityInfoDomainList = materialData.getAvailabilityInfo();

                                        // the last entry of the list wins
                                        if (!isNullOrEmpty(availabilityInfoDomainList)) {
                                            for (AvailabilityInfoData availabilityInfoDomain : availabilityInfoDomainList) {
                                                AvailabiltyInfo availabilityInfo = mapAvailabilityInfo(availabilityInfoDomain);
                                                vodAssetData.setAvailabilityInfo(availabilityInfo);
                                            }
                                        }

                                        AuthorizationData authorizationData = materialData.getAuthorization();
                                        // The authorization keys are added only when an
                                        // authorization block exists, so consumers must allow for
                                        // them to be absent.
                                        if (authorizationData != null) {
                                            vodAssetData.getVodAssetData().put("ottAuth", authorizationData.getOTTAuth());
                                            vodAssetData.getVodAssetData().put("authCode", authorizationData.getAuthCode());
                                            vodAssetData.getVodAssetData().put("streamingAuth", String.valueOf(authorizationData.isStreamingAuth()));
                                        }

                                        vodAssetDataList.add(vodAssetData);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Both lists are set even when empty, so callers never receive null listings or assets
        // from this mapper.
        futureAiringResponse.setScheduleListings(scheduleDataList);
        futureAiringResponse.setVodAssets(vodAssetDataList);

        return futureAiringResponse;
    }

    private static boolean isNullOrEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }
}
