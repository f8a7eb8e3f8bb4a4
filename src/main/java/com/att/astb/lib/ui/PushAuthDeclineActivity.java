/*
 * Shows a localized screen telling the user that access was not allowed, and reports the decline
 * back to the caller when OK is tapped. The caller passes the context, push payload, callback and
 * channel through static fields set in startActivity, since the launch Intent carries no extras,
 * and onCreate reads them to build the view. Tapping OK sends a success result tagged with the
 * decline action, clears the callback and closes the screen.
 */
package com.att.astb.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.PushDataBean;
import com.att.astb.lib.comm.util.handler.AuthCallback;
import com.att.astb.lib.constants.ConsentAction;
import com.att.astb.lib.constants.NotificationChannel;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;

import java.util.Locale;

/**
 * PushAuthDeclineActivity screen handles the ui for deny the push notification.
 * OK button clicks, closes the activity with deny action
 */
public class PushAuthDeclineActivity extends BaseActivity {

    private final static String TAG = "HaloCPushAuth: " ;
    /**
     * Static hand-off from startActivity to onCreate and the click handler. pushContext is used
     * only to build localized resources, and these values stay set after the screen closes until
     * the next startActivity call replaces them.
     */
    private static Context pushContext;
    private static PushDataBean pushDataBean;
    private static AuthCallback listener;
    private static NotificationChannel haloCPushType = NotificationChannel.PUSH;

    private Button okBtn;

    /**
     * Must run before the activity is created, because onCreate reads the statics it fills. The
     * NEW_TASK flag lets a context that is not an Activity, such as the application context, start
     * the screen.
     */
    public static void startActivity(Context appContext, PushDataBean dataBean, AuthCallback cb, NotificationChannel pushType){
        pushContext = appContext;
        pushDataBean = dataBean;
        listener = cb;
        haloCPushType = pushType;
        Intent intent = new Intent(appContext, PushAuthDeclineActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null payload means the statics were never filled, for example when the activity is
        // created without startActivity having run, so the screen closes without drawing anything.
        if (pushDataBean == null) {
            finish();
            return;
        }
        LogUtil.LogMe(TAG+"PushAuthDeclineActivity launched");
        setContentView(LayoutIds.pushAuthDecline);
        initUI();
        configureBtnActions();
        // Page tracking runs only when the MCID is not the empty string; a null MCID also passes
        // this test, because equals returns false for null.
        if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())){
            SSAFMetricsProvider.getInstance().pageTrackingAuthenticated("/halocsdk/virtual/login/agent/donotallowaccess", "Common Login Agent Do Not Allow Access Pg", haloCPushType.getValue(), pushDataBean.getUserId(), "Native",pushDataBean.getUserType(),pushDataBean.getLang());
        }
    }


    /**
     * Initialize UI controls and load the image for push activity
     */
    private void initUI(){
        ImageView logoView = (ImageView) findViewById(ViewIds.logoImage);
        SdkUtils.loadImageFromAssets(logoView, VariableKeeper.logoName, this);
        TextView messageText = findViewById(ViewIds.messageText);
        TextView titleText = findViewById(ViewIds.titleText);
        okBtn = findViewById(ViewIds.okButton);
        // new Locale throws on a null language, so the payload must carry one. When no localized
        // Resources come back, the layout's own texts stay on screen.
        Locale pushLocale = new Locale(pushDataBean.getLang());
        Resources localizedRes = SdkUtils.createLocalizedResources(pushContext, pushLocale );
        if (localizedRes != null){
            titleText.setText(localizedRes.getString(ResourceIds.pushDeclineTitle));
            // getText keeps any styling in the message resource, while the title and button use
            // plain strings.
            messageText.setText(localizedRes.getText(ResourceIds.pushDeclineMessage));
            okBtn.setText(localizedRes.getString(ResourceIds.okLabel));
        }

    }

    private void configureBtnActions() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())){
                    SSAFMetricsProvider.getInstance().linkTracking("","ok","Body");
                }
                // The callback is cleared after its first use, so a repeated tap only closes the
                // screen and cannot report the decline twice.
                if (listener != null) {
                    listener.onSuccess("SUCCESS", haloCPushType, ConsentAction.DECLINE);
                    listener = null;
                }
                finish();
            }
        });

    }


}
