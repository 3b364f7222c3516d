/*
 * Runs the first-run guide: a paged ScrollLayout with indicator dots that follow the current page,
 * a gallery of guide images sized from the screen, and one action button. The activity handles
 * page changes itself, while separate listener objects handle gallery selection and the button.
 * The gallery listener writes selectedItem, and the button listener later reads it to decide what
 * to do. Leaving through either the button or back marks the guide as shown in AppPrefs.
 */
package com.cm.launcher.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.launcher.R;
import com.cm.launcher.util.AppPrefs;

public class MainActivity extends Activity implements PageChangeListener {

    private ScrollLayout scrollLayout;
    private Button actionButton;
    private LinearLayout dotsContainer;
    private ImageView dots[];
    private int pageCount;
    private int currentPage;
    private RelativeLayout rootLayout;
    private TextView titleText;
    private ImageView logoImage;
    private GalleryAdapter galleryAdapter = null;
    private myGallery gallery = null;
    private float density;
    /**
     * Index of the gallery item last selected; GalleryItemSelectedListener writes it and
     * MainButtonClickListener reads it.
     */
    int selectedItem = 0;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        density = getResources().getDisplayMetrics().density; 
        int mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int mScreenHeight =  this.getWindowManager().getDefaultDisplay().getHeight();
        // Sizes start from the screen height minus 200 dp, the sum of the 80 dp top and 120 dp
        // bottom margins used below. For example, height 1280 at density 2 leaves 880, which gives
        // a top margin of 85 and a gallery width of 449.
        int galleryTopMargin = (int)((mScreenHeight-200*density)*87/900);
        int galleryWidth = (int)((mScreenHeight-200*density)*460/900);
        // With the example above, 1280 − 400 − 2×85 gives a height of 710.
        int galleryHeight = mScreenHeight-(int)(200*density+0.5F)-galleryTopMargin*2;
        int galleryMargin = (mScreenWidth-galleryWidth)/2;
        
        // This is integer arithmetic: a width of 449 gives 449×21/460 = 20, and that amount is
        // trimmed from each side of the adapter's item width.
        int padding = (int) (galleryWidth*21/460);
        
        
        scrollLayout = (ScrollLayout) findViewById(R.id.gallery);
        dotsContainer = (LinearLayout) findViewById(R.id.dotsContainer);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        titleText = (TextView) findViewById(R.id.textView1);
        actionButton = (Button) findViewById(R.id.button1);
        logoImage = (ImageView) findViewById(R.id.imageView1);
        
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.setMargins(galleryMargin, (int)(80*density),galleryMargin, (int)(120*density));
        logoImage.setLayoutParams(logoParams);
        
        // Each ScrollLayout page needs a matching ImageView child in dotsContainer at the same
        // index. At least one page is required, because dots[0] is disabled right after.
        pageCount = scrollLayout.getChildCount();
        dots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dots[i] = (ImageView) dotsContainer.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setTag(Integer.valueOf(i));
        }
        currentPage = 0;
        // A disabled dot marks the page on screen; all the other dots stay enabled.
        dots[currentPage].setEnabled(false);
        scrollLayout.setOnPageChangeListener(this);

        
        
        actionButton.setOnClickListener(clickListener);
        gallery = (myGallery) findViewById(R.id.myGallery);
        RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        galleryParams.setMargins(0, galleryTopMargin+(int)(80*density),0, galleryTopMargin+(int)(120*density));
        gallery.setLayoutParams(galleryParams);
        galleryAdapter = new GalleryAdapter(this,galleryWidth-padding*2,galleryHeight);
        gallery.setAdapter(galleryAdapter);
        gallery.setGravity(Gravity.CENTER_HORIZONTAL);
        gallery.setOnItemClickListener(itemClickListener);
        gallery.setOnItemSelectedListener(itemSelectedListener);
        gallery.setAnimationDuration(330);
        gallery.setSpacing((int)(30*density));
    }
    
    /**
     * These are created as field initializers, so they already exist when onCreate attaches them.
     */
    private View.OnClickListener clickListener = new MainButtonClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new GalleryItemClickListener(this);
    
    AdapterView.OnItemSelectedListener itemSelectedListener = new GalleryItemSelectedListener(this);

    public final void setButtonTextNext() {
        actionButton.setText(R.string.button_next);
    }

    @Override
    public final void onPageSelected(int currentPage) {
        // Out-of-range indexes and repeats of the current page are ignored, so exactly one dot
        // stays disabled.
        if (currentPage >= 0 && currentPage <= pageCount - 1 && this.currentPage != currentPage) {
            dots[this.currentPage].setEnabled(true);
            dots[currentPage].setEnabled(false);
            this.currentPage = currentPage;
        }
    }

    public final void setButtonTextDone() {
        actionButton.setText(R.string.button_done);
    }


	@Override
	public void onBackPressed() {
		// Records the guide as shown before the activity closes, as the button path also does.
		AppPrefs.setGuideShown(this, true);	
		super.onBackPressed();
	}
    
}
