/*
 * Shows one wallpaper preview sized for the screen and lets the user set or download it. onCreate
 * picks the image source from the "path" file and the "from" extra: the local file, an online
 * preview, or a drawable left in DefaultWallpaperSource by the local theme detail screen. The
 * action button's text, colors and tag follow that choice. downloadBytes and readStream report
 * progress as empty messages to the handler built in onCreate, moveToThemeDir moves a file into
 * the theme directory, and setWallpaper hands a theme's bitmap to WallpaperManager. handler,
 * launchIntent and downloadBytes are reachable from WallpaperDownloadThread.
 */
package com.jalmelio.launcher.manager.activity;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.R;
import com.cm.launcher.util.WallpaperSettings;
import com.jalmelio.Imageloader.ImageCacheParams;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.Imageloader.RecyclingImageView;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;
import com.jalmelio.launcher.manager.util.PathConfig;
import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.jalmelio.launcher.manager.util.FileNameUtil;
import com.jalmelio.launcher.manager.util.ThemeFileLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ThemeWallpaper extends FragmentActivity{

    private Button backButton;
    private Drawable wallpaperDrawable;
    FrameLayout loadingFrame;
    private LinearLayout contentLayout;
    private Bitmap wallpaperBitmap;
    private RecyclingImageView wallpaperView;
    Intent launchIntent;
    TextView titleView;
    Button actionButton;
    private String wallpaperType;
    /**
     * Points at the "path" extra, the same path where WallpaperDownloadThread writes a download.
     */
    File wallpaperFile;
    Handler handler;
    private ImageView backgroundImage;
    /**
     * Set to level 0 in onCreate, which for a ClipDrawable shows none of it.
     */
    ClipDrawable clipBackground;
    /**
     * Content-Length of the last download as reported by HttpURLConnection; it is -1 when the
     * server sends no length.
     */
    int contentLength ;
    private ImageLoader imageLoader;
    private String themeId;
    private String themeName;
    /**
     * The "from" extra: "1" is what the local theme detail screen sends, "2" and "3" also read the
     * "type" extra, and any other value takes the download path when the file is missing.
     */
    String fromSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_wallpaper);

        ImageCacheParams cacheParams = new ImageCacheParams();
        // 0.125 is the memory-cache fraction given to the image loader, the same value the local
        // detail screen uses.
        cacheParams.setMemCacheSizePercent(0.125f);
        this.imageLoader = new ImageLoader(this);
        this.imageLoader.addImageCache(cacheParams);

        backButton = (Button) this.findViewById(R.id.wallpaper_back_button);
        actionButton = (Button) this.findViewById(R.id.wallpaper_action_button);
        titleView = (TextView) this.findViewById(R.id.wallpaper_title);
        wallpaperView = (RecyclingImageView) this.findViewById(R.id.wallpaper_image);
        loadingFrame = (FrameLayout) this.findViewById(R.id.wallpaper_loading_frame);

        launchIntent = this.getIntent();
        themeName =  launchIntent.getStringExtra("name");
        themeId = launchIntent.getStringExtra("id");
        fromSource = launchIntent.getStringExtra("from");

        backgroundImage = (ImageView) this.findViewById(R.id.wallpaper_progress_image);
        clipBackground = (ClipDrawable) backgroundImage.getBackground();
        clipBackground.setLevel(0);

        wallpaperView.setDefaultImage(R.drawable.wallpaper_loading, imageLoader);
        handler = new WallpaperHandler(this);
        wallpaperFile = new File(launchIntent.getStringExtra("path"));
        // The local file is shown unless it is missing and an online or cached preview stands in for it
        boolean showLocalFile = true;
        if (!wallpaperFile.exists()) {
            // From "2" the preview comes online: the "url" extra plus "/360" goes through
            // ThemeHelper.getImageUrl, and the button offers to set it.
            if ((null!=fromSource) && fromSource.equals("2")) {
                actionButton.setTextColor(Color.parseColor("#666666"));
                actionButton.setText(this.getResources().getString(R.string.wallpaper_set));
                actionButton.setBackgroundResource(R.drawable.wallpaper_set_button_bg);
                actionButton.setTag("设为壁纸");
                wallpaperView.loadImage(ThemeHelper.getImageUrl(this, launchIntent.getStringExtra("url")+"/360"), imageLoader,0);
                showLocalFile = false;
            } else if ((null!=fromSource) && fromSource.equals("1")) {
                // Reads back the drawable LocalDetailClickListener stored before starting this
                // screen; the button offers to set it.
                wallpaperDrawable = (Drawable) DefaultWallpaperSource.getInstance().getValue();
                wallpaperView.setImageDrawable(wallpaperDrawable);
                actionButton.setText(this.getResources().getString(R.string.wallpaper_set));
                actionButton.setTextColor(Color.parseColor("#666666"));
                actionButton.setBackgroundResource(R.drawable.wallpaper_set_button_bg);
                actionButton.setTag("设为壁纸");
                showLocalFile = false;
            } else {
                wallpaperFile = new File(launchIntent.getStringExtra("path"));
                // Any other source without the file offers a download and loads the same online
                // preview as source "2".
                if (!wallpaperFile.exists()) {
                    actionButton.setText(this.getResources().getString(R.string.wallpaper_download));

                    actionButton.setTextColor(Color.parseColor("#ffffff"));
                    actionButton.setBackgroundResource(R.drawable.wallpaper_download_button_bg);
                    wallpaperView.loadImage(ThemeHelper.getImageUrl(this, launchIntent.getStringExtra("url")+"/360"), imageLoader,0);
                    actionButton.setTag("下载");
                    showLocalFile = false;
                }
            }
        }
        if (showLocalFile) {
            actionButton.setTextColor(Color.parseColor("#666666"));
            actionButton.setText(this.getResources().getString(R.string.wallpaper_set));
            actionButton.setBackgroundResource(R.drawable.wallpaper_set_button_bg);
            actionButton.setTag("设为壁纸");
            // decodeSampledBitmap returns null on OutOfMemoryError, which leaves the view without
            // an image and makes the bitmap width check below false.
            wallpaperBitmap = decodeSampledBitmap(launchIntent.getStringExtra("path"));
            wallpaperView.setImageBitmap(wallpaperBitmap);
        }

        backButton.setOnClickListener(new BackButtonListener(this));

        actionButton.setOnClickListener(new ThemeWallpaperClickListener(this));
        // "type" is read only for sources "2" and "3", so a "wide" type from any other source is
        // ignored.
        if( (null!=fromSource) && (fromSource.equals("2") || fromSource.equals("3")) ) {

            wallpaperType = launchIntent.getStringExtra("type");
        }

        // The landscape case applies when the stored drawable or the decoded bitmap is wider than
        // tall, or when the type is "wide". The box then gets the screen width less 20 and half
        // the height less 20, so a 720 by 1280 screen gives 700 by 620.
        if ((wallpaperDrawable != null&& wallpaperDrawable.getIntrinsicWidth()> wallpaperDrawable.getIntrinsicHeight()) || (wallpaperType!=null && wallpaperType.equals("wide"))||(wallpaperBitmap != null&& wallpaperBitmap.getWidth() > wallpaperBitmap.getHeight())) {

            contentLayout = (LinearLayout) this.findViewById(R.id.wallpaper_content);
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            Display display = getWindowManager().getDefaultDisplay();
            int i = display.getWidth() - 20;
            int j = display.getHeight() /2 - 20;
            layoutParams.width = i;
            layoutParams.height = j;
            ViewGroup.LayoutParams wallpaperParams = wallpaperView.getLayoutParams();
            wallpaperParams.width = i;
            wallpaperParams.height = j;
        } else {
            contentLayout = (LinearLayout) this.findViewById(R.id.wallpaper_content);
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            Display display = getWindowManager().getDefaultDisplay();
            // Portrait sizes start from i = screen width - 20 and a base of 4/5 of i, with integer
            // division at each step. A 480-wide screen gives i = 460 and a base of 368, so the box
            // is 327 by 490 (8/9 and 12/9 of 368). A height of 1776 also lands here whatever the
            // width.
            if ((display.getWidth() > 320 && display.getWidth() < 700) || display.getHeight() ==1776) {
                int i = display.getWidth() - 20;
                int j = display.getHeight();
                layoutParams.width = ((i *4)/5 *8)/9;
                layoutParams.height = ((i *4)/5 *12)/9;
                ViewGroup.LayoutParams wallpaperParams = wallpaperView.getLayoutParams();
                wallpaperParams.width = ((i *4)/5 *8)/9;
                wallpaperParams.height = ((i *4)/5 *12)/9;
            } else if (display.getWidth() <= 320) {
                int i = display.getWidth() - 20;
                int j = display.getHeight();
                layoutParams.width = i *3/5;
                layoutParams.height = ((i *4)/5 *10)/9;
                ViewGroup.LayoutParams wallpaperParams = wallpaperView.getLayoutParams();
                wallpaperParams.width = i *3/5;
                wallpaperParams.height = ((i *4)/5 *10)/9;
            } else {
                int i = display.getWidth() - 20;
                int j = display.getHeight();
                layoutParams.width = i *4/5;
                layoutParams.height = ((i *4)/5 *13)/9;
                ViewGroup.LayoutParams wallpaperParams = wallpaperView.getLayoutParams();
                wallpaperParams.width = i *4/5;
                wallpaperParams.height = ((i *4)/5 *13)/9;
            }
        }

    }

    // Bytes read so far by the running download
    int downloadedSize = 0;

    // Moves the file into the theme directory under its base name with an .mx extension
    static String moveToThemeDir(ThemeWallpaper wallpaper, String path) {
        File file = new File(path);
        String targetPath = PathConfig.themeDir + FileNameUtil.toBaseName(file.getName()) + ".mx";
        File target = new File(targetPath);
        if (file.exists()) {
            // The result of renameTo is not checked, and targetPath is returned either way,
            // including when the source file does not exist.
            file.renameTo(target);
        }
        return targetPath;
    }

    /**
     * Reads the body into memory in chunks of up to 1024 bytes, adding each chunk to
     * downloadedSize and sending message 2 per chunk; at end of stream it sends 4, closes both
     * streams and returns all bytes read. A 2500-byte body read as 1024, 1024 and 452 sends three
     * 2s and then one 4, raising downloadedSize by 2500.
     */
    private byte[] readStream(InputStream input) throws IOException {
        byte buffer[] = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        do {
            int i = input.read(buffer);
            if (i != -1) {
                output.write(buffer, 0, i);
                downloadedSize = i + downloadedSize;
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(4);
                output.close();
                input.close();
                return output.toByteArray();
            }
        } while (true);
    }

    /**
     * Connect timeout is 5000 ms, read timeout 20000 ms. The connection is closed after reading,
     * also when reading fails.
     */
    public final byte[] downloadBytes(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(20000);
        contentLength = connection.getContentLength();
        InputStream input = connection.getInputStream();

        // Message 5 is sent for a missing length or stream, but reading is still attempted.
        if (contentLength <= 0 || null==input) {
            handler.sendEmptyMessage(5);
        }
        try {
            return readStream(input);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills in the size, and the
     * second decodes at full size because inSampleSize is 1. An OutOfMemoryError is printed and
     * null is returned, and decodeFile itself returns null for a missing or unreadable file.
     */
    private static Bitmap decodeSampledBitmap (String filePath) {
        Bitmap bm = null;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(filePath, options);
        }catch(OutOfMemoryError ex){
            ex.printStackTrace();
        }
        return bm;
    }

    /**
     * "none" uses the built-in drawable. Any other name loads the "wallpaper" drawable from that
     * installed package, or else from the theme file at themeFilePath.
     */
    @SuppressLint("ServiceCast")
    public final void setWallpaper(String packageName, String themeFilePath) {
        Resources res;
        Bitmap mbitmap;
        InputStream in;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        WallpaperManager manage = (WallpaperManager) getSystemService("wallpaper");
        // The default theme (Local.DEFAULT_PACKAGE, no theme file) has the built-in wallpaper too.
        if (packageName.equals("none") || packageName.equals(Local.DEFAULT_PACKAGE)) {
            mbitmap = null;
            try{
                // An OutOfMemoryError while loading the built-in drawable leaves mbitmap null.
                mbitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_wallpaper)).getBitmap();
            }catch(OutOfMemoryError ex){
            }
        } else {
            // res comes from the installed package when there is one and from the theme file
            // otherwise; the "wallpaper" drawable is then looked up by name under packageName.
            if (ThemeFileLoader.isPackageInstalled(this, packageName))
                res = ThemeFileLoader.getPackageResources(this, packageName);
            else{
                res = ThemeFileLoader.getFileResources(this, themeFilePath);
            }
            mbitmap = ThemeFileLoader.decodeBitmap(res, res.getIdentifier("wallpaper", "drawable", packageName));
        }

        Boolean changed=false;
        if (mbitmap != null) {
            Bitmap temp =mbitmap;
            // A portrait bitmap sets mode 2 and is used as it is; a landscape one sets mode 1 and
            // is scaled to the screen's pixel size, and the original is kept if scaling returns
            // null.
            if(temp.getWidth()<temp.getHeight()){
                WallpaperSettings.setWallpaperMode(this, 2);
            } else {
                WallpaperSettings.setWallpaperMode(this, 1);
                temp = ThemeHelper.scaleBitmap(mbitmap,dm.widthPixels,dm.heightPixels);
            }

            if (temp != null) {
                changed=true;
            } else {
                temp=mbitmap;
            }
            mbitmap=temp;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Sent as a quality-100 JPEG stream. A null bitmap throws here, and the generic catch
            // tells that the picture could not be set.
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            in = new ByteArrayInputStream(out.toByteArray());
            manage.setStream(in);
            Toast.makeText(this, getResources().getString(R.string.wallpaper_set_success), Toast.LENGTH_LONG).show();

        } catch (OutOfMemoryError error) {
            // If the JPEG stream runs out of memory, the mode is set again from the bitmap's shape
            // and the bitmap goes straight to setBitmap; no toast is shown on that path.
            WallpaperSettings.setWallpaperMode(this, mbitmap.getWidth() > mbitmap.getHeight() ? 1 : 2);
            try {
                manage.setBitmap(mbitmap);
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }catch(Exception e){
            Toast.makeText(this, R.string.lw_set_bg_set_failed, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    // add for wallpaper recycle
    protected void onDestroy() {

        super.onDestroy();
        // Only the bitmap decoded from the local file is recycled here; drawables from
        // DefaultWallpaperSource or the image loader are left alone.
        if(wallpaperBitmap!=null)
        wallpaperBitmap.recycle();

    }


}
