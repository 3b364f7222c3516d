/*
 * Builds its whole layout in code: a title, a four-column grid backed by ResolverAdapter, and two
 * buttons. A grid tap records checkedPosition and enables the buttons. A button click gathers
 * every listed component, and then startChosen starts the chosen intent, first making it the
 * preferred HOME activity when Always was pressed. ResolverListActivity shares startChosen.
 */
package com.cm.launcher.resolver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.launcher.R;

/**
 * The app's own home chooser (API 16 and up): a grid of the home apps; pick one, then "Just once"
 * starts it and "Always" also makes it the default home app.
 */
public class ResolverActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Also read by IconLoadTask to load item icons.
	 */
	PackageManager mPm;
	boolean mAlwaysUseOption = true;
	boolean mShowExtended;
	/**
	 * Launcher large-icon size in pixels, as reported by ActivityManager.
	 */
	int mIconSize;
	/** Last bound grid position of this launcher's entry. */
	int cmlauncherPosition = -1;
	Button mAlwaysButton;
	ResolverAdapter mAdapter;
	private Button onceButton;
	/**
	 * -1 until the first grid tap; the buttons stay disabled until then, so onClick always sees a
	 * real position.
	 */
	private int checkedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPm = getPackageManager();
		mIconSize = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
		// The intent that started this activity names it; the home apps are what it resolves to
		// without that name.
		Intent intent = new Intent(getIntent());
		intent.setComponent(null);
		mAdapter = new ResolverAdapter(this, this, intent, null, null, Process.myUid());

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(R.string.default_launcher);
		title.setTextSize(18);
		title.setPadding(24, 24, 24, 24);
		root.addView(title);
		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		// Height 0 with weight 1 lets the grid take all the height the title and buttons leave.
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		onceButton = new Button(this);
		onceButton.setText("Just once");
		mAlwaysButton = new Button(this);
		mAlwaysButton.setText("Always");
		buttons.addView(onceButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mAlwaysButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		onceButton.setOnClickListener(this);
		mAlwaysButton.setOnClickListener(this);
		// Both buttons start disabled; onItemClick enables them.
		onceButton.setEnabled(false);
		mAlwaysButton.setEnabled(false);
		root.addView(buttons);
		setContentView(root);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		checkedPosition = position;
		onceButton.setEnabled(true);
		mAlwaysButton.setEnabled(true);
	}

	@Override
	public void onClick(View view) {
		// The set holds every home app shown, which addPreferredActivity takes as the options the
		// choice is preferred over.
		ComponentName[] set = new ComponentName[mAdapter.getCount()];
		for (int i = 0; i < set.length; i++) {
			set[i] = mAdapter.getIntent(i).getComponent();
		}
		startChosen(this, mAdapter.getIntent(checkedPosition), set, view == mAlwaysButton);
	}

	/**
	 * Starts the chosen home app and closes the chooser. With always, the app is first made the
	 * preferred HOME activity among set (the platform refuses this to apps lacking the permission).
	 */
	static void startChosen(Activity activity, Intent intent, ComponentName[] set, boolean always) {
		if (always) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_HOME);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			try {
				// The filter matches the HOME launch (MAIN with HOME and DEFAULT), so future HOME
				// intents go to the chosen component without asking.
				activity.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, set,
						intent.getComponent());
			} catch (SecurityException e) {
			}
		}
		// A SecurityException only skips saving the preference; the chosen app is still started.
		activity.startActivity(intent);
		// Closes the chooser, so Back from the started app does not return to it.
		activity.finish();
	}
}
