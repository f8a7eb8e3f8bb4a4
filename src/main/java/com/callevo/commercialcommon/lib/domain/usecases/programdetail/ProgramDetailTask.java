/*
 * Background job that fetches each program detail section from its owning ProgramDetailUseCase's
 * sub-use-cases and posts the result to the owner's handler, tagged with the code that
 * handleMessage maps to a listener call. Sections go in a fixed order: brief (0), cast and crew
 * (2), common sense (3), trailer (6), photos (4), similar shows (5). Any exception ends the run
 * silently, so the sections after it are never posted.
 */
package com.callevo.commercialcommon.lib.domain.usecases.programdetail;

import android.os.Handler;
import android.os.Message;

import com.callevo.commercialcommon.lib.domain.models.ContentBrief;

import java.lang.ref.WeakReference;

/**
 * Loads all data required by program detail related use cases
 *
 */
class ProgramDetailTask implements Runnable{
    /**
     * Read before each section; once set, run returns at the next check, but a section whose fetch
     * has already started is still posted.
     */
    boolean cancelled;
    /**
     * Weak, so a queued or running task does not keep the use case alive; run exits at once if it
     * has been collected.
     */
    WeakReference ownerRef;

    ProgramDetailTask(ProgramDetailUseCase useCase){
        ownerRef = new WeakReference(useCase);
        cancelled = false;
    }

    @Override
    public void run() {
        ProgramDetailUseCase useCase = (ProgramDetailUseCase) ownerRef.get();
        if(useCase == null){
            return;
        }
        Handler handler = useCase.handler;
        try{
            if(cancelled){
                return;
            }

            ContentBrief contentBrief = useCase.contentBriefUseCase.getContentBrief(useCase.programInfo, useCase.transition);
            Message message = handler.obtainMessage(0, contentBrief);
            handler.sendMessage(message);

            if(cancelled){
                return;
            }

            handler.sendMessage(handler.obtainMessage(2, useCase.castAndCrewUseCase.getPersons(useCase.programInfo, useCase.imageFormat)));

            if(cancelled){
                return;
            }
            handler.sendMessage(handler.obtainMessage(3, useCase.commonSenseUseCase.getCommonSense(useCase.programInfo)));

            if(cancelled){
                return;
            }
            handler.sendMessage(handler.obtainMessage(6, useCase.trailersUseCase.getPreferredTrailer(useCase.programInfo)));

            if(cancelled){
                return;
            }
            handler.sendMessage(handler.obtainMessage(4, useCase.photosUseCase.getPhotos(useCase.programInfo)));

            if(cancelled){
                return;
            }
            handler.sendMessage(handler.obtainMessage(5, useCase.youMightLikeUseCase.getSimilarShows(useCase.programInfo)));

        }catch(Exception ignore){}
    }
}
