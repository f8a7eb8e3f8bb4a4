/*
 * Loads a program's content from the ContentRepository and builds from its first
 * ContentServiceData entry a ProgramInfo for the caller's callback. execute must run first, as it
 * creates networkMonitor and restores a saved geo-location instance. requestProgram either reuses
 * the stored serviceResponse when the program id is unchanged or fetches a page with
 * updateListener, which stores the answer and calls deliverResult. fetchListener instead merges
 * stream availability from a second response into the stored one, re-caches it and delivers again.
 */
package com.callevo.commercialcommon.lib.domain.usecases.programinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.domain.models.ProgramInfo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.domain.usecases.UseCase;
import com.callevo.commercialcommon.lib.domain.usecases.UseCaseCallback;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.MaterialData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;
import com.callevo.commercialcommon.net.util.SynchronizedUniqueList;
import com.callevo.commercialcommon.repositories.ContentRepository;
import com.callevo.commercialcommon.repositories.RepositoryCallback;
import com.callevo.commercialcommon.repositories.RepositoryFactory;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Encapsulates business logic for loading Program Info
 *
 */
public class ProgramInfoLoader extends UseCase{

    /**
     * Not taken from the sessionId parameter: requestProgram sets it to the program id for id type
     * 1 and to empty otherwise, and it decides whether delivery waits on networkMonitor.
     */
    String sessionId;
    String programId;
    /**
     * Reset to empty by execute and replaced by requestProgramWithTag.
     */
    String tag;
    Bundle savedState;
    Context appContext;
    UseCaseCallback callback;
    /**
     * Holds listeners whose fetch is still pending; updateListener is added before a fetch when
     * sessionId is set and each listener removes itself when answered.
     */
    SynchronizedUniqueList networkMonitor;

    private ContentRepository contentRepository;
    /**
     * Restored from the saved state in execute; deliverResult appends it to the built ProgramInfo.
     */
    private ProgramInstance geoLocationInstance;
    /**
     * Reused by requestProgram while the program id stays the same, and cleared when a different
     * id is requested.
     */
    private ContentServiceResponse serviceResponse;

    RepositoryCallback updateListener = new RepositoryCallback() {
        public void handleUpdate(ContentServiceResponse response) {
            serviceResponse = response;
            // Removes itself first so the emptiness check below sees whether any other fetch is
            // still pending.
            networkMonitor.remove(this);
            // With a session id, delivery happens only once no fetch is pending: one pending fetch
            // means removing this listener empties the list and delivers, while another still
            // pending means nothing is delivered yet.
            if(!TextUtils.isEmpty(sessionId) && networkMonitor.isEmpty()){
                deliverResult();
                return;
            }

            // Without a session id, deliver the response directly
            if(TextUtils.isEmpty(sessionId)){
                // Each branch below calls deliverResult, so every response without a session id is
                // delivered; the checks only decide which return ends the method.
                if(updateListener == null || serviceResponse.getContentServiceData() == null || serviceResponse.getContentServiceData().isEmpty()){
                    deliverResult();
                    return;
                }

                ContentServiceData serviceData = serviceResponse.getContentServiceData().get(0);
                if((TextUtils.isEmpty(serviceData.getEpisodeTitle()) && TextUtils.isEmpty(serviceData.getTitle())) || TextUtils.isEmpty(serviceData.getTmsId())){
                    deliverResult();
                    return;
                }
                deliverResult();
            }
        }
        @Override
        public void onFailure(Exception e) {
            // A failure is passed on only when no other listener is pending and a callback was
            // given; otherwise it is dropped.
            networkMonitor.remove(this);
            if(networkMonitor.isEmpty() && callback != null){
                callback.onFailure(e);
            }
        }

        @Override
        public void onSuccess(Object result) {
            handleUpdate((ContentServiceResponse) result);
        }
    };


    RepositoryCallback fetchListener = new RepositoryCallback() {
        public void handleResponse(ContentServiceResponse response) {
            // With no response yet, the cached content for programId becomes the target of the
            // merge.
            if(serviceResponse == null){
                serviceResponse = contentRepository.getCachedContent(programId);
            }
            // The stored response keeps its own data and only takes stream availability from the
            // new one, then is cached and delivered.
            copyAvailabilityInfo(response);
            RepositoryCallback src = null;
            contentRepository.cacheContent(src, programId, serviceResponse);
            deliverResult();
        }

        @Override
        public void onFailure(Exception e) {
            // Only leaves the pending list; no failure is reported to the callback from here.
            networkMonitor.remove(this);
        }

        @Override
        public void onSuccess(Object result) {
            handleResponse((ContentServiceResponse) result);
        }
    };

