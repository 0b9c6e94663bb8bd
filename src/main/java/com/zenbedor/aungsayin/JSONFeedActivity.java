package com.zenbedor.aungsayin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the feed screens. Subclasses give the feed address and parse JSON into posts. This
 * class downloads the feed, keeps the last response that gave posts in SharedPreferences
 * "MyData" under "lastData", and shows posts in a searchable list. When offline it falls back to
 * that saved response.
 */
public abstract class JSONFeedActivity extends AppCompatActivity {

	RecyclerView rv;
	List<PostItem> posts;
	List<PostItem> filteredposts;
	FeedAdapter adapter;
	public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 123;
	boolean result;
	boolean online=true;
	Toolbar tb;
	private SwipeRefreshLayout mSwipeLayout;
	private AdView adView;
	private AdView adView2;
	private InterstitialAd interstitialAd;
	private ProgressDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AudienceNetworkAds.initialize(this);
		setContentView(R.layout.jsonfeed_layout);
		dlg=new ProgressDialog(this);
		dlg.setMessage("Loading....");
		dlg.show();
		// The loading dialog closes after a fixed 6 seconds, whether or not the download has
		// finished, or sooner when the screen is destroyed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dlg.dismiss();
			}
		}, 6000);
		tb=findViewById(R.id.nnl_toolbar);
		setSupportActionBar(tb);
		mSwipeLayout=findViewById(R.id.swipeRefreshLayout);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(isOnline()){
					refresh();}else {
					// Without this the swipe spinner would keep turning, since no download starts
					// to stop it.
					mSwipeLayout.setRefreshing(false);
					Toast.makeText(getApplicationContext(),"Please open your internet connetion", Toast.LENGTH_SHORT).show();
				}

			}
		});
		mSwipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
				R.color.refresh_progress_2, R.color.refresh_progress_3);
		posts = new ArrayList<>();
		filteredposts = new ArrayList<>();

		rv = findViewById(R.id.recyclerview);
		if(useGridLayout())
			rv.setLayoutManager(new GridLayoutManager(this, 1));
		else
			rv.setLayoutManager(new LinearLayoutManager(this));
		final FloatingActionButton fab = findViewById(R.id.nnl_fab);
		rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// && binds tighter than ||. Any downward scroll hides the button, while an upward
				// scroll hides it only while it is shown.
				if (dy > 0 ||dy<0 && fab.isShown())
					fab.hide();
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					fab.show();
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		// onResume also calls refresh, so the list is reloaded whenever the screen comes back to
		// the front.
		refresh();
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.adView);

        // Add the ad view to your activity layout
        adContainer.addView(adView);
        adView2 = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer2 = findViewById(R.id.adView2);
        adContainer2.addView(adView2);

        // Request an ad
        adView.loadAd();
        adView2.loadAd();
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Toast.makeText(getApplicationContext(), "Interstitial ad failed to load: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
	}
    @Override
    protected void onResume(){
        refresh();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (adView2 != null) {
            adView2.destroy();
        }
        dlg.dismiss();
        // Leaving the screen shows the interstitial, provided it has finished loading.
        if(interstitialAd.isAdLoaded())
            interstitialAd.show();
        super.onDestroy();
    }

    public void _Back_Click(View v){
		finish();
	}
	private void refresh(){
		// Collapses an open search, because the rebuilt adapter shows the full, unfiltered list.
		tb.collapseActionView();
		if (isOnline()) {
			online=true;
			new DownloadTask().execute(getFeedAddress());
		}else {
			online=false;
			Toast.makeText(getApplicationContext(),"Please open your internet connetion", Toast.LENGTH_SHORT).show();
			// fall back to the last downloaded feed
			SharedPreferences prefs=getSharedPreferences("MyData", MODE_PRIVATE);
			// With nothing saved, the shown subclasses catch the parse failure and produce an
			// empty list.
			String lastData=prefs.getString("lastData", "");
			try{
				processJson(lastData);
				// The adapter copies posts when constructed, so it must be created after
				// processJson has filled them.
				adapter =new FeedAdapter();
				rv.setAdapter(adapter);
			}
			catch (Exception ex){
				Toast.makeText(this,ex.toString(),Toast.LENGTH_SHORT).show();
			}

		}
	}

	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online, so a download may start before it
		// can succeed.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public abstract String getFeedAddress();

	public abstract void processJson(String result);// must implement this to
													// fill the 'posts' list.
													// use addItem() to add
													// each "posts" sublist item in a loop

	public abstract void _Options_Menu_Click(MenuItem m);

	public abstract void _FAB_Click(View v);

	public abstract boolean useGridLayout();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		final SearchView searchViewAndroidActionBar = (SearchView) menu.findItem(R.id.menu_search).getActionView();

			searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextChange(String text) {
					// Filters on every keystroke; submitting the query adds nothing. Before the first
					// list is shown there is no adapter, and nothing to filter.
					if(adapter!=null)
						adapter.filter(text);
					return false;
				}

				@Override
				public boolean onQueryTextSubmit(String query) {

					return false;
				}
			});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the refresh item is handled here. Every other menu item goes to the subclass.
		if(item.getItemId()==R.id.menu_refresh)
			refresh();
		else
			_Options_Menu_Click(item);
		return super.onOptionsItemSelected(item);
	}

	public void dismiss() {

	}

	public void addItem(PostItem item) {
		posts.add(item);
	}

	public void MsgBox(String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
			}
		});
		dialog.show();
	}

	public class FeedAdapter extends
			RecyclerView.Adapter<FeedAdapter.ViewHolder> {

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Thumbnails load only while online and only for a non-empty address. Otherwise the
			// bundled app image is shown. Html.fromHtml decodes entities such as &amp; in the
			// address before loading.
			if(filteredposts.get(position).thumbnailUrl.length()>0 && online){
				Picasso.with(getApplicationContext()).load(Html.fromHtml(filteredposts.get(position).thumbnailUrl).toString()).into(holder.iv);}
			else{
			holder.iv.setImageResource(R.drawable.aungsayinapp);}
			holder.tv.setText(filteredposts.get(position).title);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = getLayoutInflater().inflate(R.layout.item_layout, parent,
					false);
			return new ViewHolder(v);
		}

		// keeps only posts whose title contains the query, ignoring case
		public void filter(String text) {
			String query = text.toLowerCase();
			filteredposts.clear();
			// An empty query restores every post.
			if (query.length() == 0) {
				filteredposts.addAll(posts);
			} else {
				for (PostItem item : posts) {
					if (item.title.toLowerCase().contains(query)) {
						filteredposts.add(item);
					}
				}
			}
			notifyDataSetChanged();
		}

		public PostItem getItem(int position) {
			return filteredposts.get(position);
		}

		@Override
		public int getItemCount() {
			return filteredposts.size();
		}

		/**
		 * Clears the shared lists themselves, so posts is emptied for the activity as well.
		 */
		public void reset() {
			posts.clear();
			filteredposts.clear();
			notifyDataSetChanged();
		}

		/**
		 * Each adapter starts from a new copy of the current posts, which drops any earlier search
		 * filter.
		 */
		public FeedAdapter() {
			filteredposts = new ArrayList<>();
			filteredposts.addAll(posts);
		}

		public class ViewHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener {
			ImageView iv;
			TextView tv;

			public ViewHolder(View itemView) {
				super(itemView);
				iv = itemView.findViewById(R.id.ivItemImage);
				tv = itemView.findViewById(R.id.tvItemText);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// Every tap on an item tries to show the interstitial before opening the post.
				interstitialAd.show();
				// post click listener
				Intent in = new Intent(JSONFeedActivity.this,
						ViewerActivity.class);
				// The position indexes filteredposts, so a tap in a filtered list opens the post
				// that is on screen.
				PostItem post = filteredposts.get(getAdapterPosition());
				in.putExtra("title", post.title);
				in.putExtra("content", post.content);
				startActivity(in);
			}

		}

	}

	private class DownloadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			mSwipeLayout.setRefreshing(true);

		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread. The result is handed to onPostExecute on the main thread.
			return JSONDownloader.download(params[0]);
		}

		@Override
		public void onPostExecute(String result) {

			// The response replaces the previous copy only when it gave posts, so a failed download
			// keeps the last good feed for offline use. commit() writes synchronously on the main
			// thread.
			processJson(result);
			SharedPreferences prefs=getSharedPreferences("MyData", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=prefs.edit();
			if(!posts.isEmpty()){
				editor.putString("lastData", result);
				editor.commit();}
			mSwipeLayout.setRefreshing(false);
			// A new adapter after each download shows the full list and clears any active search
			// filter.
			adapter = new FeedAdapter();
			rv.setAdapter(adapter);

		}
	}

}
