/*
 * Picks one instance of a program and builds a ContentBrief from it, then sets flags for the
 * record and watch buttons and the device and TV icons. With a transition the matching specific
 * instance is used; without one the instances are scanned, unless a selector has been set, in
 * which case key 0 is taken. The flags come from the program's recordable, watchable-device and
 * watchable-TV instance sets. Exceptions are logged and the method returns the brief built so far,
 * or null.
 */
package com.callevo.commercialcommon.lib.domain.usecases.contentbrief;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.callevo.commercialcommon.lib.domain.models.ContentBrief;
import com.callevo.commercialcommon.lib.domain.models.ProgramInfo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.domain.models.ProgramTransition;
import com.callevo.commercialcommon.lib.domain.usecases.UseCase;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;

public class ContentBriefUseCase extends UseCase {

    /**
     * Set through setSelector and kept across calls; it only matters when no transition is given.
     */
    private String selector;
    public ContentBrief getContentBrief(ProgramInfo programInfo, ProgramTransition transition) {

        ContentBrief contentBrief = null;
        if (programInfo == null)
            return null;

        try {
            ProgramInstance instance = null;

            if (transition == null) {
                //default to returning a program instance if no transition is provided
                SparseArray<ProgramInstance> instances = programInfo.getAllInstances();
                if (instances.size() == 0)
                    return null;

                if (TextUtils.isEmpty(selector)) {

                    // Keys 0 to size minus one are looked up. The first streaming instance with a
                    // material id stops the loop; otherwise the last instance with a material id,
                    // or a later linear one that is on now, is remembered. For [linear on now, has
                    // material id, neither] the second is kept.
                    for (int i = 0; i < instances.size(); i++) {
                        ProgramInstance programInstance = instances.get(i);

                        //a streaming instance with a material id wins immediately
                        if (TextUtils.isEmpty(programInstance.getMaterialId()) == false &&
                                programInstance.getProgramInstanceType() != null && (Integer)programInstance.getProgramInstanceType() == ProgramInfo.PROGRAMINSTANCE_STREAM) {
                            instance = programInstance;
                            break;
                        }
                        if (TextUtils.isEmpty(programInstance.getMaterialId()) == false) {
                            instance = programInstance;

                        } else {
                            ContentServiceData data = programInstance.getContentServiceData();
                            if (data != null && data.isLinear() == true && programInstance.isOnNow()) {
                                instance = programInstance;
                            }

                            programInstance.isOnNow();

                        }
                    }

                    // If no instance qualified, the one at key 0 is used.
                    if (instance == null) {
                        instance = instances.get(0);
                    }
                } else {

                    for (int i = 0; i < instances.size(); i++) {
                        ProgramInstance programInstance = instances.get(i);
                    }

                    // With a selector set, the loop reads nothing and the instance at key 0 is
                    // taken.
                    instance = instances.get(0);
                }
            } else {
                instance = programInfo.getSpecificProgramInstance(transition);
                // A transition with no matching instance yields null rather than a default
                // instance.
                if (instance == null)
                    return null;
            }

            //append instance-level metadata
            contentBrief = new ContentBrief(instance);
            contentBrief.setProgramInstance(instance);

            // Any recordable instance enables the record button.
            if(programInfo.getAllRecordableInstances() != null && programInfo.getAllRecordableInstances().size() != 0)
                contentBrief.setRecordButtonEnable(true);

            int numberOfDevices = 0;
            SparseArray<ProgramInstance> devices = programInfo.getAllWatchableDeviceInstances();
            if(devices != null && devices.size() > 0) {

                // Count watchable device instances; live ones must be streamable, not blacked out and authorized
                for(int i=0; i < devices.size(); i++) {
                    // valueAt reads by position, unlike the key lookups above, so every stored
                    // entry is visited.
                    ProgramInstance deviceInstance = devices.valueAt(i);
                    if(deviceInstance != null) {
                        Integer instanceType = (Integer) deviceInstance.getProgramInstanceType();
                        if(instanceType != null) {
                            if (instanceType == ProgramInfo.PROGRAMINSTANCE_LIVE) {
                                // A live instance is not counted if streaming is N, auth is NS,
                                // blackout is BO or dynamic blackout is set; otherwise it counts
                                // only when linear auth holds. Non-live types always count, and a
                                // null type never does.
                                if ("N".equalsIgnoreCase(deviceInstance.getLiveStreaming()) ||
                                        "NS".equalsIgnoreCase(deviceInstance.getAuthCode()) ||
                                        "BO".equalsIgnoreCase(deviceInstance.getBlackoutCode()) ||
                                        deviceInstance.getStreamingDynamicBO()) {

                                } else {
                                    if(deviceInstance.isLinearAuth()) {
                                        numberOfDevices++;
                                    }
                                }
                            } else
                                numberOfDevices++;
                        }
                    }
                }
            }

            // Watch is enabled by any counted device or any watchable TV instance, and the icons
            // show which source was present: 0 devices and 2 TV instances give the watch button
            // and TV icon but no device icon.
            if (numberOfDevices > 0 || (programInfo.getAllWatchableTVInstances() != null && programInfo.getAllWatchableTVInstances().size() != 0)) {
                contentBrief.setWatchButtonEnable(true);
                if (numberOfDevices != 0) {
                    contentBrief.setDeviceIconEnable(true);
                }
                if (programInfo.getAllWatchableTVInstances() != null && programInfo.getAllWatchableTVInstances().size() != 0) {
                    contentBrief.setTvIconEnable(true);
                }
            }

            return contentBrief;

        } catch (Exception e) {
            LogUtil2.log(100, ContentBriefUseCase.class.getSimpleName(), "exception getting contentBrief " + Log.getStackTraceString(e));
        }
        // Reached only after an exception: a brief already created is returned with whatever flags
        // were set, otherwise null.
        return contentBrief;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }
}