    /**
     * Builds a new ProgramInfo on each call; with no content data it stays without buckets. If
     * building throws, the callback gets onFailure and no onSuccess, otherwise onSuccess with the
     * ProgramInfo.
     */
    private void deliverResult(){
        ProgramInfo programInfo = new ProgramInfo();
        try{
            if(serviceResponse != null && serviceResponse.getContentServiceData() != null &&
                    !serviceResponse.getContentServiceData().isEmpty()){
                programInfo.generateBuckets(serviceResponse.getContentServiceData().get(0));
            }

            // The saved instance is added only when its channel id is absent from the
            // application's channel map.
            if(geoLocationInstance != null && !GenieGoApplication.getChannelsById().containsKey(geoLocationInstance.getChannelId())){
                List<ProgramInstance> additionalInstances = new LinkedList<>();
                additionalInstances.add(geoLocationInstance);
                programInfo.addAdditionalProgramInstances(additionalInstances);
            }
        }catch(Exception e){
            if(callback != null){
                callback.onFailure(e);
            }
            return;
        }
        if(callback != null){
            callback.onSuccess(programInfo);
        }
    }

    /**
     * Only the first ContentServiceData of each response takes part. For every pair of channels
     * that both have non-linear entries and every pair of those entries, each replacement material
     * of type Stream (any case) copies its availability info to every target Stream material.
     * Example: replacement Stream materials A then B and one target Stream material T leave T with
     * B's info, since later copies overwrite earlier ones.
     */
    private void copyAvailabilityInfo(ContentServiceResponse replacementResponse){
        ContentServiceData replacementServiceData = null;
        //Sanity check
        if(replacementResponse != null && !replacementResponse.getContentServiceData().isEmpty()){
            replacementServiceData = replacementResponse.getContentServiceData().get(0);
        }
        // The merge writes into the stored serviceResponse, not into the replacement.
        ContentServiceData targetServiceData = serviceResponse.getContentServiceData().get(0);
        if(replacementServiceData != null && targetServiceData != null){
            List<ChannelData> replaceChannelList = replacementServiceData.getChannel();
            List<ChannelData> targetChannelList = targetServiceData.getChannel();
            for(ChannelData replaceChannelData : replaceChannelList){
                for(ChannelData targetChannelData : targetChannelList){
                    //Sanity check
                    if(targetChannelData.getNonLinear() != null && !targetChannelData.getNonLinear().isEmpty()
                            && replaceChannelData.getNonLinear() != null && !replaceChannelData.getNonLinear().isEmpty()){

                        List<NonLinearData> replaceNonLinearList = replaceChannelData.getNonLinear();
                        List<NonLinearData> targetNonLinearList = targetChannelData.getNonLinear();
                        for(NonLinearData replaceNonLinearData : replaceNonLinearList){
                            for(NonLinearData targetNonLinearData : targetNonLinearList){
                                List<MaterialData> replaceMaterialList = replaceNonLinearData.getMaterial();
                                List<MaterialData> targetMaterialList = targetNonLinearData.getMaterial();
                                for(MaterialData replaceMaterialData : replaceMaterialList){
                                    if(replaceMaterialData.getVodProductType().equalsIgnoreCase("Stream")){
                                        for(MaterialData targetMaterialData : targetMaterialList){
                                            if(targetMaterialData.getVodProductType().equalsIgnoreCase("Stream")){
                                                //copy the availability info
                                                targetMaterialData.setAvailabilityInfo(replaceMaterialData.getAvailabilityInfo());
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

    /**
     * Prepares the network monitor and restores the geo-location program instance from the saved state
     *
     */
    @Override
    public void execute(Bundle savedState){
        // A fresh list on each execute, so listeners pending from earlier requests are no longer
        // counted.
        networkMonitor = new SynchronizedUniqueList();
        if(savedState != null && savedState.containsKey("ProgramInstance::GeoLocationProgramInstance")){
            geoLocationInstance = (ProgramInstance) savedState.get("ProgramInstance::GeoLocationProgramInstance");
        }

        // Keeps the bundle so the request methods run against the most recent saved state.
        this.tag = "";
        this.savedState = savedState;
    }


    /**
     * Id types 0 to 4 are kept and any other becomes 1, but only an actual type 1 sets sessionId:
     * a type of 7 is requested as 1 yet delivers without waiting on networkMonitor. Type 4 with no
     * date uses the current time as the air date.
     */
    public void requestProgram(Context appContext, String sessionId, WSCredentials spa, String programId,
                               int programIdType, Date date, UseCaseCallback callback, boolean isHighPriority, Collection channelProviders){
        // Stores the application context rather than the given one; appContext must not be null.
        this.appContext = appContext.getApplicationContext();
        this.callback = callback;
        int idType = programIdType;
        Date airDateTime = date;
        this.sessionId = "";
        // A different program id drops the stored response so a fetch happens; the same id reuses
        // it and delivers right away.
        if(!TextUtils.equals(this.programId, programId)){
            serviceResponse = null;
        }
        this.programId = programId;

        //Determine repo request parameters
        switch(idType){
            case 0:
                idType = 0;
                break;
            case 1:
                this.sessionId = programId;
                idType = 1;
                break;
            case 2:
                idType = 2;
                break;
            case 3:
                idType = 3;
                break;
            case 4:
                idType = 4;
                if(date == null){
                    airDateTime = new Date();
                }
                break;
            default:
                idType = 1;
                break;
        }

        contentRepository = RepositoryFactory.getContentRepository();

        // The branch follows the field, while the fetch below is given the method's sessionId
        // parameter.
        if(!TextUtils.isEmpty(this.sessionId)){
            if(serviceResponse == null){
                // Registered before the fetch so that the listener's own removal can bring the
                // list to empty and trigger delivery.
                networkMonitor.add(updateListener);
                contentRepository.fetchContentPage(sessionId, spa, programId, idType, "content:FFFFF3FFDFFFFBFF9{contentImage:FFE,review:E{flixsterData:2D,csmData:FFFFFFFC,csm2Data:FEFFFFFC{industryRating:0,slider:FC,contentGrids:E,alternatives:0}},credit:FF8{celebrity:004{image:FFE}},trailer:FE,channel:FDF8ABC{logo:FC,linear:F8377E8{authorization:FFF,schedules:F6F3FBC7FC{authorization:FFF,availabilityInfo:FE{policyAuthorization:FF{licensingInfo:C}},replayMaterials:FF,policyAttrInfo:FC}},nonLinear:C7AFA{material:9BFDF77{authorization:FFF,right:E,availabilityInfo:FF{policyAuthorization:FFF{licensingInfo:E}},subAssets:C,carousel:0,deviceUrl:C},groupInfo:0},vodProviderCategory:0,mdAdditionalChannelInfo:0},similarShow:FFFE73FC1FFFF07F9,socialData:E,program:C39{category:E},fac:FE,authorization:FFF}", airDateTime, updateListener, isHighPriority, channelProviders);
            } else {
                // The stored response for the same program is delivered without a new fetch.
                deliverResult();
            }
        }else{
            if(serviceResponse == null){
                // Same request and selector as above, but updateListener is not registered in
                // networkMonitor, so it delivers each answer directly.
                contentRepository.fetchContentPage(sessionId, spa, programId, idType, "content:FFFFF3FFDFFFFBFF9{contentImage:FFE,review:E{flixsterData:2D,csmData:FFFFFFFC,csm2Data:FEFFFFFC{industryRating:0,slider:FC,contentGrids:E,alternatives:0}},credit:FF8{celebrity:004{image:FFE}},trailer:FE,channel:FDF8ABC{logo:FC,linear:F8377E8{authorization:FFF,schedules:F6F3FBC7FC{authorization:FFF,availabilityInfo:FE{policyAuthorization:FF{licensingInfo:C}},replayMaterials:FF,policyAttrInfo:FC}},nonLinear:C7AFA{material:9BFDF77{authorization:FFF,right:E,availabilityInfo:FF{policyAuthorization:FFF{licensingInfo:E}},subAssets:C,carousel:0,deviceUrl:C},groupInfo:0},vodProviderCategory:0,mdAdditionalChannelInfo:0},similarShow:FFFE73FC1FFFF07F9,socialData:E,program:C39{category:E},fac:FE,authorization:FFF}", airDateTime, updateListener, isHighPriority, channelProviders);
            } else {
                deliverResult();
            }
        }
    }

    /**
     * Stores the tag, then makes the same request as requestProgram.
     */
    public void requestProgramWithTag(Context appContext, String sessionId, WSCredentials spa, String programId,
                                      int programIdType, Date date, String tag, UseCaseCallback callback, boolean isHighPriority, Collection channelProviders){
        this.tag = tag;
        requestProgram(appContext, sessionId, spa, programId, programIdType, date, callback, isHighPriority, channelProviders);
    }
}
