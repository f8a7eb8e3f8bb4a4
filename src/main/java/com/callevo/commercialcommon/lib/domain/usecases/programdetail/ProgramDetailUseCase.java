/*
 * Loads all program detail sections for a listener. doExecute creates and registers the
 * sub-use-cases and must run before startLoad, which calls contentBriefUseCase and
 * programInfoLoader. startLoad, or loadProgram, asks ProgramInfoLoader for the program; its answer
 * reaches the inner callback, which stores the ProgramInfo and starts a ProgramDetailTask on a
 * worker thread. That task reads this object's package-private fields and posts results through
 * handler, which is bound to the main looper, so handleMessage hands each section to the listener
 * on the main thread.
 */
package com.callevo.commercialcommon.lib.domain.usecases.programdetail;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callevo.commercialcommon.lib.domain.models.CommonSenseModel;
import com.callevo.commercialcommon.lib.domain.models.ContentBrief;
import com.callevo.commercialcommon.lib.domain.models.ProgramInfo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.domain.models.ProgramTransition;
import com.callevo.commercialcommon.lib.domain.models.TrailerModel;
import com.callevo.commercialcommon.lib.domain.usecases.CompositeUseCase;
import com.callevo.commercialcommon.lib.domain.usecases.UseCaseCallback;
import com.callevo.commercialcommon.lib.domain.usecases.castandcrew.CastAndCrewUseCase;
import com.callevo.commercialcommon.lib.domain.usecases.commonsense.CommonSenseUseCase;
import com.callevo.commercialcommon.lib.domain.usecases.contentbrief.ContentBriefUseCase;
import com.callevo.commercialcommon.lib.domain.usecases.photos.ProgramPhotosUseCase;
import com.callevo.commercialcommon.lib.domain.usecases.programinfo.ProgramInfoLoader;
import com.callevo.commercialcommon.lib.domain.usecases.trailers.TrailerLookup;
import com.callevo.commercialcommon.lib.domain.usecases.youmightlike.SimilarShowsUseCase;
import com.callevo.commercialcommon.lib.net.WSCredentials;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Date;

/**
 * Loads program detail data: content brief, cast and crew, you might like, ...
 *
 */
public class ProgramDetailUseCase extends CompositeUseCase implements Handler.Callback{
    /**
     * Re-exports of ProgramInstance's format values; imageFormatLarge is the one startLoad uses
     * when given a null format.
     */
    public static final String imageFormatThumbnail = ProgramInstance.IMAGE_FORMAT_THUMBNAIL;
    public static final String imageFormatSmall = ProgramInstance.IMAGE_FORMAT_SMALL;
    public static final String imageFormatMedium = ProgramInstance.IMAGE_FORMAT_MEDIUM;
    public static final String imageFormatLarge = ProgramInstance.IMAGE_FORMAT_LARGE;
    /**
     * Section callbacks come from handleMessage on the main thread; onFailure is only reached when
     * program info loading fails, since errors inside the detail task are swallowed there.
     */
    public interface ProgramDetailListener extends UseCaseCallback{
        void onContentBrief(ContentBrief brief);
        void onTrailers(TrailerModel trailer);
        void onPhotos(Collection photos);
        void onCommonSense(CommonSenseModel commonSense);
        void onCastAndCrew(Collection persons);
        void onYouMightLike(Collection shows);

        @Override
        void onFailure(Exception e);
    }

    /**
     * Set only by loadProgram; startLoad passes it to requestProgramWithTag as the tag, so a
     * direct startLoad reuses the previous value.
     */
    String sourceId = "";

    /**
     * date and transition keep their previous values when startLoad receives null for them.
     */
    Date date;
    String imageFormat;
    ProgramTransition transition;
    /**
     * Weak, so a listener that is gone makes results and failures be dropped instead of delivered.
     */
    WeakReference listenerRef;

    ContentBriefUseCase contentBriefUseCase;
    TrailerLookup trailersUseCase;
    ProgramInfoLoader programInfoLoader;
    ProgramPhotosUseCase photosUseCase;
    SimilarShowsUseCase youMightLikeUseCase;
    CastAndCrewUseCase castAndCrewUseCase;
    CommonSenseUseCase commonSenseUseCase;

