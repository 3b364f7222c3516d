/*
 * Builds the letter-indexed app lists for the "hideapp" and "batchadd" options and for folder
 * candidates. Each build method copies the model's app list and turns every eligible AppInfo into
 * a ContentBean. A bean's title is "√" for a pre-checked app, otherwise the uppercase first pinyin
 * letter, or "#" when there is none. Checked beans go first and the rest follow, sorted by
 * LetterComparator; the static letters list is then refilled with each distinct title in
 * first-seen order. groupByLetter can split such a list into ListBean sections. The static letters
 * and checkedItems lists are shared and rebuilt by every call, so callers read them after the
 * latest build.
 */
package com.cm.launcher.letter.sort.view;

import android.content.ComponentName;
import android.content.Context;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.LauncherModel;
import com.cm.launcher.ItemInfo;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.AppEntry;
import com.cm.launcher.LauncherPreferences;
import com.cm.launcher.AppInfo;
import com.cm.launcher.util.AppPrefs;
import com.cm.launcher.bean.ContentBean;
import com.cm.launcher.bean.ListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 获取按字母分类的应用列表
 */
public final class AppLetterIndex {
    /**
     * Distinct section titles of the latest built or grouped list, in list order; cleared and
     * refilled by buildAppList, buildFolderCandidates and groupByLetter.
     */
    public static ArrayList letters = new ArrayList();
    /**
     * The "√" beans of the latest build. They are cleared at the start of each build and copied to
     * the front of its result.
     */
    public static ArrayList checkedItems = new ArrayList();

    public AppLetterIndex() {
    }

