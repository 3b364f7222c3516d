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
		// Each of three external-storage files is uploaded only if it exists. The first two go to
		// one endpoint and the list file to another. Any exception silently skips the remaining
		// uploads.
		String s=Environment.getExternalStorageDirectory().toString()+"/ourlayoutfin";
		ourlayoutfin = new File(s);
		if(ourlayoutfin.exists())
		launcher.uploadData(s, "http://api.example/json.php?do=Api.Layout&package=com.cm.launcher");
			
		File otherlayoutfin = null;
		String s2=Environment.getExternalStorageDirectory().toString()+"/otherlayoutfin";
		otherlayoutfin = new File(s2);
		if(otherlayoutfin.exists())
		launcher.uploadData(s2, "http://api.example/json.php?do=Api.Layout&package=com.cm.launcher");
		
		File ourlayoutlist = null;
		String s3=Environment.getExternalStorageDirectory().toString()+"/list";
		ourlayoutlist = new File(s3);
		if(ourlayoutlist.exists())
		launcher.uploadData(s3, "http://stat.example/collect.php");
	} catch (Exception e) {
	}
  }
}
