package com.callevo.copilotcommercial.remote.fragment;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.callevo.commercialcommon.lib.net.shef.ShefClient;
import com.callevo.commercialcommon.lib.net.shef.domain.KeyResponse;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.popup.ProgramPopup;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.remote.util.RemoteKeyListener;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.InetAddress;

/**
 * Remote control of one receiver, or of one of its clients. Each key button carries the key name
 * of the receiver protocol in its tag, and a tap sends it through /remote/processKey off the main
 * thread. A long press on rewind or fast forward opens the speed and skip lists, whose picks come
 * back through {@link RemoteKeyListener}.
 * <p>
 * Arguments: is_client, client_address, receiver_ip, receiver_name, receiver_id. Without them the
 * remote controls the selected receiver or client of the preferences.
 */
public class RemoteFragment extends DialogFragment implements View.OnClickListener, View.OnLongClickListener,
        RemoteKeyListener {

    private InetAddress receiverAddress;
    private String clientAddress;
    private String receiverName;
    private String receiverId;
    private ProgramPopup optionsPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        if (args != null) {
            clientAddress = args.getBoolean("is_client", false) ? args.getString("client_address", "0") : "0";
            receiverName = args.getString("receiver_name");
            receiverId = args.getString("receiver_id");
            try {
                // getByName(null) would give the loopback address, not "no receiver"
                String ip = args.getString("receiver_ip");
                receiverAddress = ip != null ? InetAddress.getByName(ip) : null;
            } catch (Exception e) {
                receiverAddress = null;
            }
        } else {
            clientAddress = prefs.getSelectedReceiverClientAddr();
            if (TextUtils.isEmpty(clientAddress)) {
                clientAddress = "0";
            }
            receiverName = prefs.getSelectedReceiverName();
            receiverId = prefs.getSelectedReceiverId();
            receiverAddress = prefs.getReceiverAddress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.nav_remote_control, container, false);
        TextView title = (TextView) view.findViewById(R.id.nav_remote_receiver_name);
        if (receiverAddress == null) {
            title.setText(R.string.remote_no_receiver);
        } else if (receiverId != null && receiverId.length() >= 4) {
            title.setText(receiverName + "  " + getString(R.string.receiver_device_id_formatter,
                    receiverId.substring(receiverId.length() - 4)));
        } else {
            title.setText(receiverName);
        }
        bindKeys(view);
        view.findViewById(R.id.nav_remote_close).setOnClickListener(this);
        view.findViewById(R.id.nav_remote_rew).setOnLongClickListener(this);
        view.findViewById(R.id.nav_remote_ffwd).setOnLongClickListener(this);
        return view;
    }

    /**
     * Every view with a tag under the given one is a key.
     */
    private void bindKeys(View view) {
        if (view.getTag() instanceof String) {
            view.setOnClickListener(this);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindKeys(group.getChildAt(i));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nav_remote_close) {
            dismiss();
        } else {
            sendKeys((String) view.getTag(), 1);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int layout = view.getId() == R.id.nav_remote_rew ? R.layout.nav_remote_control_ff_popup_window
                : R.layout.nav_remote_control_ffwd_popup_window;
        optionsPopup = new ProgramPopup(false, getActivity(), view, layout, true);
        optionsPopup.setRemoteControl(this);
        optionsPopup.showAnchored();
        optionsPopup.reload();
        return true;
    }

    /**
     * A pick of the rewind speed list: rewinds at speed index + 1, each rew press being one step.
     */
    @Override
    public void onKeyUp(int keyCode) {
        sendKeys("rew", keyCode + 1);
    }

    /**
     * A pick of the skip list: skips index + 1 minutes ahead, each advance press being 30 seconds.
     */
    @Override
    public void onKeyDown(int keyCode) {
        sendKeys("advance", (keyCode + 1) * 2);
    }

    @Override
    public void onDestroyView() {
        if (optionsPopup != null) {
            optionsPopup.dismiss();
        }
        super.onDestroyView();
    }

    private void sendKeys(String key, int times) {
        if (receiverAddress == null) {
            Toast.makeText(getActivity(), R.string.remote_no_receiver, Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncTaskInstrumentation.execute(new KeyTask(receiverAddress, clientAddress, times), key);
    }

    /**
     * Presses one key the given number of times, in order; the default serial executor keeps
     * keys of several taps in order too.
     */
    private class KeyTask extends AsyncTask<String, Void, Boolean> {
        private final InetAddress address;
        private final String clientAddr;
        private final int times;

        KeyTask(InetAddress address, String clientAddr, int times) {
            this.address = address;
            this.clientAddr = clientAddr;
            this.times = times;
        }

        @Override
        protected Boolean doInBackground(String... keys) {
            try {
                for (int i = 0; i < times; i++) {
                    KeyResponse response = ShefClient.getInstance(address).processKey(keys[0], "keyPress", clientAddr);
                    if (response.getStatus() == null || !response.getStatus().process()) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                // ShefClient throws its ShefException undeclared
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            if (!sent && getActivity() != null) {
                Toast.makeText(getActivity(), R.string.remote_key_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
