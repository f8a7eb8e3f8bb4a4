package com.callevo.commercialcommon.lib.domain.usecases.programdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callevo.commercialcommon.lib.domain.models.CommonSenseModel;
import com.callevo.commercialcommon.lib.domain.models.ContentBrief;
import com.callevo.commercialcommon.lib.domain.models.TrailerModel;
import com.callevo.commercialcommon.lib.net.StandInHostsCase;
import com.callevo.commercialcommon.lib.net.StandInSession;

import hosts.ServicesHost;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Program detail loading through the app's application (its preferences drive the Volley client):
 * the content service on the services stand-in, then the local use cases, with results on the
 * main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailUseCaseTest extends StandInHostsCase {

    private ContentBrief brief;
    private Collection cast;
    private Exception failure;

    @Test
    public void loadsProgramDetail() throws Exception {
        ProgramDetailUseCase useCase = new ProgramDetailUseCase();
        useCase.execute(null);
        // As ProgramDetailPresenter calls it: the content service base, the credentials, a TMS id
        // of type 1.
        useCase.loadProgram(RuntimeEnvironment.getApplication(), ServicesHost.URL, StandInSession.signIn(),
                "SH0000010001", 1, null, listener, null, null, "", "", null);
        for (int i = 0; i < 200 && (brief == null || cast == null) && failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(failure);
        assertEquals("Morning Report", brief.getTitle());
        assertNotNull(cast);

        // As CommonDetail loads a recording that has only a material id: type 2.
        brief = null;
        load("M7001", 2, ServicesHost.URL);
        assertNull(failure);
        assertEquals("The Last Orchard", brief.getTitle());

        // A content request that fails (nothing listens on port 1) reaches the listener as a failure.
        brief = null;
        load("SH0000010001", 1, "http://127.0.0.1:1");
        assertNull(brief);
        assertNotNull(failure);
    }

    private void load(String programId, int idType, String base) throws Exception {
        ProgramDetailUseCase useCase = new ProgramDetailUseCase();
        useCase.execute(null);
        useCase.loadProgram(RuntimeEnvironment.getApplication(), base, StandInSession.signIn(),
                programId, idType, null, listener, null, null, "", "", null);
        for (int i = 0; i < 200 && brief == null && failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private final ProgramDetailUseCase.ProgramDetailListener listener = new ProgramDetailUseCase.ProgramDetailListener() {
        public void onContentBrief(ContentBrief b) { brief = b; }
        public void onTrailers(TrailerModel trailer) { }
        public void onPhotos(Collection photos) { }
        public void onCommonSense(CommonSenseModel commonSense) { }
        public void onCastAndCrew(Collection persons) { cast = persons; }
        public void onYouMightLike(Collection shows) { }
        public void onFailure(Exception e) { failure = e; }
        public void onSuccess(Object result) { }
    };
}
