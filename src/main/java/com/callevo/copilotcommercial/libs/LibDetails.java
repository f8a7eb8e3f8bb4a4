/*
 * Opens a screen with the libinfo layout and keeps a reference to its list view, found in
 * onCreate.
 */
package com.callevo.copilotcommercial.libs;

import android.os.Bundle;
import android.widget.ListView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.DirectvActionBarActivity;

public class LibDetails extends DirectvActionBarActivity {
	private static final String FILE_PATH = "libinfo.xml";
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before findViewById, or the list view lookup returns null.
		setContentView(R.layout.libinfo);
		mListView = (ListView) findViewById(R.id.libinfo_listview);

	}

	private void bindDataToListing() {

	}

}