    ProgramInfo programInfo;

    /**
     * Receives ProgramInfoLoader's answer; a success casts the result to ProgramInfo and starts
     * the detail task.
     */
    private UseCaseCallback callback = new UseCaseCallback() {
        public void onProgramInfo(ProgramInfo programInfo){
            ProgramDetailUseCase.this.programInfo = programInfo;
            loadDetails();
        }

        @Override
        public void onFailure(Exception e) {
            ProgramDetailListener listener = (ProgramDetailListener) listenerRef.get();
            if(listener != null){
                listener.onFailure(e);
            }
        }

        @Override
        public void onSuccess(Object result) {
            onProgramInfo((ProgramInfo) result);
        }
    };

    /**
     * Each call builds fresh sub-use-cases, replacing any earlier ones, and hands each to
     * addUseCase.
     */
    @Override
    public void doExecute(Bundle savedState) {
        contentBriefUseCase = new ContentBriefUseCase();
        castAndCrewUseCase = new CastAndCrewUseCase();
        youMightLikeUseCase = new SimilarShowsUseCase();
        commonSenseUseCase = new CommonSenseUseCase();
        programInfoLoader = new ProgramInfoLoader();
        photosUseCase = new ProgramPhotosUseCase();
        trailersUseCase = new TrailerLookup();

        addUseCase(contentBriefUseCase);
        addUseCase(castAndCrewUseCase);
        addUseCase(photosUseCase);
        addUseCase(youMightLikeUseCase);
        addUseCase(commonSenseUseCase);
        addUseCase(programInfoLoader);
        addUseCase(trailersUseCase);
    }

    /**
     * Created on the main looper with this object as callback, so worker-thread posts are handled
     * by handleMessage on the main thread.
     */
    Handler handler;

    public ProgramDetailUseCase(){
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Same as startLoad, but first records sourceId, which startLoad forwards as the request tag.
     */
    public void loadProgram(Context context, String sessionId, WSCredentials spa, String programId, int idType, String imageFormat,
                            ProgramDetailListener listener, ProgramTransition transition, Date date, String sourceId, String selector, Collection channelProviders){
        this.sourceId = sourceId;
        startLoad(context, sessionId, spa, programId, idType, imageFormat, listener, transition, date, selector, channelProviders);
    }

    /**
     * The program request is made at high priority; a null imageFormat falls back to the large
     * format.
     */
    public void startLoad(Context context, String sessionId, WSCredentials spa, String programId, int idType, String imageFormat,
                          ProgramDetailListener listener, ProgramTransition transition, Date date, String selector, Collection channelProviders){
        listenerRef = new WeakReference(listener);
        contentBriefUseCase.setSelector(selector);
        if(transition != null){
            this.transition = transition;
        }
        if(date != null){
            this.date = date;
        }
        this.imageFormat = imageFormat != null ? imageFormat : imageFormatLarge;
        programInfoLoader.requestProgramWithTag(context, sessionId, spa, programId, idType,
                this.date, sourceId, callback, true, channelProviders);
    }

    /**
     * Holds the most recently started task, whose cancelled flag stops it between sections.
     */
    ProgramDetailTask task;
    private void loadDetails(){
        task = new ProgramDetailTask(this);
        // Runs on the shared AsyncTask pool, so the network work stays off the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }

    @Override
    public boolean handleMessage(Message message) {
        final int messageType = message.what;
        ProgramDetailListener listener = (ProgramDetailListener) listenerRef.get();
        if(listener == null){
            return true;
        }

        switch (messageType){
            case 0:
                listener.onContentBrief((ContentBrief) message.obj);
                break;
            case 2:
                listener.onCastAndCrew((Collection) message.obj);
                break;
            case 3:
                listener.onCommonSense((CommonSenseModel) message.obj);
                break;
            case 4:
                listener.onPhotos((Collection) message.obj);
                break;
            case 5:
                listener.onYouMightLike((Collection) message.obj);
                break;
            case 6:
                listener.onTrailers((TrailerModel) message.obj);
                break;
        }
        return true;
    }
}
