/*
 * Fragment that loads a digest page over the network and shows it as a list, with an optional
 * banner carousel as the list header. onActivityCreated either starts loadDigest or, without
 * network, sends message 273 to its SingerHandler. loadDigest builds the URL, and fetchUrl hands
 * it to a ThemeListLoader with this fragment as the callback. onDataLoaded then builds the
 * DigestAdapter and the banner header, or switches the empty layout to a retry state whose tap
 * goes to RetryClickListener. onResume and onDestroy only touch the adapter's image loader.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.jalmelio.launcher.manager.adapter.DigestAdapter;
import com.jalmelio.launcher.manager.adapter.ImageAdapter;
import com.jalmelio.launcher.manager.beans.T_DigPageListPageInfo;
import com.jalmelio.launcher.manager.beans.ThemeList;
import com.jalmelio.launcher.manager.callback.ListFragmentCallback;
import com.jalmelio.launcher.manager.callback.ListResult;
import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.jalmelio.launcher.manager.loader.ThemeListLoader;
import com.jalmelio.launcher.manager.parser.DigestParser;
import com.jalmelio.launcher.manager.util.DebugLog;
import com.jalmelio.launcher.manager.util.PrefsHelper;
import com.jalmelio.launcher.manager.util.SessionManager;
import com.jalmelio.launcher.manager.view.CircleFlowIndicator;
import com.jalmelio.launcher.manager.view.T_HotAppLayout;
import com.jalmelio.launcher.manager.view.T_MyGridView;
import com.jalmelio.launcher.manager.view.ViewFlow;

public class ForeignSingerActivity extends Fragment implements ListFragmentCallback{

    private ListView listView;
    LinearLayout emptyLayout;
    private T_HotAppLayout hotAppLayout;
    private DigestAdapter digestAdapter;
    private T_MyGridView gridView;    
    private View headerView;   
    /**
     * Set in onActivityCreated and passed to DigestAdapter in onDataLoaded, which relies on it
     * being set by then.
     */
    private FragmentActivity activity;
    private CircleFlowIndicator indicator;
    private ImageAdapter flowAdapter;
    /**
     * Replaced by each result in onDataLoaded: null before the first result and again after a
     * failed load.
     */
    private T_DigPageListPageInfo pageInfo = null;    
    public ThemeList pageData = new ThemeList();
    private int source = 0;
    private String cur = "";
    String title = "";
    private String type = "zhuanti";
    /**
     * Cleared by the first onDataLoaded that gets past the error return; later loads then scroll
     * the list instead.
     */
    private Boolean isFirstLoad = true;
    private final int loadRequestCode = 8193;
    private boolean isLoading = false;
    
	/**
	 * Created with the fragment; onActivityCreated sends it message 273 when there is no network.
	 */
	Handler handler = new SingerHandler(this);

    
    public ForeignSingerActivity(){
    	
    }
    
	int pageNumber = 0;

	/**
	 * Puts the empty layout into its retry state: the progress bar is hidden and the retry icon
	 * shown. The no-network text is set only when the network is down; otherwise the current text
	 * stays. A tap then goes to RetryClickListener with the three views.
	 */
	static void showRetry(ForeignSingerActivity fragment){
		ProgressBar emptyProgressBar = (ProgressBar)fragment.emptyLayout.findViewById(R.id.emptyProgressBar);
		TextView emptyText = (TextView)fragment.emptyLayout.findViewById(R.id.emptyText);
		ImageView retryIcon = (ImageView)fragment.emptyLayout.findViewById(R.id.retryIcon);
		if(!ThemeHelper.isNetworkAvailable(fragment.getActivity())){
			emptyText.setText(R.string.nonet_error);
		}
		emptyProgressBar.setVisibility(View.GONE);
		retryIcon.setVisibility(View.VISIBLE);
		fragment.emptyLayout.setOnClickListener(new RetryClickListener(fragment,emptyProgressBar,emptyText,retryIcon));
	}
	
	/**
	 * Reloads with key 8193 and type 0 whatever the three arguments are; the first load in
	 * onActivityCreated uses type 1.
	 */
	static void reload(ForeignSingerActivity fragment,int first,int second,int third){
		fragment.loadDigest(8193, 0);
	}
    
	/**
	 * Fills sessionKey first if ForeignMainActivity has not, because the fallback URL ends with
	 * it. A stored "digurl" preference is used as is when non-empty; null or "" falls back to the
	 * built-in URL plus sessionKey.
	 */
	private void loadDigest(int key,int type){
	    if(ForeignMainActivity.sessionKey == null){
	       ForeignMainActivity.sessionKey = ThemeHelper.getUrlParams(getActivity());	      
	    }		
		String urlContent = PrefsHelper.getString("digurl", getActivity());
		if(urlContent!=null){
			Log.i("jalmelio",urlContent);
		}
		if(urlContent==null || urlContent.equals("")){
			urlContent = "http://themes.example/json.php?do=Api.Digest.List" + ForeignMainActivity.sessionKey;
		}
        this.fetchUrl(urlContent,key ,type);   
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Inflated with a null parent, so no parent layout params are applied to the root view.
	    // The header is inflated once here and reused by onDataLoaded.
	    View view = inflater.inflate(R.layout.list_digest_view, null);
	    ThemeHelper.init(getActivity());
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_digest_headview, null);
	    listView = (ListView)view.findViewById(R.id.listview);
	    emptyLayout = (LinearLayout)view.findViewById(R.id.listviewEmpyLayout);
	    hotAppLayout = (T_HotAppLayout)view.findViewById(R.id.hotAppLayout);
	    return view;
	}
	
	@Override
	public final void onDataLoaded(ListResult result, int loadType) {
			if(result!=null)
				Log.i("jalmelio", result.toString());
			
    		// A null result casts to null and takes the error branch below; a non-null one must be
    		// a T_DigPageListPageInfo.
    		pageInfo = (T_DigPageListPageInfo)result;
    		if(result!=null){ 
    			emptyLayout.setVisibility(View.GONE);   			
    			digestAdapter = new DigestAdapter(pageInfo, activity);

    		    // More than one banner gets the auto-rotating carousel with a visible indicator.
    		    // Exactly one banner gets the same header with the indicator hidden and
    		    // startAutoFlow never called. No banners means no header. The header is added
    		    // before setAdapter, which ListView requires on older Android versions.
    		    if(pageInfo.getBanners()!=null && pageInfo.getBanners().size()>1){
    		    	listView.addHeaderView(headerView);
        		    ViewFlow viewFlow = (ViewFlow)headerView.findViewById(R.id.vflow);
        		    indicator = (CircleFlowIndicator)headerView.findViewById(R.id.circle);
        		    flowAdapter = new ImageAdapter(getActivity(),pageInfo.getBanners());
        		    viewFlow.setAdapter(flowAdapter);
        		    viewFlow.setOnSwitchListener(new FlowPageChangeListener(this,viewFlow));
        		    ViewGroup.LayoutParams params = viewFlow.getLayoutParams();
        			Display display = getActivity().getWindowManager().getDefaultDisplay();
        			// Banner width is the screen width less a margin that grows with the width,
        			// and height is half of that. Example: 720 px falls in 700 to 1000, giving 660
        			// by 330; 480 px gives 440 by 220.
        			int x=0;
        			if (display.getWidth()<= 500) {
        				x = display.getWidth() - 40;
        			} else if (display.getWidth() > 500 && display.getWidth() <= 700) {
        				x = display.getWidth() - 50;
        			} else if (display.getWidth() > 700 && display.getWidth() <= 1000) {
        				x = display.getWidth() - 60;
        			} else {
        				x = display.getWidth() - 80;
        			}
        			params.width = x;
        			params.height = x / 2;
        			int count = pageInfo.getBanners().size();
        		    // Rotates every 4500 ms once startAutoFlow runs.
        		    viewFlow.setTimeSpan(4500L);    
        		    viewFlow.startAutoFlow();
        		    viewFlow.setItemCount(count);
        		    viewFlow.setFlowIndicator(indicator);
        			viewFlow.setImageData(getActivity(),pageInfo.getBanners());
        		    // Starts at count*1000, a multiple of the banner count, for example 3000 for
        		    // three banners.
        		    viewFlow.setSelection(count*1000);		    

    		    }
    		    else if(pageInfo.getBanners()!=null && pageInfo.getBanners().size()==1){
    		    	listView.addHeaderView(headerView);
        		    ViewFlow viewFlow = (ViewFlow)headerView.findViewById(R.id.vflow);
        		    indicator = (CircleFlowIndicator)headerView.findViewById(R.id.circle);
        		    indicator.setVisibility(View.GONE);
        		    flowAdapter = new ImageAdapter(getActivity(),pageInfo.getBanners());
        		    viewFlow.setAdapter(flowAdapter);
        		    viewFlow.setOnSwitchListener(new FlowPageChangeListener(this,viewFlow));
        		    ViewGroup.LayoutParams params = viewFlow.getLayoutParams();
        			Display display = getActivity().getWindowManager().getDefaultDisplay();
        			int x=0;
        			if (display.getWidth()<= 500) {
        				x = display.getWidth() - 40;
        			} else if (display.getWidth() > 500 && display.getWidth() <= 700) {
        				x = display.getWidth() - 50;
        			} else if (display.getWidth() > 700 && display.getWidth() <= 1000) {
        				x = display.getWidth() - 60;
        			} else {
        				x = display.getWidth() - 80;
        			}
        			params.width = x;
        			params.height = x / 2;
        			int count = pageInfo.getBanners().size();
        		    viewFlow.setTimeSpan(4500L);    
        		    viewFlow.setItemCount(count);
        			viewFlow.setImageData(getActivity(),pageInfo.getBanners());
        		    viewFlow.setSelection(count*1000);
    		    }
    		    listView.setAdapter(digestAdapter);

    		}
    		else{
    			// A failed load resets isLoading, so the check in onActivityCreated lets a later
    			// call load again.
    			isLoading = false;
    			ProgressBar emptyProgressBar = (ProgressBar)emptyLayout.findViewById(R.id.emptyProgressBar);
                TextView emptyText = (TextView)emptyLayout.findViewById(R.id.emptyText);
                ImageView retryIcon = (ImageView)emptyLayout.findViewById(R.id.retryIcon);
                emptyProgressBar.setVisibility(View.GONE);
                retryIcon.setVisibility(View.VISIBLE);
                // Tapping the empty layout retries. With a network, only the error message is shown
                // and the method returns here, so the scroll step and the isFirstLoad change below
                // are skipped. Without a network, a toast is shown as well.
                emptyLayout.setOnClickListener(new RetryClickListener(this,emptyProgressBar,emptyText,retryIcon));
                if(ThemeHelper.isNetworkAvailable(getActivity())){
                	retryIcon.setVisibility(View.VISIBLE);
                	emptyText.setText(R.string.JalmelioTools);
                	return;
                }
                Toast toast = Toast.makeText(getActivity(), R.string.nonet_error, Toast.LENGTH_SHORT);
                toast.show();
                emptyText.setText(R.string.nonet_error);
    		}
    		// After the first load, each later one that reaches here moves the list six rows past
    		// its current first visible position, e.g. from row 4 to row 10; the first load only
    		// clears isFirstLoad.
    		if(!isFirstLoad){
                	if(source==3){
                		int firstpos = gridView.getFirstVisiblePosition();
                	    gridView.setSelection(firstpos+6);
                	
                	}
                	else{
                		int firstpos = listView.getFirstVisiblePosition();
                		listView.setSelection(firstpos+6);        		
                	}
                }
                else{
                	isFirstLoad = false;
                }
    
	}	
	
	/*
	 * Starts a background load of the given URL.
	 */
	protected final void fetchUrl(String urlString,int key ,int loadType){
		DebugLog.debug("diushi", "11111"+"================urlContent======"+urlString);
		// Passes this fragment as the callback, so the loader's result arrives in onDataLoaded;
		// key and loadType are forwarded unchanged.
		ThemeListLoader loader = new ThemeListLoader(getActivity(), this, new DigestParser(),urlString, key ,loadType);
		loader.start();
	}
	
	@Override
	public final void onActivityCreated(final Bundle status) {
		super.onActivityCreated(status);
		
		
		boolean isNetworkAvailable = ThemeHelper.isNetworkAvailable(getActivity());
		activity = getActivity();
		// Sets the field type to "theme_digest" and cur copies it; loadDigest's own type parameter
		// shadows this field.
		type = "theme_digest";
		cur = type;


		// Skipped while isLoading is true. Offline, the handler gets message 273 and no load
		// starts; online, loadDigest runs with type 1.
		if(!isLoading){
		   if(isNetworkAvailable==false){
		   Message message = new Message();
		   message.what = 273;
		   handler.sendMessage(message);
		   }
		   else{
			   loadDigest(8193, 1);		
		   }	
		}
		
        LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
                "ui_event",
                "click",
                "t_open_recommend",
                50l
            ).build());
        // Registers the host activity, not the fragment, under this key.
        SessionManager.getInstance().addActivity("ForeignSingerActivity", getActivity());
        
        
  
	} 
	
	@Override
	public final void onResume() {
        super.onResume();       
        // The adapter exists only after a non-null result has loaded, so before that both this
        // method and onDestroy do nothing to images.
        if(digestAdapter!=null) {
            // Resets the loader's exit-early flag to false and redraws the rows with the current
            // data.
            digestAdapter.imageLoader.setExitTasksEarly(false);
            digestAdapter.notifyDataSetChanged();
        }
        
	}
	
	@Override
	public final void onStop() {
	    super.onStop();	

	}
	@Override
	public final void onDestroy() {
        super.onDestroy();
        if(digestAdapter!=null) {
            // Closes the adapter's image cache when the fragment is destroyed; nothing else in
            // this class releases it.
            digestAdapter.imageLoader.closeCache();
        }
	}
	

}
