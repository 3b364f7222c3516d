/*
 * Uploads up to three files from the external storage root through launcher.uploadData on a
 * background thread. Each file is sent only if it exists: both layout files go to the same layout
 * endpoint, and the list file goes to a separate collection endpoint. An exception at any step
 * skips the remaining uploads without a report.
 */
package com.cm.launcher;

import android.os.Environment;

import java.io.File;

final class LayoutUploadThread extends Thread {
  LayoutUploadThread(Launcher _launcher) {
	    launcher = _launcher;
	  }

  final Launcher launcher;
  @Override
  public final void run() {
	try {
		File ourlayoutfin = null;
		String ourPath=Environment.getExternalStorageDirectory().toString()+"/ourlayoutfin";
		ourlayoutfin = new File(ourPath);
		if(ourlayoutfin.exists())
		launcher.uploadData(ourPath, "http://api.example/json.php?do=Api.Layout&package=com.cm.launcher");
			
		File otherlayoutfin = null;
		String otherPath=Environment.getExternalStorageDirectory().toString()+"/otherlayoutfin";
		otherlayoutfin = new File(otherPath);
		if(otherlayoutfin.exists())
		launcher.uploadData(otherPath, "http://api.example/json.php?do=Api.Layout&package=com.cm.launcher");
		
		File ourlayoutlist = null;
		String listPath=Environment.getExternalStorageDirectory().toString()+"/list";
		ourlayoutlist = new File(listPath);
		if(ourlayoutlist.exists())
		launcher.uploadData(listPath, "http://stat.example/collect.php");
	} catch (Exception e) {
	}
  }
}
