/*
 * Loads the image at the activity's path into its bitmap field on a background thread, then on the
 * UI thread either shows it in the crop canvas or broadcasts a failure and closes. onPreExecute
 * hides the canvas and container behind the progress bar. doInBackground decodes the image with
 * the requested rotation. onPostExecute chooses between a null bitmap, a too-small bitmap and a
 * usable one.
 */
package com.cm.launcher.crop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;

final class BitmapLoadTask extends AsyncTask<Object, Object, Object> {
    final CropActivity activity;

    BitmapLoadTask(CropActivity cropActivity) {
        activity = cropActivity;
    }

    protected final Object doInBackground(Object[] params) {
        final File file = new File(activity.bmpPath);
        try {
            // OutOfMemoryError and any Exception both leave bitmap null, which onPostExecute
            // treats as a failed load.
            activity.bitmap = CropActivity.loadBitmap(
                    file, activity.rotation);
        } catch (OutOfMemoryError e) {
            activity.bitmap = null;
        } catch (Exception e) {
            activity.bitmap = null;
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        if (activity.bitmap == null) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.cropCanvas.setVisibility(View.GONE);
            activity.container.setVisibility(View.GONE);
            final Intent i = new Intent("jalmelio.com.toast.bitmap.isnull");
            // Extra "small" is 1 for a missing bitmap and 2 for an undersized one, on the same
            // broadcast action.
            i.putExtra("small", 1);
            activity.sendBroadcast(i);
            activity.finish();
        } else if ((activity.bitmap.getHeight() < 30)
                && (activity.bitmap.getWidth() < 30)) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.cropCanvas.setVisibility(View.GONE);
            activity.container.setVisibility(View.GONE);
            final Intent i = new Intent("jalmelio.com.toast.bitmap.isnull");
            i.putExtra("small", 2);
            activity.sendBroadcast(i);
            activity.finish();
        } else {
            activity.progressBar.setVisibility(View.GONE);
            activity.cropCanvas.setVisibility(View.VISIBLE);
            activity.container.setVisibility(View.VISIBLE);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.cropCanvas
                    .getLayoutParams();
            // Canvas height is 80% of screen height when that height is exactly 480, else 87%,
            // e.g. 480 gives 384 and 1280 gives 1113.
            layoutParams.height = CropActivity.screenHeight == 480 ? (int) (CropActivity.screenHeight * 0.8d)
                    : (int) (CropActivity.screenHeight * 0.87d);
            activity.cropCanvas.setLayoutParams(layoutParams);
            // Uses the static screen size that CropActivity.onCreate stores before starting this
            // task.
            activity.cropCanvas.setImage(
                    activity.bitmap, activity.density,
                    CropActivity.screenWidth,
                    CropActivity.screenHeight, true);
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        activity.container.setVisibility(View.GONE);
        activity.cropCanvas.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
