package com.cm.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.cm.launcher.adapter.AppSelectAdapter;

public class DesktopCreateFolderActivity extends Activity implements View.OnClickListener,
		View.OnKeyListener 
{
	TextView nameView;
	
	TextView countView;
	
	Button editButton;
	
	EditText nameEdit;
	
	Button doneButton;
	
	Button confirmButton;
	
	Button cancelButton;
	
	String defaultName;
	
	protected boolean editing;

	private GridView appGrid;

	private LinearLayout nameContainer;

	private long lastClickTime = 0;

	private TextView lastFocusedView = null;

	AppSelectAdapter adapter;

	private AdapterView.OnItemClickListener itemClickListener = new AppGridItemClickListener(this);
	
	
	/**
	 * A folder needs at least two selected apps.
	 */
	final boolean canCreateFolder()
	{
		return adapter.getCheckedCount() > 1;
	}
	
	/**
	 * Used by both back and onPause: the first call leaves edit mode, and a call outside edit mode
	 * finishes the activity, so any pause while not editing closes it.
	 */
	private void exitEditOrFinish()
	{
		if (!editing)
		{
			finish();
			overridePendingTransition(R.anim.share_master_close,
					R.anim.share_list_view_close);
		} else
		{
			showNameView();
		}
	}
	
	final void applyEditedName()
	{
		// A null or empty entry falls back to the default name.
		if (nameEdit.getText() == null || nameEdit.getText().toString().length() == 0)
		{
			nameView.setText(defaultName);
		} else
		{
			nameView.setText(nameEdit.getText().toString());
		}
	}

	/**
	 * Builds the folder items for all entries that are checked in the grid.
	 */
	ArrayList getSelectedItems()
	{
		ArrayList list = new ArrayList<>();
		int size = adapter.apps.size();
		// Items and checked states are parallel lists by index; every checked state must be a
		// non-null Boolean.
		for (int i = 0; i < size; i++)
		{
			AppEntry entry = (AppEntry) adapter.apps.get(i);
			if ((Boolean) adapter.getCheckStates().get(i))
			{
				list.add(FolderItemFactory.create(entry));
			}
		}
		return list;
	}
	
	public final void showNameView()
	{
		editing = false;
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		nameView.setVisibility(View.VISIBLE);
		countView.setVisibility(View.VISIBLE);
		nameEdit.setVisibility(View.GONE);
		editButton.setVisibility(View.VISIBLE);
		doneButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		nameView.setOnClickListener(this);
		editButton.setOnClickListener(this);
		nameEdit.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		
		if (v.equals(nameView) || v.equals(editButton)
				|| v.equals(nameContainer))
		{
			editing = true;
			nameView.setVisibility(View.GONE);
			countView.setVisibility(View.GONE);
			nameEdit.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
			nameEdit.requestFocus();
			
			if (nameView.getText() == null
					|| "".equals(nameView.getText().toString())
					|| nameView.getText().toString().equals(defaultName))
			{
				nameEdit.setText("");
				nameEdit.setHint(defaultName);
			} else
			{
				nameEdit.setText(nameView.getText());
				nameEdit.setSelection(nameEdit.getText().length());
			}
			InputMethodManager inputManager = (InputMethodManager) nameView
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			
		} else if (v.equals(doneButton))
		{
			applyEditedName();
			nameView.setVisibility(View.VISIBLE);
			countView.setVisibility(View.VISIBLE);
			nameEdit.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.GONE);

			// Also clears editing and hides the keyboard.
			showNameView();
			
			com.umeng.analytics.MobclickAgent.onEvent(this, "launcher_drawer_menu_create_folder_rename_332");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		defaultName = getResources().getString(R.string.folder_name);
		getApplicationContext();
		String option = getIntent().getStringExtra("option");
		adapter = new AppSelectAdapter(this, option == null ? "batchadd" : option);
		adapter.loadApps();
		
		View view = LayoutInflater.from(this).inflate(R.layout.create_folder_layout, null);
		setContentView(view);
		
		nameContainer = (LinearLayout) view.findViewById(R.id.name_container);
		nameView = (TextView) view.findViewById(R.id.folder_name);
		nameView.setText(defaultName);
		countView = (TextView) view.findViewById(R.id.folder_name_count);
		// Shows the selection against a cap of 60, e.g. " (2/60)" for two apps; this text is set
		// only here.
		countView.setText(" (" + adapter.getCheckedCount() + "/60)");
		editButton = (Button) view.findViewById(R.id.edit_button);
		
		nameEdit = (EditText) view.findViewById(R.id.folder_name_edit);
		nameEdit.setHint(defaultName);
		doneButton = (Button) view.findViewById(R.id.done_button);
		appGrid = (GridView) view.findViewById(R.id.grid_content);

		nameContainer.setOnClickListener(this);
		nameView.setOnClickListener(this);
		editButton.setOnClickListener(this);
		nameEdit.setOnClickListener(this);
		nameEdit.setOnKeyListener(this);
		doneButton.setOnClickListener(this);

		appGrid.setOnItemClickListener(itemClickListener);
		appGrid.setAdapter(adapter);

		cancelButton = (Button) view.findViewById(R.id.select_cancel_button);
		confirmButton = (Button) view.findViewById(R.id.select_complete_button);

		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		confirmButton.setOnClickListener(new CreateFolderClickListener(this));

		// Confirm state is set once, from the selection at creation time.
		if (canCreateFolder())
		{
			confirmButton.setClickable(true);
			confirmButton.setTextColor(getResources().getColor(R.color.blue));
			confirmButton.setBackgroundResource(R.drawable.btn_bg_selector);
		} else
		{
			confirmButton.setClickable(false);
			confirmButton.setBackgroundResource(R.drawable.btn_bg_selector_unable);
			confirmButton.setTextColor(Color.LTGRAY);
		}	
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		boolean handled = false;
		
		// Enter is consumed for every key action; all other keys pass through.
		switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
                    applyEditedName();
        			nameView.setVisibility(View.VISIBLE);
        			countView.setVisibility(View.VISIBLE);
        			nameEdit.setVisibility(View.GONE);
        			editButton.setVisibility(View.VISIBLE);
        			doneButton.setVisibility(View.GONE);
        			showNameView();
                    handled = true;
        }
		
		return handled;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Back is always consumed, so only exitEditOrFinish decides whether the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			exitEditOrFinish();
			handled = true;
		} else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		exitEditOrFinish();
	}
}
