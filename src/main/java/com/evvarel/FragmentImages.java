/*
 * Shows a one-column grid of fixed drawable cards, chosen by the "type" argument, with a search
 * box in the options menu that filters the shown cards. onCreate reads the type, and onCreateView
 * builds the views. onResume fills listItems on its first run and attaches an AdapterCategory;
 * later resumes keep the existing list. Search text is trimmed and lowercased, stored in keyword
 * and passed to the adapter's filter. A banner ad is requested one second after the view is built.
 */
package com.evvarel;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.evvarel.adapter.AdapterCategory;
import com.evvarel.model.BeanCategory;
import com.evvarel.parsing.ConnectionDetector;
import com.evvarel.parsing.Constants;

import java.util.ArrayList;

public class FragmentImages extends Fragment {
    private static final String TAG = "FragmentImages";
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private View rootView;
    private SwipeRefreshLayout swipeContainer;
    private ArrayList<BeanCategory> listItems = new ArrayList<>();
    private ArrayList<BeanCategory> listItemsResult = new ArrayList<>();
    private ProgressBar progressCategory;
    private AdapterCategory adapterCategory;
    private SearchView searchView;
    private String keyword = "";
    AdView mAdView;
    /**
     * This default is replaced in onCreate by the "type" argument.
     */
    private String type = "exercise";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be present and must carry a "type" string, because loadItems
        // calls type.equals on this value.
        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_images, container, false);
        // Without this call onCreateOptionsMenu is never invoked, so no search box would appear.
        setHasOptionsMenu(true);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewCategory);
        progressCategory = (ProgressBar) rootView.findViewById(R.id.progressCategory);
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        mRecyclerView.setHasFixedSize(true);
        // A span count of 1 gives a single column, one card per row.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads only when nothing has been loaded yet; otherwise it just stops
                // the spinner.
                if (listItems.size() == 0) {
                    loadItems();
                } else {
                    swipeContainer.setRefreshing(false);
                }
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FragmentImages.this.isVisible()) {
                    loadBannerAd();
                }
            }
        }, 1000);
        return rootView;
    }

    /**
     * Clearing first makes a repeat call replace the cards instead of adding to them. Each type
     * maps to its own fixed set: "exercise" gives five cards, "yoga" gives two, and any other
     * value gives three.
     */
    private void loadItems() {
        listItems.clear();
        if (type.equals("exercise")) {
            listItems.add(new BeanCategory(R.drawable.a));
            listItems.add(new BeanCategory(R.drawable.b));
            listItems.add(new BeanCategory(R.drawable.c));
            listItems.add(new BeanCategory(R.drawable.d));
            listItems.add(new BeanCategory(R.drawable.e));
        } else if (type.equals("yoga")) {
            listItems.add(new BeanCategory(R.drawable.aa));
            listItems.add(new BeanCategory(R.drawable.bb));
        } else {
            listItems.add(new BeanCategory(R.drawable.aaa));
            listItems.add(new BeanCategory(R.drawable.bbb));
            listItems.add(new BeanCategory(R.drawable.ccc));
        }

        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        // The adapter is attached while the fragment is added, even before its view reaches a
        // window, as when a turned screen restores this fragment.
        if (isAdded()) {
            adapterCategory = new AdapterCategory(getActivity(), R.layout.card_image, listItems);
            mRecyclerView.setAdapter(adapterCategory);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint("Search Category");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // For example, a submitted "  Yoga " becomes "yoga". The adapter is still null if
                // the menu is built before onItemsLoadComplete runs, and filtering is skipped in
                // that case. Returning false lets the SearchView carry on with its default submit
                // handling.
                keyword = s.trim().toLowerCase();
                if (adapterCategory != null) {
                    adapterCategory.filter(keyword);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every change to the text, so clearing the box passes an empty
                // keyword to the adapter.
                keyword = newText.trim().toLowerCase();
                if (adapterCategory != null) {
                    adapterCategory.filter(keyword);
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // Each resume writes the current connection state into the shared static
        // Constants.IS_INTERNET flag.
        Constants.IS_INTERNET = cd.isConnectingToInternet();
        // Items load only while the list is empty, in practice on the first resume; later resumes
        // keep the list and adapter already attached.
        if (listItems.size() == 0) {
            loadItems();
        }
    }

    /**
     * A type of 0 gives a short snackbar and any other value a long one; this int parameter hides
     * the field of the same name. Nothing is shown once the fragment is off screen.
     */
    private void showError(String message, int type) {
        if (isVisible()) {
            if (type == 0) {
                Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void loadBannerAd() {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ad_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad view becomes visible only if loading succeeds while the fragment is still
                // on screen.
                if (FragmentImages.this.isVisible()) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
