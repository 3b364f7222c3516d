/*
 * Screen for choosing the main menu background. The default option marks the default background in
 * AppPrefs, and the gallery option opens the system image picker and forwards the chosen image to
 * CropActivity. onActivityResult looks up the picked image's file path and orientation through the
 * media store and starts CropActivity with background type 1. A cancelled pick broadcasts
 * Launcher.REFLESH_APPVIEW, and every result finishes this screen. onCreate shows a checked or
 * unchecked box on the default option from the stored preference.
 */
package com.cm.launcher.crop.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.Launcher;
import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.crop.utils.MonitoredActivity;
import com.cm.launcher.util.AppPrefs;

/**
 * 选取配置默认壁纸或设置 手机壁纸中图片类
 */
public class MainMenuBackground extends MonitoredActivity implements
        View.OnClickListener {
    private Button backButton;
    private TextView defaultOption;
    private TextView galleryOption;
    private int screenWidth; // 屏幕宽
    private int screenHeight; // 屏幕高
    private LauncherApplication launcherApp;
    private final Handler handler = new Handler();

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                // Request code 1 matches the picker started from the gallery option in onClick.
                case 1:
                    try {

                        try {
                            // A NullPointerException, such as from null data, is swallowed by the
                            // inner catch with no message; other exceptions reach the outer
                            // catches and show the choosepic toast.
                            uri = data.getData();
                            int degree = 0;
                            String thePath = null;
                            String[] projs = {MediaStore.Images.ImageColumns.DATA,
                                    MediaStore.Images.ImageColumns.ORIENTATION};
                            Cursor cursor = this.getContentResolver().query(uri,
                                    projs, null, null, null);
                            try {
                                // Only the first row is read; with no row, thePath stays null and
                                // CropActivity is not started.
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor
                                            .getColumnIndex(projs[0]);
                                    thePath = cursor.getString(columnIndex);// 获取图片路径
                                    columnIndex = cursor.getColumnIndex(projs[1]);
                                    // The orientation column gives degrees, e.g. 90, which
                                    // CropActivity applies as "bmp_rotation".
                                    degree = cursor.getInt(columnIndex); // 获取图片角度
                                }
                            } catch (final Exception e) {
                            } finally {
                                // The cursor is closed even when reading a column throws, whose
                                // error is swallowed.
                                cursor.close();
                            }

                            if (thePath != null) {
                                final Intent intent = new Intent(this,
                                        CropActivity.class);
                                // Type 1 makes CropRunnable save the crop as the main menu
                                // background and update the background preferences.
                                intent.putExtra("jalmelio_which_custom_bg", 1);
                                intent.putExtra("bmp_path", thePath);
                                intent.putExtra("bmp_rotation", degree);
                                startActivity(intent);
                            }

                        } catch (final NullPointerException e) {
                        }
                    } catch (final RuntimeException e) {
                        Toast.makeText(this,
                                getResources().getString(R.string.choosepic),
                                Toast.LENGTH_LONG).show();
                    } catch (final Exception e) {
                        Toast.makeText(this,
                                getResources().getString(R.string.choosepic),
                                Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Only a cancelled gallery pick triggers the refresh broadcast.
            if (requestCode == 1) {
                final Intent intent = new Intent(Launcher.REFLESH_APPVIEW);
                sendBroadcast(intent);
            }
        }
        // Runs for every result, including after CropActivity is started, so this screen never
        // stays open.
        this.finish();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.galleryoption:
                try {
                    final Intent pickIntent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Result arrives in onActivityResult under request code 1; a missing picker
                    // app is ignored silently.
                    startActivityForResult(pickIntent, 1);
                    overridePendingTransition(R.anim.activity_translate_in,
                            R.anim.activity_translate_out);
                } catch (final ActivityNotFoundException e) {
                }
                break;
            case R.id.backbutton:
                finish();
                break;
            case R.id.defaultoption:

                // Updates the checkbox and preferences only when the default is not already set;
                // the screen closes either way.
                if (defaultOption != null && !AppPrefs.isDefaultBackground(this)) {
                    final Drawable checkBox = MainMenuBackground.this
                            .getResources().getDrawable(
                                    R.drawable.morefree_checkbox_checked);
                    defaultOption.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, checkBox, null);
                    // Type 1 with default true is the counterpart of CropRunnable's type 2 with
                    // default false.
                    AppPrefs.setBackgroundType(MainMenuBackground.this,
                            1);

                    AppPrefs.setDefaultBackground(MainMenuBackground.this,
                            true);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_menu_mainmenubackground);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        launcherApp = (LauncherApplication) getApplication();
        defaultOption = (TextView) findViewById(R.id.defaultoption);
        galleryOption = (TextView) findViewById(R.id.galleryoption);
        backButton = (Button) findViewById(R.id.backbutton);
        // The checkbox reflects the stored preference each time the screen is created.
        if (AppPrefs.isDefaultBackground(MainMenuBackground.this)) {
            final Drawable checkBox = MainMenuBackground.this.getResources()
                    .getDrawable(R.drawable.morefree_checkbox_checked);
            defaultOption.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    checkBox, null);
        } else {
            final Drawable checkBox = MainMenuBackground.this.getResources()
                    .getDrawable(R.drawable.morefree_checkbox_unchecked);
            defaultOption.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    checkBox, null);
        }
        defaultOption.setOnClickListener(this);
        galleryOption.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
}
