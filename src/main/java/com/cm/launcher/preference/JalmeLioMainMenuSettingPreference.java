/*
 * Shows the app drawer settings: grid size, drawer style, looping, transition effect and
 * background alpha. onCreate inflates one of two preference XMLs depending on the platform
 * version, hides or enables entries, and wires listener classes to the helpers here. buildSummary
 * and getOptionLabel turn grid sizes into labels, applyDrawerStyle enables or disables the
 * paged-only options, saveRanks stores a chosen grid and showRanksDialog builds the radio dialog.
 * When LauncherApplication reports big system icons, every label and saved size moves up one
 * column.
 */
package com.cm.launcher.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.util.AppPrefs;
import com.google.analytics.tracking.android.MapBuilder;

public class JalmeLioMainMenuSettingPreference extends PreferenceActivity{
	private CheckBoxPreference loopingPref;
	private ListPreference drawerRowsLandscapePref,transitionEffectPref;
	ListPreference drawerStylePref;
	private SharedPreferences detectionPrefs;
	private int currentLayoutMode;
	RadioGroup ranksGroup;
	RadioButton option1Button, option2Button, option3Button, option4Button;
	Button okButton, cancelButton;
	CustomDialog ranksDialog;
	int checkedOption = 0;
	/**
	 * Cleared when showRanksDialog opens the dialog.
	 */
	boolean ranksDialogClosed = true;

	/**
	 * When enable is true, the arguments are ignored and the stored columns and rows are used. The
	 * result is null when the pair matches none of the four sizes for the current icon mode. For
	 * example, 6x5 gives the std_6x5 label with big icons but null without them.
	 */
	final String buildSummary(boolean enable, int iXCount, int iYCount) {
		String prefix = getString(R.string.main_menu_rank) + ":";
		String summary = null;
		if (enable) {
			iXCount = LauncherPrefs.getDrawerColumnsLandscape(JalmeLioMainMenuSettingPreference.this);
			iYCount = LauncherPrefs.getDrawerRowsLandscape(JalmeLioMainMenuSettingPreference.this);
		}
		
		if(LauncherApplication.getIsfitBigSystemIcon()){
			if (iXCount == 5 && iYCount == 4) {// 5x4
				summary = prefix + getString(R.string.std_5x4);
			}
			if (iXCount == 5 && iYCount == 5) {// 5x5
				summary = prefix + getString(R.string.std_5x5);
			}
			if (iXCount == 6 && iYCount == 4) {// 6x4
				summary = prefix + getString(R.string.std_6x4);
			}
			if (iXCount == 6 && iYCount == 5) {// 6x5
				summary = prefix + getString(R.string.std_6x5);
			}
		}else{
			if (iXCount == 4 && iYCount == 4) {// 4x4
				summary = prefix + getString(R.string.std_4x4);
			}
			if (iXCount == 4 && iYCount == 5) {// 4x5
				summary = prefix + getString(R.string.std_4x5);
			}
			if (iXCount == 5 && iYCount == 4) {// 5x4
				summary = prefix + getString(R.string.std_5x4);
			}
			if (iXCount == 5 && iYCount == 5) {// 5x5
				summary = prefix + getString(R.string.std_5x5);
			}
		}
		return summary;
	}
	
	  
	    PreferenceScreen ranksPref;
  


	 // 每一个选项对应的标签值
		final String getOptionLabel(int option){
		boolean isfitBig = LauncherApplication.getIsfitBigSystemIcon();
		String result = null;
    	// Options 1 to 4 map to labels; any other value returns null. Option 3, for instance,
    	// reads 6x4 with big icons and 5x4 without.
    	switch (option){
    	case 1:
    		if(isfitBig){
    			result = getString(R.string.std_5x4);
    		}else{
    			result = getString(R.string.std_4x4);
    		}
    		break;
    	case 2:
    		if(isfitBig){
    			result = getString(R.string.std_5x5);
    		}else{
    			result = getString(R.string.std_4x5);
    		}
    		break;
    	case 3:
    		if(isfitBig){
    			result = getString(R.string.std_6x4);
    		}else{
    			result = getString(R.string.std_5x4);
    		}
    		break;
    	case 4:
    		if(isfitBig){
    			result = getString(R.string.std_6x5);
    		}else{
    			result = getString(R.string.std_5x5);
    		}
    		break;	
    	}
    	return result;
    }
        