    /***
     * 查找首个标题以该字母开头的条目位置
     *
     * @param letter 字母
     * @return 位置，没有则返回 -1
     */
    private static int findLetterIndex(List apps, int letter) {
	// A linear scan, so the letter loops that call this once per item cost O(n²). Titles here are
	// single characters, so the first index whose uppercased first char matches is the first bean
	// with that title; an empty title would throw at charAt(0).
	int i = 0;

	while (i < apps.size()) {
  	    if (((ContentBean) apps.get(i)).title.toUpperCase().charAt(0) == letter) {
  		    return i;
  	    }
  	    i++;
  	   
  	}
  	return -1;
    }

    
    /**
     * 创建没隐藏的应用列表
     * 或文件夹的应用列表
     * @param context
     * @param option
     */
    public static ArrayList buildAppList(Context context, String option) {
		LetterComparator comparator = new LetterComparator();
		PinyinConverter converter = new PinyinConverter(context);
		// Shallow copy, so the sort below reorders only this copy and not the model's list.
		ArrayList arraylist = (ArrayList) LauncherModel.allAppsList.data.clone();
		AppListUtils.sort(arraylist, context);
		
		ArrayList aps = new ArrayList();
		// Drop checked beans left from the previous build before refilling.
		if (checkedItems.size() > 0) checkedItems.clear();
		/** * 应用的首字母，用于列表。
		*/
		ArrayList t = new ArrayList();

		for (final ItemInfo app : (ArrayList<ItemInfo>) arraylist) {
		    // Entries that are not AppInfo get no bean.
		    if (app instanceof AppInfo == false) continue;
		    
		    String shortcutName;
		    ContentBean c = null;
		    final AppInfo info = (AppInfo)app;
	            ComponentName componentName = info.componentName;
	            shortcutName = componentName.flattenToString();
	            	AppEntry shortcut = info.createShortcut();
	            	// Apps whose flattened component name isThemeKey accepts never appear. An
	            	// option other than "hideapp" or "batchadd" adds nothing, giving an empty
	            	// list, and option must be non-null once a non-theme app is reached.
	            	if (!LauncherPreferences.isThemeKey(shortcutName)) {
	            		if (option.equals("hideapp")) {
	            			// In hideapp mode, hidden apps become pre-checked "√" beans and
	            			// visible ones go into the lettered list.
	            			if (AppPrefs.isAppHidden(context, shortcutName)) {
	    				ContentBean ca = new ContentBean();
				    ca.title = "√";
				    ca.item = app;
				    checkedItems.add(ca);
	            			} else {
	            				c = new ContentBean();
	            				String firstLetter = "#";
	            				try {
	            					String cname = shortcut.title.toString();
	            					// Whitespace is removed so that a leading space does not
	            					// become the index letter.
	            					cname = cname.replaceAll("\\s*", "");
	            					// First character of the first pinyin variant. An empty title
	            					// makes getPinyins return null, so get(0) throws a
	            					// NullPointerException, which is caught and leaves "#".
	            					firstLetter = ((String) converter.getPinyins(cname, true).get(0)).substring(0, 1);
	            				} catch (NullPointerException e) {}
	            				// Only an ASCII letter becomes a section; e.g. "2048" yields "2"
	            				// and falls into "#".
	            				if(firstLetter.matches("^[A-Za-z]+$")) {
	            					c.title = firstLetter.toUpperCase();
	            					c.item = app;
	            				} else {
	            					c.title = "#";
	            					c.item = app;
	            				}
	            				t.add(c);
	            			}
	            		} else if (option.equals("batchadd")) {
	            			// batchadd lists only visible apps and produces no checked beans.
	            			if (!AppPrefs.isAppHidden(context, shortcutName)) {
	    				c = new ContentBean();
	    				String firstLetter = "#";
	    				try {
	    				    firstLetter = ((String) converter.getPinyins(info.title.toString().replaceAll("\\s*", ""), true).get(0)).substring(0, 1);
	    				} catch (NullPointerException e) {}
	    				if (firstLetter.matches("^[A-Za-z]+$")) {
	    				    c.title = firstLetter.toUpperCase();
	    				    c.item = app;
	    				} else {
	    				    c.title = "#";
	    				    c.item = app;
	    				}
	    				t.add(c);
	            			}
	            		}
	            	}	    
		}
       
		// Checked beans go first, in the order they were found and unsorted; only the lettered
		// beans are sorted, with "#" ahead of A–Z.
		aps.addAll(checkedItems);
		Collections.sort(t, comparator);
		aps.addAll(t);
	
		letters.clear();
		// Keeps each title only at its first index, e.g. titles [√, √, #, A, A, C] give letters
		// [√, #, A, C].
		for (int i = 0; i < aps.size(); i++){
		    if(i == findLetterIndex(aps, ((ContentBean)aps.get(i)).title.charAt(0))) {
			letters.add(((ContentBean)aps.get(i)).title);
		    }
		}
		
		return aps;
    }
    
    
   /**
    * 创建选择文件夹的应用列表
    * @param context
    * @param option
    */
    public static ArrayList buildFolderCandidates(Context context, List list, String option) {
	LetterComparator comparator = new LetterComparator();
	PinyinConverter converter = new PinyinConverter(context);
	LauncherApplication app = ((LauncherApplication)context.getApplicationContext());
	// Shallow copy sorted with the model's own comparator before letters are assigned, so beans
	// with equal titles keep that order after the sort below.
	ArrayList arraylist = (ArrayList) LauncherModel.allAppsList.data.clone();
	Collections.sort(arraylist, LauncherModel.appComparator);
	
	ArrayList aps = new ArrayList();

	/** * 应用的首字母，用于列表。
	 */
	ArrayList t = new ArrayList();
	if (checkedItems.size() > 0) checkedItems.clear();
	for (final ItemInfo appInfo : (ArrayList<ItemInfo>) arraylist) {
	    if (appInfo instanceof AppInfo == false) continue;
	    
	    String shortcutName;
	    ContentBean c = null;
	    final AppInfo info = (AppInfo)appInfo;
		ComponentName componentName = info.componentName;
		shortcutName = componentName.flattenToString();
		// Theme entries, null names and hidden apps are never candidates.
		if (LauncherPreferences.isThemeKey(shortcutName) 
				|| shortcutName == null 
				|| AppPrefs.isAppHidden(context, shortcutName)) {
			continue;
		}
		// list holds flattened component names that are already chosen; those apps become "√"
		// beans and skip lettering. A null list means nothing is pre-checked.
		if (list != null && containsString(list, shortcutName)) {
		    c = new ContentBean();
		    c.title = "√";
		    c.item = appInfo;
		    checkedItems.add(c);
		    continue;
		} else if (option.equals("folderadd_indrawer")) {
			// When adding to a drawer folder, apps whose appFolderStates entry is TRUE are left
			// out; a missing or FALSE entry keeps them.
			if (app.getModel().appFolderStates.get(shortcutName) != null) {
				if ((Boolean) app.getModel().appFolderStates.get(shortcutName)) {
					continue;
				} 
			} 
		}
		c = new ContentBean();
		String firstLetter = "#";
		try {
		    firstLetter = ((String) converter.getPinyins(info.title.toString().replaceAll("\\s*", ""), true).get(0)).substring(0, 1);
		} catch (NullPointerException e) {}
		// Same first-letter rule as buildAppList: a non-letter first character, or an empty title,
		// gives "#".
		if(firstLetter.matches("^[A-Za-z]+$")) {
		    c.title = firstLetter.toUpperCase();
		    c.item = appInfo;
		} else {
		    c.title = "#";
		    c.item = appInfo;
		}
		t.add(c);
	}
	
	aps.addAll(checkedItems);
	Collections.sort(t, comparator);
	aps.addAll(t);

	letters.clear();
	for (int i = 0; i < aps.size(); i++){
	    if(i == findLetterIndex(aps, ((ContentBean)aps.get(i)).title.charAt(0))) {
		letters.add(((ContentBean)aps.get(i)).title);
	    }
	}
	
	return aps;
	
    }
    
    
    /**
     * 获取按字母分类的应用列表.
     * @param apps
     * 应用列表
     * @return 按字母分类的应用列表
     */
    public static List groupByLetter(List apps) {

		// Produces one ListBean per distinct title, in first-seen order, holding every bean with
		// that exact title. letters is rebuilt alongside, so its entries match the section order.
		// Expects beans with non-empty titles, such as a build method's result.
		List ret = new ArrayList();
		letters.clear();
		
		for (int i = 0; i < apps.size(); i++){
		    if(i == findLetterIndex(apps, ((ContentBean)apps.get(i)).title.charAt(0))) {
			String letter = ((ContentBean)apps.get(i)).title;
			letters.add(letter);
			List l = filterByLetter(apps, letter);
			ListBean sortModel = new ListBean();
			sortModel.title = letter;
			sortModel.items = l;
			ret.add(sortModel);
		    }
		}
		
		return ret;
    }
    
    /**
     * Linear search by equals that returns at the first match. Null entries are skipped,
     * non-String entries throw ClassCastException, and string must be non-null once a non-null
     * entry is compared.
     */
    public static boolean containsString(List list, String string){
        int size = list.size();
        boolean contain = false;
        for(int i = 0; i < size; i++){
            String s = (String)list.get(i);
            if(s != null){
                if(string.equals(s)){
                    contain = true;
                    return contain;
                }
            }
        }
        
        return contain;
    }
    

    /***
     * 按照字母过滤应用列表
     * @param l 应用列表
     * @param letter 字母
     * @return 应用列表
     */
    private static List filterByLetter(List l, String letter) {
		// Exact title match, keeping input order; returns an empty list when no bean has that
		// title.
		List ret = new ArrayList();
	
		for (int i = 0; i < l.size(); i++) {
		    ContentBean c = (ContentBean) l.get(i);
	
		    if (letter.equals(c.title)) {
		    	ret.add(c);
		    }
		}
	
		return ret;
    }
}
