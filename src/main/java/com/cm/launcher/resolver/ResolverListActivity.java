/*
 * Builds its layout in code: a title, a list backed by ResolverListAdapter, and an Always check
 * box. A tap passes the tapped intent, every listed component and the box state to
 * ResolverActivity.startChosen, so a tap both chooses and confirms.
 */
package com.cm.launcher.resolver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.launcher.R;

/**
 * The app's own home chooser below API 16: a list of the home apps; a tap starts one, and with
 * the "Always" box checked also makes it the default home app.
 */
public class ResolverListActivity extends Activity implements AdapterView.OnItemClickListener {
	PackageManager mPm;
	CheckBox mAlwaysCheck;
	/** Last bound list position of this launcher's entry. */
	int cmlauncherPosition = -1;
	private ResolverListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPm = getPackageManager();
		// The adapter reads mAlwaysCheck, so it is made first.
		mAlwaysCheck = new CheckBox(this);
		// The box starts unchecked, so a tap without checking it starts the app just once.
		mAlwaysCheck.setText("Always");
		Intent intent = new Intent(getIntent());
		// Without the component, the copied intent resolves to all home apps rather than to this
		// activity.
		intent.setComponent(null);
		adapter = new ResolverListAdapter(this, intent, null, null);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(R.string.default_launcher);
		title.setTextSize(18);
		title.setPadding(24, 24, 24, 24);
		root.addView(title);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Height 0 with weight 1 lets the list fill the leftover space and keeps the check box
		// visible below it.
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(mAlwaysCheck);
		setContentView(root);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every listed component forms the set the choice becomes preferred over.
		ComponentName[] set = new ComponentName[adapter.getCount()];
		for (int i = 0; i < set.length; i++) {
			set[i] = adapter.getIntent(i).getComponent();
		}
		ResolverActivity.startChosen(this, adapter.getIntent(position), set, mAlwaysCheck.isChecked());
	}
}
