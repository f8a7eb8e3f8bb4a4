/*
 * Hosts the search text box and its clear button, forwarding every text change and every clear to
 * the host activity. onAttach checks that the activity implements SearchTextListener. The clear
 * button is shown only while the box holds text; the watcher and setQuery both keep this in sync.
 */
package com.callevo.copilotcommercial.smartsearch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.smartsearch.util.SearchTextListener;

public class SmartSearchTextEntryFragment extends BaseFragment {

	private SearchTextListener listener;
	private View clearButton;
	private EditText queryEditText;

	/**
	 * Works only after onActivityCreated has looked up the views. Setting the text fires the
	 * watcher, so the listener receives the query, and the cursor is moved to the end.
	 */
	public void setQuery(String query) {
		queryEditText.setText(query);
		queryEditText.setSelection(queryEditText.length());
		clearButton.setVisibility(queryEditText.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity = getActivity();

		clearButton = activity.findViewById(R.id.search_x);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires the watcher first, so the listener gets onTextEntry
				// with an empty string before onTextReset.
				queryEditText.setText("");
				clearButton.setVisibility(View.GONE);
				listener.onTextReset();
			}
		});
		queryEditText = (EditText) activity.findViewById(R.id.smart_search_text_entry_fragment_query);
		queryEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				listener.onTextEntry(s.toString());
				// Every change is forwarded. The button is shown when text appears and hidden when
				// the box becomes empty.
				if (s.length() > 0 && clearButton.getVisibility() != View.VISIBLE) {
					clearButton.setVisibility(View.VISIBLE);
				} else if (s.length() == 0) {
					clearButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Do nothing
			}

			@Override
			public void afterTextChanged(Editable editable) {
				//Do nothing
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Casting here makes a host without the interface fail at attach time rather than on
			// first input.
			listener = (SearchTextListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement SmartSearchTextEntryListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.smart_search_text_entry_fragment, container, false);
	}
}