        // 0 为详细列表样式，其它为分页样式
        final void applyDrawerStyle(int style, boolean trackClick){
    		
    		// Style 0 disables looping, grid size and transition effect. transitionEffectPref is
    		// null-checked because findPreference returns null when the inflated XML lacks that
    		// key.
    		if (style == 0) {
    			loopingPref.setEnabled(false);			
    			ranksPref.setEnabled(false);
    			if(transitionEffectPref != null){
    				transitionEffectPref.setEnabled(false);
    			}
    			drawerStylePref.setSummary(getResources().getString(R.string.mx_drawer_style_sub_detailed));
    			// onCreate passes false, so only user changes are reported to analytics.
    			if(trackClick){
    				LauncherApplication.getGaTracker().send(
    						MapBuilder.createEvent("ui_set", "click", "Applist_Click_Vertical_124", 165L).build());
    			}
    		}else {
    			loopingPref.setEnabled(true);
    			ranksPref.setEnabled(true);
    			if(transitionEffectPref != null){
    				transitionEffectPref.setEnabled(true);
    			}
    			drawerStylePref.setSummary(getResources().getString(R.string.mx_drawer_style_sub_Simple));
    			if(trackClick){
    				LauncherApplication.getGaTracker().send(
    						MapBuilder.createEvent("ui_set", "click", "Applist_Click_Horizontal_124", 166L).build());
    			}
    		}
    	}

        //根据选定的选项确定适合的行列数。
        final void saveRanks(int option){
        	int columns = 5;
        	int rows = 4;
        	// Without big icons, option 0 gives 4x4, 1 gives 4x5, 2 gives 5x4 and 3 gives 5x5.
        	// With big icons, one column is added and one row removed, so option 3 is saved as 6
        	// columns and 4 rows.
        	switch (option) {
        	case 0:
        		columns = 4;
        		break;
        	case 1:
        		columns = 4;
        		rows = 5;
        		break;
        	case 2:
        		break;
        	case 3:
        		rows = 5;
        		break;
        	// Any other option is saved like option 1, as 4 columns and 5 rows.
        	default:
        		columns = 4;
        		rows = 5;
        		break;
        	}
        	// Big icons offer one column more (5x4 to 6x5), and getDrawerRowsLandscape adds one row
        	// to the stored count for them.
        	if (LauncherApplication.getIsfitBigSystemIcon()) {
        		columns++;
        		rows--;
        	}
        	LauncherPrefs.setDrawerColumnsLandscape(this, columns);
        	LauncherPrefs.setDrawerRowsLandscape(this, rows);
        }

