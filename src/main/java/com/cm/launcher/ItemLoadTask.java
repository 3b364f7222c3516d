/*
 * AsyncTask whose background step returns its single TaskParams argument unchanged, or null when
 * it gets any other number of arguments; onPostExecute reads that result's output item.
 */
package com.cm.launcher;

import android.os.AsyncTask;

final class ItemLoadTask extends AsyncTask {
	int targetPage;
	int loadIndex;

	final void setLoadIndex(int i) {
		loadIndex = i;
	}

	@Override
	protected final Object doInBackground(Object... obj) {
		TaskParams[] params = (TaskParams[]) obj;
		TaskParams result = null;
		if (params.length == 1) {
			TaskItem item = params[0].inputItem;
			result = params[0];
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object o) {
		TaskItem item = ((TaskParams) o).outputItem;
	}
}
