/*
 * Exercises the ZenKey screens without the shared base class, so this class starts no SignInHost.
 * Each test resets the library through SignInScreens, starts a screen with its static startMe and
 * opens it from the queue of started activities. When a screen asks for a ZenKey authorization,
 * answerZenKeyRequest runs the ZenKey SDK's AuthorizationRequestActivity on that request and
 * passes its result back. Outcomes land in results through AuthCallback, or in screens.responses.
 * The tests check the user shown, what reaches the callback or responses, and whether each screen
 * finishes.
 */
package com.att.astb.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.ZenKeyEligibility;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ui.zenkey.EnableZenKeyActivityPhone;
import com.att.astb.lib.ui.zenkey.EnableZenKeyWelcomeActivity;
import com.att.astb.lib.ui.zenkey.LinkingZenKeyActivityPhone;
import com.att.astb.lib.ui.zenkey.LookUpZenKeyAccountActivity;
import com.att.astb.lib.ui.zenkey.ZenKeyMultiIDActivity;
import com.att.astb.lib.ui.zenkey.ZenKeyWelcomeActivity;
import com.att.astb.lib.util.VariableKeeper;
import com.xci.zenkey.sdk.AuthorizationRequestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ZenKey screens against the ZenKey stand-in, which answers that no ZenKey app is on the
 * phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZenKeyScreensTest {

    /**
     * Rebuilt before each test, which clears the provider's instance and destroys the previous
     * library state.
     */
    private SignInScreens screens;
    /**
     * Holds Token objects from onSuccess and error objects from onFailed, in call order. The tests
     * compare its toString, so an error's string form is what gets asserted.
     */
    private final List<Object> results = new ArrayList<>();
    private final AuthCallback callback = new AuthCallback() {
        @Override
        public void onSuccess(Token token, Context context) {
            results.add(token);
        }

        @Override
        public void onFailed(Object error, AuthenticationMethod method) {
            results.add(error);
        }
    };

    @Before
    public void configure() throws Exception {
        screens = new SignInScreens();
    }

    /** Runs the ZenKey authorization the screen asked for and hands its answer back. */
    private Intent answerZenKeyRequest(Activity screen) {
        // Takes the request the screen started for a result. The ZenKey activity is then run on a
        // copy of that request's intent.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity zenKey = Robolectric.buildActivity(AuthorizationRequestActivity.class, new Intent(request.intent))
                .setup().get();
        Intent answer = shadowOf(zenKey).getResultIntent();
        // Delivers the ZenKey activity's result code and data to the screen's onActivityResult,
        // matched by the original request intent.
        shadowOf(screen).receiveResult(request.intent, shadowOf(zenKey).getResultCode(), answer);
        // The answer is returned so a test can pass it on to another screen.
        return answer;
    }

    @Test
    public void zenKeySignInWithoutZenKeyAppReportsFailureAndCloses() throws Exception {
        // The user is set as the ZenKey-eligible ID before the welcome screen starts.
        VariableKeeper.ZKeligibleUserId = SignInScreens.USER;
        ZenKeyWelcomeActivity.startMe(screens.app, SignInScreens.USER, callback);
        ZenKeyWelcomeActivity welcome = screens.open(ZenKeyWelcomeActivity.class);
        TextView label = welcome.findViewById(ViewIds.zenkey_user_id_label);
        assertTrue(label.getText().toString().contains(SignInScreens.USER));

        welcome.findViewById(ViewIds.zenkey_continue_button).performClick();
        answerZenKeyRequest(welcome);
        // The ZenKey activity did not return RESULT_OK, and the screen passed that message on to
        // onFailed.
        assertEquals("[resultCode is not RESULT_OK]", results.toString());
        // The screen's finish is posted with a delay, so three seconds of main-looper time are run
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void accountLookUpAfterAFailedZenKeyAnswerOpensPasswordSignIn() throws Exception {
        ZenKeyWelcomeActivity.startMe(screens.app, SignInScreens.USER, callback);
        ZenKeyWelcomeActivity welcome = screens.open(ZenKeyWelcomeActivity.class);
        welcome.findViewById(ViewIds.zenkey_continue_button).performClick();

        // The failed ZenKey answer is handed to the look-up screen, which must start
        // LoginActivity. Both open calls assert the class that was started.
        LookUpZenKeyAccountActivity.startMe(screens.app, answerZenKeyRequest(welcome));
        screens.open(LookUpZenKeyAccountActivity.class);
        screens.open(LoginActivity.class);
    }

    @Test
    public void declinedZenKeyLinkKeepsThePasswordToken() throws Exception {
        // The Token is built directly, so the test can check that this same instance reaches the
        // callback.
        Token token = new Token("access", SignInScreens.USER);
        LinkingZenKeyActivityPhone.startMe(screens.app, "ZenKey", token, callback);
        LinkingZenKeyActivityPhone offer = screens.open(LinkingZenKeyActivityPhone.class);
        assertEquals(SignInScreens.USER, ((TextView) offer.findViewById(ViewIds.userIdView)).getText().toString());

        offer.findViewById(ViewIds.notNowButton).performClick();
        // Not now sends the existing password token to onSuccess unchanged, as exactly one
        // callback.
        assertEquals(1, results.size());
        assertSame(token, results.get(0));
    }

    @Test
    public void zenKeyOffersCloseWhenZenKeyIsCancelled() throws Exception {
        Token token = new Token("access", SignInScreens.USER);
        EnableZenKeyActivityPhone.startMe(screens.app, "ZenKey", token, false, callback);
        EnableZenKeyActivityPhone enable = screens.open(EnableZenKeyActivityPhone.class);
        enable.findViewById(ViewIds.loginButton).performClick();
        answerZenKeyRequest(enable);
        // Each offer screen finishes after a ZenKey answer that is not RESULT_OK and reports one
        // failure, so results ends with two entries.
        assertTrue(enable.isFinishing());

        LinkingZenKeyActivityPhone.startMe(screens.app, "ZenKey", token, callback);
        LinkingZenKeyActivityPhone link = screens.open(LinkingZenKeyActivityPhone.class);
        link.findViewById(ViewIds.linkingButton).performClick();
        answerZenKeyRequest(link);
        assertTrue(link.isFinishing());
        assertEquals("[resultCode is not RESULT_OK, resultCode is not RESULT_OK]", results.toString());
    }

    @Test
    public void restoredIdChoiceWithoutItsIdKeepsContinueOff() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId(SignInScreens.USER);
        VariableKeeper.userIDsForZK = new ArrayList<>(Arrays.asList(user));
        Bundle saved = new Bundle();
        // The saved choice names an ID that is not in VariableKeeper.userIDsForZK, whose only
        // entry is USER.
        saved.putString("SELECTED_ID", "gone@example.com");
        ActivityController<MultipleUserScreen> restored = Robolectric.buildActivity(MultipleUserScreen.class,
                new Intent(screens.app, MultipleUserScreen.class).putExtra("id", SignInScreens.USER));
        // The lifecycle is run step by step so the same Bundle reaches create,
        // restoreInstanceState and postCreate, as it would when the system restores the screen.
        restored.create(saved).start().restoreInstanceState(saved).postCreate(saved).resume().visible();

        // The saved choice matches no listed ID, so nothing counts as chosen and Continue stays
        // disabled.
        assertFalse(restored.get().findViewById(ViewIds.continueButton).isEnabled());
    }

    @Test
    public void zenKeyConfirmationHandsItsZenKeyAnswerOnAndCloses() throws Exception {
        // The ZenKey activity is built with no request intent. Its result intent is handed to the
        // confirmation screen as the ZenKey answer.
        Activity zenKey = Robolectric.buildActivity(AuthorizationRequestActivity.class).setup().get();
        EnableZenKeyWelcomeActivity.startMe(screens.app, SignInScreens.USER, new Token("access", SignInScreens.USER),
                shadowOf(zenKey).getResultIntent(), callback);
        EnableZenKeyWelcomeActivity confirm = screens.open(EnableZenKeyWelcomeActivity.class);

        confirm.findViewById(ViewIds.loginButton).performClick();
        // That answer is reported through onFailed with the text of zenKeyErrorDiscoveryState, and
        // the screen finishes.
        assertEquals("[" + screens.app.getString(ResourceIds.zenKeyErrorDiscoveryState) + "]", results.toString());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void chosenZenKeyIdIsTheOneSignedIn() throws Exception {
        // The multi-ID screen delivers through VariableKeeper.sdkTokenResponser. Pointing it at
        // the helper's responser lets the test read the result from screens.responses.
        VariableKeeper.sdkTokenResponser = screens.responser;
        // startMe is called from a plain activity, and screens.open still finds the started screen
        // on the application's queue.
        Activity lookUp = Robolectric.buildActivity(Activity.class).setup().get();
        ZenKeyMultiIDActivity.startMe(lookUp, new Token("access", SignInScreens.USER),
                new ArrayList<>(Arrays.asList(SignInScreens.USER, "other@example.com")));
        ZenKeyMultiIDActivity choice = screens.open(ZenKeyMultiIDActivity.class);
        // The list rows exist only after the looper has run, so it is idled before a row is
        // clicked.
        SignInScreens.idle();

        ((RecyclerView) choice.findViewById(ViewIds.zenkey_users_list)).getChildAt(1).performClick();
        choice.findViewById(ViewIds.primary_button).performClick();
        assertEquals("other@example.com", screens.responses.get(0).getUserID());
    }

    @Test
    public void storedEligibilityMapsBackToItsConstant() {
        // The stored lower-case text must map back to the very same enum constant.
        assertSame(ZenKeyEligibility.ELIGIBLE_FOR_LINKING, ZenKeyEligibility.fromValue("eligible_for_linking"));
    }
}