        // 显示行列数选择对话框
        final void showRanksDialog(){
        	ranksDialogClosed = false;
        	LauncherApplication.getGaTracker().send(
        			MapBuilder.createEvent("ui_set", "click", "Applist_Click_Row_Columns", 120L).build());
        	ranksDialog = new CustomDialog(this); ranksDialog.setContentView(R.layout.main_menu_ranks_dialog);
        	ranksGroup = (RadioGroup) ranksDialog.findViewById(R.id.ranks_radio_group);
        	option1Button = (RadioButton) ranksDialog.findViewById(R.id.ranks_option_1);
        	option2Button = (RadioButton) ranksDialog.findViewById(R.id.ranks_option_2);
        	option3Button = (RadioButton) ranksDialog.findViewById(R.id.ranks_option_3);
        	option4Button = (RadioButton) ranksDialog.findViewById(R.id.ranks_option_4);
        	int screenWidth = LauncherUtils.getScreenWidth(this);
        	int screenHeight = LauncherUtils.getScreenHeight(this);
        	// On a 320x480 screen, only the two smaller grid options are offered.
        	if (screenWidth == 320 && screenHeight == 480) {
        		option3Button.setVisibility(View.GONE);
        		option4Button.setVisibility(View.GONE);
        	}
        	okButton = (Button) ranksDialog.findViewById(R.id.ranks_ok);
        	cancelButton = (Button) ranksDialog.findViewById(R.id.ranks_cancel);
        	option1Button.setText(getOptionLabel(1));
        	option2Button.setText(getOptionLabel(2));
        	option3Button.setText(getOptionLabel(3));
        	option4Button.setText(getOptionLabel(4));
        	int columns = LauncherPrefs.getDrawerColumnsLandscape(this);
        	int rows = LauncherPrefs.getDrawerRowsLandscape(this);
        	int current;
        	// Maps the stored size back to a radio index from 0 to 3; a size that matches none
        	// falls back to 0, the first option. Without big icons, 5x4 gives 2 and checks
        	// option3Button.
        	if (LauncherApplication.getIsfitBigSystemIcon()) {
        		current = columns == 5 && rows == 5 ? 1 : 0;
        		if (columns == 6 && rows == 4) {
        			current = 2;
        		}
        		if (columns == 6 && rows == 5) {
        			current = 3;
        		}
        	} else {
        		current = columns == 4 && rows == 5 ? 1 : 0;
        		if (columns == 5 && rows == 4) {
        			current = 2;
        		}
        		if (columns == 5 && rows == 5) {
        			current = 3;
        		}
        	}
        	switch (current) {
        	case 0:
        		option1Button.setChecked(true);
        		break;
        	case 1:
        		option2Button.setChecked(true);
        		break;
        	case 2:
        		option3Button.setChecked(true);
        		break;
        	case 3:
        		option4Button.setChecked(true);
        		break;
        	}
        	// Both buttons share one listener class, which decides there which button was clicked.
        	okButton.setOnClickListener(new RadioDialogClickListener(this));
        	cancelButton.setOnClickListener(new RadioDialogClickListener(this));
        	ranksDialog.show();
        	ranksDialog.setOnDismissListener(new MenuDismissListener(this));
        }

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalmelio_main_menu_setting);
		getPreferenceManager().setSharedPreferencesName("launcher.preferences.almostnexus");
		if(LauncherUtils.isBelowIceCreamSandwich()){
			addPreferencesFromResource(R.xml.jalmelio_menu_tag_setting);
		}else{
			addPreferencesFromResource(R.xml.jalmelio_menu_tag_settingicsmang);
		}
		loopingPref = (CheckBoxPreference) findPreference("mainmenuLooping");
		drawerRowsLandscapePref = (ListPreference) findPreference("drawerRowsLandscape");
		drawerStylePref = (ListPreference) findPreference("drawer_style");
		detectionPrefs = getSharedPreferences("FirstDetection", Context.MODE_PRIVATE);
		currentLayoutMode = LauncherPrefs.getDrawerStyle(this);
		// On the first visit, records whether the drawer style was 1 at that time. If it was,
		// is_show_Drawer stays true and the style entry is removed on every later visit.
		if (detectionPrefs.getBoolean("first_Detection", true)) {// 第一次检测设备是否更新过
			boolean showList = currentLayoutMode == 1;
			detectionPrefs.edit().putBoolean("first_Detection", false).commit();
			detectionPrefs.edit().putBoolean("is_show_Drawer", showList).commit();
		}
		if (detectionPrefs.getBoolean("is_show_Drawer", false)) {
			((PreferenceGroup) findPreference("settings_father")).removePreference(drawerStylePref);
		}
		//为层叠布局设置点击监听时间。
		drawerStylePref.setOnPreferenceClickListener(new DrawerStyleClickListener(this));
		LauncherUtils.setPreferenceNewFlag(this, R.layout.pref_newversion, R.layout.pref_widget, 
				"newfunctionwithdrawerstyle", drawerStylePref);
		transitionEffectPref = (ListPreference)findPreference("ui_drawer_scrolling_transition_effect");
		DialogSeekBarPreference alphaPref = (DialogSeekBarPreference)findPreference("allapp_alpha_param");
		boolean canSetAlpha = AppPrefs.canSetAlpha(this);
		// On 1080x1920 screens the alpha summary is blanked and the enabled state is left as the
		// XML sets it; other screens get the summary and are enabled only when AppPrefs allows
		// alpha.
		if (LauncherUtils.getScreenWidth(this) == 1080 && LauncherUtils.getScreenHeight(this) == 1920) {
			alphaPref.setSummary("");
		}else{
			alphaPref.setSummary(getResources().getString(R.string.alpha_summary));
			if(canSetAlpha){
				alphaPref.setEnabled(true);
			}else{
				alphaPref.setEnabled(false);
			}
		}
	 ranksPref = (PreferenceScreen) findPreference("RanksPreferences");
	 // Passing true makes buildSummary use the stored grid, so the zero arguments are ignored.
	 ranksPref.setSummary(buildSummary(true, 0, 0));
	 ranksPref.setOnPreferenceClickListener(new RanksClickListener(this));
	 currentLayoutMode = LauncherPrefs.getDrawerStyle(this);
	 // Applies the stored style without tracking, so the paged-only entries start in the right
	 // enabled state.
	 applyDrawerStyle(currentLayoutMode, false);
	 drawerStylePref.setOnPreferenceChangeListener(new DrawerStyleChangeListener(this));
   }


}
