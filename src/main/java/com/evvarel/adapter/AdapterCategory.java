/*
 * Shows category images in a RecyclerView, keeps a full copy of the items for text search, and
 * opens ImagePreview for a tapped item after an interstitial ad. A tap stores its position in
 * item_pos and calls showInterstitial. If the ad requested at construction is ready, it is shown
 * and its close callback opens the preview; otherwise the preview opens at once. Both paths read
 * item_pos, so it must be set before showInterstitial runs.
 */
package com.evvarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evvarel.ImagePreview;
import com.evvarel.R;
import com.evvarel.model.BeanCategory;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.MyViewHolder> {

    public static final int AD_TYPE = 0;
    private static final int CONTENT_TYPE = 1;
    private final Context context;
    private final int resource;
    private InterstitialAd mInterstitialAd;
    /**
     * This is the same list object the caller passed in, so filter clears and refills the caller's
     * list too; listItemsCategory is the separate full copy that filtering reads from.
     */
    private ArrayList<BeanCategory> listItems = new ArrayList<>();
    private ArrayList<BeanCategory> listItemsCategory = new ArrayList<>();
    /**
     * Position of the last tapped card, shared by the click handler and the ad close callback.
     */
    private int item_pos = 0;

    public AdapterCategory(Context context, int resource, ArrayList<BeanCategory> listItems) {
        this.context = context;
        this.resource = resource;
        this.listItems = listItems;
        this.listItemsCategory.addAll(listItems);
        loadPopupAd();
    }

    @Override
    public int getItemViewType(int position) {
        // The first and last rows are AD_TYPE, so with three items positions 0 and 2 are AD_TYPE
        // and 1 is CONTENT_TYPE. onCreateViewHolder does not look at the type, so every row
        // inflates the same layout.
        return (position == 0 || position == listItems.size() - 1) ? AD_TYPE : CONTENT_TYPE;
    }

    @Override
    public AdapterCategory.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new AdapterCategory.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AdapterCategory.MyViewHolder holder, final int position) {

        ImageView imgCardCategory = holder.imgCardCategory;
        CardView card_view = holder.card_view;

        imgCardCategory.setImageResource(listItems.get(position).getImage());

        card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the bound position; filter triggers a full rebind, so
                // after filtering it refers to the new list.
                item_pos = position;
                showInterstitial();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Lower-cases the query and each name with the default locale, so a query of sea matches
     * Seasons. An empty query restores every item from the full copy, and a null query throws on
     * toLowerCase.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listItems.clear();
        if (charText.length() == 0) {
            listItems.addAll(listItemsCategory);
        } else {
            for (BeanCategory wp : listItemsCategory) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listItems.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        ImageView imgCardCategory;

        public MyViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            imgCardCategory = (ImageView) itemView.findViewById(R.id.imgCardCategory);
        }
    }


    private void loadPopupAd() {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Opens the preview only after the ad is dismissed, using the position stored at
                // tap time.
                startNewActivity(item_pos);
            }
        });
    }

    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startNewActivity(item_pos);
        }
    }

    private void startNewActivity(int position) {
        Intent intent = new Intent(context, ImagePreview.class);
        // Passes the image resource id, an int from getImage, under the key img_url.
        intent.putExtra("img_url", listItems.get(position).getImage());
        context.startActivity(intent);
    }
}
