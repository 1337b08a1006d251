/*
 * Binds saved favourite videos into RecyclerView cards: a title in a custom font, a Picasso-loaded
 * thumbnail with a placeholder, and the duration and counts as stored strings. Tapping the
 * thumbnail opens PlayVideo with the video's fields as intent extras. Tapping the share icon or
 * the share text sends a plain-text YouTube link through an ACTION_SEND intent. An interstitial ad
 * is requested when the adapter is built; its close callback and showInterstitial both open
 * PlayVideo for item_pos through startNewActivity. The list is held by reference, so changes the
 * caller makes appear after a notify call.
 */
package com.evvarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evvarel.PlayVideo;
import com.evvarel.R;
import com.evvarel.model.BeanFavourite;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterFavourite extends RecyclerView.Adapter<AdapterFavourite.MyViewHolder> {


    public static final int AD_TYPE = 0;
    private static final int CONTENT_TYPE = 1;
    private final Context context;
    private final int resource;
    private InterstitialAd mInterstitialAd;
    private ArrayList<BeanFavourite> listItems = new ArrayList<>();
    /**
     * Holds a position that the ad close callback and showInterstitial use to pick the item to
     * open.
     */
    private int item_pos = 0;

    public AdapterFavourite(Context context, int resource, ArrayList<BeanFavourite> listItems) {
        this.context = context;
        this.resource = resource;
        this.listItems = listItems;
        loadPopupAd();
    }

    @Override
    public int getItemViewType(int position) {
        // The first and last rows are AD_TYPE. onCreateViewHolder ignores the type, so both kinds
        // inflate the same resource layout.
        return (position == 0 || position == listItems.size() - 1) ? AD_TYPE : CONTENT_TYPE;
    }

    @Override
    public AdapterFavourite.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new AdapterFavourite.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AdapterFavourite.MyViewHolder holder, int item_pos) {
        // The parameter shadows the field, and copying it here makes the field follow the most
        // recently bound row.
        this.item_pos = item_pos;
        // Creates the font from assets on every bind, using the holder's context.
        Typeface custom_font = Typeface.createFromAsset(holder.mContext.getAssets(), "fonts/AndesCondensedBook.otf");

        final BeanFavourite details = listItems.get(item_pos);
        holder.mTitleText.setText(details.getTitle());
        holder.mTitleText.setTypeface(custom_font);

        // Picasso shows video_placeholder until the image at the address from getImage has loaded
        // into the thumbnail.
        Picasso.with(holder.mContext).load(details.getImage()).placeholder(R.drawable.video_placeholder).into(holder.mThumbnailImage);

        // Opens the player directly with all eight fields, including the thumbnail under image,
        // without going through the interstitial.
        holder.mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(context, PlayVideo.class);
                i.putExtra("title", details.getTitle());
                i.putExtra("description", details.getDescription());
                i.putExtra("duration", details.getDuration());
                i.putExtra("view_count", details.getView_count());
                i.putExtra("like_count", details.getLike_count());
                i.putExtra("dislike_count", details.getDislike_count());
                i.putExtra("video_id", details.getVideo_id());
                i.putExtra("image", details.getImage());
                context.startActivity(i);

            }
        });

        // One listener instance serves both the share icon and the share text, so the two act the
        // same. For a video id abc, the text is the watch URL ending in v=abc and the subject
        // quotes the title.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                Intent shareVideo = new Intent();
                shareVideo.setAction(Intent.ACTION_SEND);
                shareVideo.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + details.getTitle() + "\" on YouTube");
                shareVideo.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + details.getVideo_id());
                shareVideo.setType("text/plain");
                context.startActivity(shareVideo);

            }
        };

        holder.mShareIcon.setOnClickListener(onClickListener);
        holder.mShareText.setOnClickListener(onClickListener);

        holder.mDurationText.setText(details.getDuration());
        // Only the view count gets a views suffix; the like and dislike counts are shown as
        // stored.
        holder.mViewCountText.setText(details.getView_count() + " views");
        holder.mLikeCountText.setText(details.getLike_count());
        holder.mDislikeCountText.setText(details.getDislike_count());
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Context of the inflated row, used for assets and Picasso instead of the adapter's
         * context.
         */
        public final Context mContext;

        public final TextView mTitleText;
        public final TextView mDescriptionText;
        public final ImageView mThumbnailImage;

        public final ImageView mShareIcon;
        public final TextView mShareText;

        public final TextView mDurationText;
        public final TextView mViewCountText;
        public final TextView mLikeCountText;
        public final TextView mDislikeCountText;

        public MyViewHolder(View itemView) {
            super(itemView);

            mContext = itemView.getContext();

            mTitleText = (TextView) itemView.findViewById(R.id.video_title);
            mDescriptionText = (TextView) itemView.findViewById(R.id.video_description);
            mThumbnailImage = (ImageView) itemView.findViewById(R.id.video_thumbnail);

            mShareIcon = (ImageView) itemView.findViewById(R.id.video_share);
            mShareText = (TextView) itemView.findViewById(R.id.video_share_text);

            mDurationText = (TextView) itemView.findViewById(R.id.video_dutation_text);
            mViewCountText = (TextView) itemView.findViewById(R.id.video_view_count);
            mLikeCountText = (TextView) itemView.findViewById(R.id.video_like_count);
            mDislikeCountText = (TextView) itemView.findViewById(R.id.video_dislike_count);
        }
    }


    /**
     * Creates the interstitial with the ad unit id from string resources, requests one ad, and
     * registers a close listener that opens PlayVideo for item_pos.
     */
    private void loadPopupAd() {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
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

    /**
     * Builds the same extras as the thumbnail click except image, reading the item at the given
     * position; a position outside listItems throws IndexOutOfBoundsException.
     */
    private void startNewActivity(int position) {
        final BeanFavourite details = listItems.get(position);
        Intent i = new Intent(context, PlayVideo.class);
        i.putExtra("title", details.getTitle());
        i.putExtra("description", details.getDescription());
        i.putExtra("duration", details.getDuration());
        i.putExtra("view_count", details.getView_count());
        i.putExtra("like_count", details.getLike_count());
        i.putExtra("dislike_count", details.getDislike_count());
        i.putExtra("video_id", details.getVideo_id());
        context.startActivity(i);

    }
}
