/*
 * Shows the videos saved in the favourites database as a vertical list. The list is reloaded from
 * DBConnection on every resume, so rows added or removed elsewhere appear when the user comes
 * back. onCreateView must run before onResume, because it creates the database helper and the
 * views that loadItems uses. A banner ad is requested one second after the view is built.
 * Pull-to-refresh only stops its spinner, since resuming already refreshes the list.
 */
package com.evvarel;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.evvarel.adapter.AdapterFavourite;
import com.evvarel.model.BeanFavourite;

import java.util.ArrayList;

public class FragmentFavourite extends Fragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<BeanFavourite> listItems = new ArrayList<>();
    private AdapterFavourite adapterFavourite;
    private SwipeRefreshLayout swipeContainer;
    private TextView txtError;
    private DBConnection dbConnection;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        dbConnection = new DBConnection(getActivity());
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewVideo);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        txtError = (TextView) rootView.findViewById(R.id.txtError);
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The delayed ad load checks isVisible because the fragment may have left the screen
        // during the one second wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FragmentFavourite.this.isVisible()) {
                    loadBannerAd();
                }

            }
        }, 1000);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(false);
            }
        });
        return rootView;
    }

    private void loadBannerAd() {
        // The ad view is made visible only when a load succeeds while the fragment is still
        // visible; otherwise it keeps the visibility its layout gives it.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ad_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (FragmentFavourite.this.isVisible()) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadItems();
    }

    /**
     * Each query result gets a fresh adapter. With no rows, the list is hidden and txtError is
     * shown instead, and any adapter from an earlier load stays attached to the hidden list.
     */
    private void loadItems() {
        listItems = dbConnection.getFavourites();
        if (listItems.size() > 0) {
            txtError.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            adapterFavourite = new AdapterFavourite(getActivity(), R.layout.card_video, listItems);
            mRecyclerView.setAdapter(adapterFavourite);
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
            txtError.setVisibility(View.VISIBLE);
        }
    }
}
