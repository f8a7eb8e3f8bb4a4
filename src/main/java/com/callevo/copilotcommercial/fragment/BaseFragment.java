/*
 * Base for fragments that must be hosted by a BaseActivity. It hands subclasses the application
 * preferences and forwards content-updater registration to the host activity. It also runs
 * lifecycle callbacks that subclasses register: onPrepare after the activity is created, onRelease
 * on each resume and onRefresh on destroy. A New Relic trace can be stored on it through
 * TraceFieldInterface.
 */
package com.callevo.copilotcommercial.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.activity.ActivityCallback;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.content.ContentUpdater;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import java.util.LinkedList;
import java.util.List;

@Instrumented
public abstract class BaseFragment extends Fragment implements TraceFieldInterface {

    public Trace _nr_trace;
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Any other host fails here at attach time, because the content-callback methods below
        // call BaseActivity methods through the stored reference.
        if ( ! (activity instanceof BaseActivity) ) {
            throw new IllegalStateException("This fragment may be hosted only by BaseActivity");
        }
        this.activity = (BaseActivity)activity;
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Callbacks run in the order they were added, since the LinkedList is iterated front to
        // back.
        for (ActivityCallback callback : callbacks)
            callback.onRefresh();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A callback added after this point misses onPrepare but still gets onRelease and
        // onRefresh.
        for (ActivityCallback callback : callbacks)
            callback.onPrepare();
    }

    /**
     * @return application preferences
     */
    public final AppPreferences getPrefs() {
        return prefs;
    }

    /**
     * Register ContentUpdater callback
     * @param callback events listener
     */
    public final void registerContentCallback(ContentUpdater.UpdateCallback callback) {
        // This works only after onAttach has stored the host activity.
        activity.registerContentUpdaterCallback(callback);
    }

    /**
     * Unregister ContentUpdater callback
     * @param callback events listener
     */
    public final void unregisterContentCallback(ContentUpdater.UpdateCallback callback) {
        activity.unregisterContentUpdaterCallback(callback);
    }

    /**
     * Add fragment's own lifecycle callback
     * @param callback events listener
     */
    protected final void addLifecycleCallback(ActivityCallback callback) {
        callbacks.add(callback);
    }

    private List<ActivityCallback> callbacks = new LinkedList<ActivityCallback>();
    /**
     * Read once, when the fragment object is constructed, from the application singleton.
     */
    private final AppPreferences prefs = DirectvApplication.getInstance().getPrefs();

    private BaseActivity activity;

    @Override
    public void onResume() {
        super.onResume();
        // onRelease fires on every resume, not only the first one.
        for (ActivityCallback callback : callbacks)
            callback.onRelease();
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            this._nr_trace = trace;
        } catch (Exception e) {

        }
    }
}
