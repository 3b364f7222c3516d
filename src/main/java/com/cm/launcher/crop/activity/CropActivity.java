/*
 * Activity that decodes an image passed by path and rotation, shows it in a crop canvas, and on
 * save runs CropRunnable on a worker thread while a progress dialog is shown. onCreate stores the
 * screen metrics in static fields, reads the background type, path and rotation extras, and starts
 * BitmapLoadTask, which calls loadBitmap. computeSampleSize and BitmapLoadTask both read the
 * static screen size, so it must be set before loading starts. The process id is recorded in
 * onCreate and that process is killed in onDestroy.
 */
package com.cm.launcher.crop.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cm.launcher.R;
import com.cm.launcher.crop.utils.Crop_Canvas;
import com.cm.launcher.crop.utils.CropSaveRunnable;
import com.cm.launcher.crop.utils.MonitoredActivity;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.main.ui.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 单独提供裁剪的activity。
 */
public class CropActivity extends MonitoredActivity implements View.OnClickListener {
    ProgressBar progressBar;
    LinearLayout container;
    Crop_Canvas cropCanvas = null;
    /**
     * Written by BitmapLoadTask; null after a failed decode.
     */
    Bitmap bitmap;
    static int screenWidth;
    static int screenHeight;
    float density = 0;
    /**
     * Rotation in degrees from the "bmp_rotation" extra, applied with a Matrix in loadBitmap.
     */
    int rotation;
    private TextView saveButton = null, cancelButton = null;
    private final Handler handler = new Handler();
    String bmpPath;
    /**
     * Selects the save branch in CropRunnable; defaults to 1 when the extra is absent.
     */
    int bgType = 0;

    /**
     * Reads only the image bounds, then halves both sides until either half would drop below a
     * threshold: 50 px on screens at least 1280x800, else 90. The doubled scale is divided by 8,
     * e.g. 4000x3000 at threshold 50 stops at 125x93 with scale 32 and returns 4.
     */
    private static int computeSampleSize(final File file) {
        int w = 50;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (screenHeight < 1280 || screenWidth < 800) {
            w = 90;
        }
        int width_tmp = o.outWidth;
        int height_tmp = o.outHeight;

        int scale = 1;
        while (width_tmp / 2 >= w && height_tmp / 2 >= w) {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // Scales below 8 give 0, which BitmapFactory treats as no subsampling.
        return scale / 8;
    }

    public static Bitmap loadBitmap(final File file, int deg) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);

        // Subsampling is computed from the file's own bounds, independent of the bounds decoded
        // just above.
        opts.inSampleSize = computeSampleSize(file);
        opts.inJustDecodeBounds = false;
        Bitmap temp;
        if (deg == 0) {
            temp = BitmapFactory.decodeFile(file.getPath(), opts);
        } else {
            Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), opts);
            Matrix matrix = new Matrix();
            matrix.setRotate(deg);
            // Makes a filtered rotated copy, so 90 degrees swaps width and height; the unrotated
            // decode is recycled afterwards.
            temp = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(),
                    decoded.getHeight(), matrix, true);

            if (decoded != null) {
                decoded.recycle();
            }
        }
        return temp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Shows a non-cancelable indeterminate dialog and hands CropRunnable, the dialog
                // and the UI handler to CropSaveRunnable on a new thread.
                final Runnable r = new CropRunnable(this);
                final String message = getResources().getString(
                        R.string.custom_trycrop_title);
                final ProgressDialog dialog = ProgressDialog.show(
                        CropActivity.this, null, message, true, false);
                new Thread(new CropSaveRunnable(this, r, dialog, handler)).start();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.cropimage_view);
        // Stored so onDestroy can pass it to killProcess.
        AppListUtils.processId = android.os.Process.myPid();
        Logger.log("jalmelio", "pid ： " + AppListUtils.processId);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        saveButton = (TextView) findViewById(R.id.save);
        cancelButton = (TextView) findViewById(R.id.cancel);
        cropCanvas = (Crop_Canvas) findViewById(R.id.crop_draw_area);
        container = (LinearLayout) findViewById(R.id.container);
        final DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        bgType = this.getIntent().getIntExtra("jalmelio_which_custom_bg", 1);
        bmpPath = this.getIntent().getStringExtra("bmp_path");
        rotation = this.getIntent().getIntExtra("bmp_rotation", 0);
        Logger.log("jalmelio", "++++++++ : ::: " + rotation);
        // Must start after the screen metrics and extras above are set, since the task reads them.
        new BitmapLoadTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        android.os.Process.killProcess(AppListUtils.processId);
        super.onDestroy();
    }
}
