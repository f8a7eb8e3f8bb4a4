/*
 * Shows the welcome screen that comes before sign-in. startMe stores the auth callback and
 * optional headers in static fields, then launches the activity in a new task. onCreate inflates
 * the layout, wires the two buttons, then restyles them from a bundled XML asset. The sign-in
 * button passes the stored callback and headers to LoginActivity. The configurable button calls
 * onBackPressed and then passes the click to a listener fetched from AuthnContext, if one is set.
 * Page and link metrics are sent only when the metrics provider reports a non-empty MCID.
 */
package com.att.astb.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.handler.ConfigButtonClickListener;
import com.att.astb.lib.comm.util.xml.XmlAssetLoader;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.login.AuthnContext;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Welcome screen shown before sign-in.
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * View references filled by initUIcomponents. They stay null until onCreate runs it, and
     * initBuildInXml writes into them, so the lookup must come first.
     */
    Button signinBtn;
    Button configurableBtn;
    RelativeLayout rootLayout;
    ImageView logo;
    ImageView logoImageView;

    /**
     * Static so startMe can hand them over before any instance exists. Every instance shares them,
     * and each startMe call overwrites the values of the previous one.
     */
    private static Map<String, String> idPassShapeHeaders;
    private static AuthCallback idPassAuthenticationListener;
    /**
     * Used only as the page-tracking label. It is resolved only on a fresh start, so it stays null
     * on a recreated instance.
     */
    private SDKLIB_LANGUAGE language = null;

    /**
     * Convenience form that launches with no extra headers.
     */
    public static void startMe(Context context, AuthCallback idPassAuthenticationListener) {
        startMe(context, idPassAuthenticationListener, null);

    }

    public static void startMe(Context context, AuthCallback idPassAuthenticationListener, Map<String, String> idPassShapeHeaders) {
        WelcomeActivity.idPassAuthenticationListener = idPassAuthenticationListener;
        WelcomeActivity.idPassShapeHeaders = idPassShapeHeaders;
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK lets a non-Activity Context, such as an application context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_welcome);

        // Views are looked up before initXml because the XML settings write straight into them.
        initUIcomponents();
        initXml(this);
        // Only on first creation, so a restore after rotation does not record the page view a
        // second time.
        if (savedInstanceState == null) {
            if(language==null){
                language = SdkUtils.getSdkLibLanguageSetting();
            }
            //metrics
            if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/welcome", "Common Login Welcome Pg","",language.toString());
            }

        }
    }

    private void initUIcomponents() {
        rootLayout = (RelativeLayout) findViewById(ViewIds.root_layout);
        logo = (ImageView) findViewById(ViewIds.logo);
        signinBtn = (Button) findViewById(ViewIds.signin_btn);

        logoImageView = (ImageView) findViewById(ViewIds.logo_image);
        SdkUtils.loadImageFromAssets(logoImageView,VariableKeeper.logoName,WelcomeActivity.this);

        configurableBtn = (Button) findViewById(ViewIds.configurable_btn);
        configurableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //metrics
                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("", "Welcome", "Body");
                }
                // Any lookup failure is swallowed and leaves listener null, so the click then does
                // nothing beyond the metrics call.
                ConfigButtonClickListener listener = null;
                try {
                    listener = AuthnContext.getAuthnContext(getApplicationContext()).getConfigButtonClickListener();
                } catch (Exception e) {
                }
                if (listener != null) {
                    onBackPressed();
                    listener.onClick(v);

                }

            }
        });

        signinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //metrics
                if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login","Sign In","Body");
                }
                // Passes the callback and headers saved by startMe. Apart from
                // VariableKeeper.isZenkeyTabletReg, every flag is a fixed value.
                LoginActivity.startMe(WelcomeActivity.this, idPassAuthenticationListener, true, false, false,false,false, VariableKeeper.isZenkeyTabletReg, false, null, idPassShapeHeaders);
            }
        });
    }

    // Applies the button, logo and background settings from the welcome screen XML.
    private void initBuildInXml(InputStream istream) {
        // A missing asset leaves the layout's own defaults in place.
        if (istream == null) {
            return;
        }
        try {

            int type, n;
            String tag = "", attName = "", attValue = "";

            // Walks the document event by event. Only START_TAG events are acted on, matched by
            // tag name without regard to case, and all other events are skipped.
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(istream, VariableKeeper.charset);
            int eventType = parser.getEventType();
            do {
                if (XmlPullParser.START_TAG == eventType) {
                    n = parser.getAttributeCount();
                    tag = parser.getName();
                    if (isEqual("ConfigurableButton", tag)) {
                        for (int i = 0; i < n; i++) {
                            attName = parser.getAttributeName(i);
                            attValue = parser.getAttributeValue(i);
                            // Matched without regard to case, so "true" or "TRUE" shows the
                            // button. Any other value hides it with GONE, which also frees its
                            // layout space.
                            if (isEqual("display", attName)) {
                                if (isEqual("TRUE", attValue)) {
                                    configurableBtn.setVisibility(View.VISIBLE);
                                } else {
                                    configurableBtn.setVisibility(View.GONE);
                                }
                                continue;
                            }

                            if (isEqual("button_name", attName)) {
                                // The value is a string resource name looked up in this package.
                                // An unknown name gives id 0, and setText rejects that with an
                                // exception that ends the whole parse in the catch below.
                                int resid = this.getResources().getIdentifier(attValue, "string", this.getPackageName());
                                configurableBtn.setText(resid);
                                continue;
                            }

                            if (isEqual("position", attName)) {
                                LinearLayout.LayoutParams buttonLayoutParams = null;
                                if ("top".endsWith(attValue)) {
                                    buttonLayoutParams = (LinearLayout.LayoutParams) signinBtn.getLayoutParams();
                                    signinBtn.setLayoutParams(buttonLayoutParams);
                                } else if ("bottom".endsWith(attValue)) {
                                    buttonLayoutParams = (LinearLayout.LayoutParams) configurableBtn.getLayoutParams();
                                    configurableBtn.setLayoutParams(buttonLayoutParams);
                                }
                            }
                        }
                    } else if (isEqual("Logo", tag)) {
                        for (int i = 0; i < n; i++) {
                            attName = parser.getAttributeName(i);
                            attValue = parser.getAttributeValue(i);
                            // Only the first image attribute is applied; the break skips any later
                            // ones.
                            if (isEqual("image", attName)) {
                                int resId = this.getResources().getIdentifier(attValue, "drawable", this.getPackageName());
                                logo.setImageResource(resId);
                                break;
                            }
                        }
                    } else if (isEqual("Background", tag)) {
                        for (int i = 0; i < n; i++) {
                            attName = parser.getAttributeName(i);
                            attValue = parser.getAttributeValue(i);
                            if (isEqual("value", attName)) {
                                // The value is tried first as a drawable name, and getIdentifier
                                // returns 0 when there is none. In that case it is read as a
                                // color: "#FF0000" has no drawable, so it becomes a red
                                // background. A string that is neither throws, and no later tags
                                // are applied.
                                int resId = this.getResources().getIdentifier(attValue, "drawable", this.getPackageName());
                                if (resId == 0) {
                                    rootLayout.setBackgroundColor(Color.parseColor(attValue));
                                } else {
                                    rootLayout.setBackgroundResource(resId);
                                }
                            }
                        }
                    }

                }
                // The value from next() decides when the loop ends at END_DOCUMENT, while
                // eventType feeds the tag check on the next pass.
                type = parser.next();
                eventType = parser.getEventType();
            } while (XmlPullParser.END_DOCUMENT != type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initXml(Activity a) {
        InputStream istream = null;
        try {
            // Loads a fixed asset name. A load or parse failure is logged by message only, and the
            // screen keeps its layout defaults.
            istream = XmlAssetLoader.loadAsset(a, "haloCSdkWelcomeScr.xml");
            initBuildInXml(istream);
        } catch (Exception e) {
            LogUtil.LogMe(e.getMessage());
        } finally {
            // Closed here rather than in initBuildInXml, so the stream is released even when
            // parsing throws. A failure to close is ignored.
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Compares without regard to case. Every caller passes a literal first, so the receiver is
     * never null.
     */
    private boolean isEqual(String one, String two) {
        return one.equalsIgnoreCase(two);
    }
}
