/*
 * Keeps a list of the channel's videos that grows as more pages arrive, with an error text shown
 * in its place when a load fails or finds nothing. onResume refreshes the shared connectivity flag
 * and starts the first load. loadVideos runs a VideoLoader, and its callback either appends to
 * beanVideo or installs a new adapter over a fresh page. The listener handed to AdapterVideo asks
 * for the next page by token, and the loading flag holds back a second request while one is in
 * flight. A banner ad is requested one second after the view is built.
 */
package com.evvarel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.adapter.AdapterVideo;
import com.evvarel.model.BeanVideo;
import com.evvarel.parsing.ConnectionDetector;
import com.evvarel.parsing.Constants;
import com.evvarel.parsing.VideoLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Lists the channel's videos page by page, reloads page one on pull-to-refresh and opens
 * VideoListActivity for a submitted search.
 */
public class FragmentVideo extends Fragment {

    /**
     * This fragment's implementation ignores position and loads the page named by nextPageToken.
     */
    public interface LastItemReachedListener {
        void onLastItem(int position, String nextPageToken);
    }

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeContainer;
    private TextView txtError;
    private AdView mAdView;
    /**
     * Holds every video shown so far plus the next page's token. It stays null until a first page
     * with at least one video arrives, and onResume tests it to decide whether to load.
     */
    private BeanVideo beanVideo;
    private AdapterVideo adapterVideo;
    /**
     * True from the moment a request is sent until its callback runs. The end-of-list listener and
     * onResume both check it before starting a load.
     */
    private boolean loading = false;

    private final LastItemReachedListener lastItemReachedListener = new LastItemReachedListener() {
        @Override
        public void onLastItem(int position, String nextPageToken) {
            // Repeated end-of-list calls during one fetch start only one load, because the flag
            // stays set until that fetch's callback clears it.
            if (!loading) {
                loadVideos(nextPageToken);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the search box
        // never appears.
        setHasOptionsMenu(true);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewVideo);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        txtError = (TextView) rootView.findViewById(R.id.txtError);
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The isVisible check skips the ad if the fragment was replaced or hidden during the 1000
        // ms delay, for example after a quick tab switch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FragmentVideo.this.isVisible()) {
                    loadBannerAd();
                }
            }
        }, 1000);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always asks for page one, which goes through the replacing branches
                // rather than the appending one.
                loadVideos(null);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so that returning after a connectivity change uses the current
        // state; loadVideos reads only this static flag.
        Constants.IS_INTERNET = new ConnectionDetector(getActivity()).isConnectingToInternet();
        // A resumed fragment that already holds videos keeps them, and one whose load is still
        // running does not start another.
        if (beanVideo == null && !loading) {
            loadVideos(null);
        }
    }

    /**
     * A null token loads page one and replaces the list; any other token appends that page.
     */
    private void loadVideos(final String pageToken) {
        // Offline, no request is sent and loading stays false, so a later resume or pull can
        // retry.
        if (!Constants.IS_INTERNET) {
            showError(R.string.no_internet);
            return;
        }
        loading = true;
        new VideoLoader(pageToken, null, new VideoLoader.OnVideosLoadedListener() {
            @Override
            public void onVideosLoaded(BeanVideo page) {
                // Cleared before the result is inspected, so even a failed or empty load leaves
                // the way open for a retry.
                loading = false;
                swipeContainer.setRefreshing(false);
                // Null means VideoLoader caught an IOException.
                if (page == null) {
                    showError(R.string.load_failed);
                } else if (pageToken != null && beanVideo != null) {
                    // Read before addPage, which grows the size.
                    int start = beanVideo.size();
                    beanVideo.addPage(page);
                    adapterVideo.notifyItemRangeInserted(start, page.size());
                } else if (page.size() == 0) {
                    showError(R.string.no_videos);
                } else {
                    beanVideo = page;
                    // Later pages reuse this adapter through notifyItemRangeInserted, so
                    // adapterVideo and beanVideo must always be replaced together.
                    adapterVideo = new AdapterVideo(beanVideo, lastItemReachedListener);
                    mRecyclerView.setAdapter(adapterVideo);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    txtError.setVisibility(View.GONE);
                }
            }
        }).execute();
    }

    private void showError(int message) {
        // Stops the spinner on every error path, including the offline one where no load ran.
        // INVISIBLE hides the list but keeps its space in the layout.
        swipeContainer.setRefreshing(false);
        txtError.setText(message);
        txtError.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Search Videos");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                // The trimmed text becomes VideoListActivity's keyword, which is sent as the
                // search query.
                intent.putExtra("keyword", s.trim());
                startActivity(intent);
                // Returning true marks the submit as handled, so SearchView does not run its
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing; only a submit opens the results screen.
                return false;
            }
        });
    }

    /**
     * Initializes the ads SDK with the app id and requests a banner. The view is made visible only
     * once an ad has loaded, and only if the fragment is still visible at that moment.
     */
    private void loadBannerAd() {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ad_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (FragmentVideo.this.isVisible()) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
