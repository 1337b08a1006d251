/*
 * Turns YouTube Data API Video objects held in a BeanVideo into cards. Each card shows the title,
 * the high-resolution thumbnail, a formatted duration and grouped view, like and dislike counts.
 * Tapping the thumbnail opens PlayVideo with the same values as extras, and the share controls
 * send a YouTube watch link. When the last row is bound and the BeanVideo still has a next page
 * token, the constructor's listener is called with that position and token so the caller can fetch
 * more. Each constructor sets only one of the two listener fields, and onBindViewHolder checks
 * both, so only the one supplied is notified.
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

import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.evvarel.FragmentVideo;
import com.evvarel.PlayVideo;
import com.evvarel.R;
import com.evvarel.VideoListActivity;
import com.evvarel.model.BeanVideo;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class AdapterVideo extends RecyclerView.Adapter<AdapterVideo.ViewHolder> {

    /**
     * Groups digits by thousands, so a count of 1234567 prints as 1,234,567 and 999 stays 999.
     */
    private static final DecimalFormat sFormatter = new DecimalFormat("#,###,###");

    private BeanVideo mVideo;
    /**
     * Set by the FragmentVideo constructor; null when the adapter was built for VideoListActivity.
     */
    private FragmentVideo.LastItemReachedListener mListener;
    /**
     * Set by the VideoListActivity constructor; null when the adapter was built for FragmentVideo.
     */
    private VideoListActivity.LastItemReachedListener mListener2;

    private Context context;

    public AdapterVideo(BeanVideo videoItems, FragmentVideo.LastItemReachedListener listener) {
        mVideo = videoItems;
        mListener = listener;
    }

    public AdapterVideo(BeanVideo videoItems, VideoListActivity.LastItemReachedListener listener) {
        mVideo = videoItems;
        mListener2 = listener;
    }

    @Override
    public AdapterVideo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Keeps the parent's context in a field; binding itself uses each holder's own mContext.
        context = parent.getContext();

        View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false);
        return new ViewHolder(videoView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Skips binding when there are no videos, leaving the row's views as they were.
        if (mVideo.size() == 0) {
            return;
        }

        // Snippet and contentDetails are dereferenced below without null checks, so each video
        // must include them. Statistics may be null and is handled separately.
        final Video video = mVideo.get(position);
        final VideoSnippet videoSnippet = video.getSnippet();
        final VideoContentDetails videoContentDetails = video.getContentDetails();
        final VideoStatistics videoStatistics = video.getStatistics();


        Typeface custom_font = Typeface.createFromAsset(holder.mContext.getAssets(), "fonts/AndesCondensedBook.otf");
        holder.mTitleText.setText(videoSnippet.getTitle());
        holder.mTitleText.setTypeface(custom_font);

        // Uses the high-resolution thumbnail URL, so getThumbnails and getHigh must both be
        // present.
        Picasso.with(holder.mContext).load(videoSnippet.getThumbnails().getHigh().getUrl()).placeholder(R.drawable.video_placeholder).into(holder.mThumbnailImage);

        holder.mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(holder.mContext, PlayVideo.class);
                intent.putExtra("title", videoSnippet.getTitle());
                intent.putExtra("description", videoSnippet.getDescription());
                // Formats the duration the same way as the card does.
                intent.putExtra("duration", parseDuration(videoContentDetails.getDuration()));
                // The extras mirror the card: formatted counts, or 0 when a count is missing. When
                // the whole statistics block is absent, view_count is empty and likes and dislikes
                // are N/A.
                if (videoStatistics != null) {
                    if (videoStatistics.getViewCount() != null) {
                        intent.putExtra("view_count", sFormatter.format(videoStatistics.getViewCount()));
                    } else {
                        intent.putExtra("view_count", "0");
                    }
                    if (videoStatistics.getLikeCount() != null) {
                        intent.putExtra("like_count", sFormatter.format(videoStatistics.getLikeCount()));
                    } else {
                        intent.putExtra("like_count", "0");
                    }
                    if (videoStatistics.getDislikeCount() != null) {
                        intent.putExtra("dislike_count", sFormatter.format(videoStatistics.getDislikeCount()));
                    } else {
                        intent.putExtra("dislike_count", "0");
                    }

                } else {
                    intent.putExtra("view_count", "");
                    intent.putExtra("like_count", "N/A");
                    intent.putExtra("dislike_count", "N/A");
                }
                intent.putExtra("image", videoSnippet.getThumbnails().getHigh().getUrl());
                intent.putExtra("video_id", video.getId());
                holder.mContext.startActivity(intent);
            }
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                Intent shareVideo = new Intent();
                shareVideo.setAction(Intent.ACTION_SEND);
                shareVideo.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + videoSnippet.getTitle() + "\" on YouTube");
                // Builds the watch link from the API video id, for example v=abc for id abc.
                shareVideo.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + video.getId());
                shareVideo.setType("text/plain");
                holder.mContext.startActivity(shareVideo);

            }
        };

        holder.mShareIcon.setOnClickListener(onClickListener);
        holder.mShareText.setOnClickListener(onClickListener);

        holder.mDurationText.setText(parseDuration(videoContentDetails.getDuration()));

        // Sets the view count to VISIBLE again whenever statistics exist. Without that call, a
        // recycled row that was hidden for a video without statistics would stay hidden.
        if (videoStatistics != null) {
            holder.mViewCountText.setVisibility(View.VISIBLE);
            if (videoStatistics.getViewCount() != null) {
                holder.mViewCountText.setText(sFormatter.format(videoStatistics.getViewCount()) + " views");
            } else {
                holder.mViewCountText.setText("0 views");
            }
            if (videoStatistics.getLikeCount() != null) {
                holder.mLikeCountText.setText(sFormatter.format(videoStatistics.getLikeCount()));
            } else {
                holder.mLikeCountText.setText("0");
            }
            if (videoStatistics.getDislikeCount() != null) {
                holder.mDislikeCountText.setText(sFormatter.format(videoStatistics.getDislikeCount()));
            } else {
                holder.mDislikeCountText.setText("0");
            }

        } else {
            holder.mViewCountText.setVisibility(View.GONE);
            holder.mLikeCountText.setText("N/A");
            holder.mDislikeCountText.setText("N/A");
        }

        // Fires only on the last position and only when another page exists. With 20 videos and a
        // token, binding position 19 posts onLastItem(19, token); a null or empty token ends
        // paging.
        if (mListener != null) {
            final String nextPageToken = mVideo.getNextPageToken();
            if (!isEmpty(nextPageToken)) {
                if (position == mVideo.size() - 1) {

                    // Notify the listener after the current bind has finished
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLastItem(position, nextPageToken);
                        }
                    });

                }
            }
        }

        // Same check for the activity listener; position and token are captured as final values
        // for the posted Runnable.
        if (mListener2 != null) {
            final String nextPageToken = mVideo.getNextPageToken();
            if (!isEmpty(nextPageToken)) {
                if (position == mVideo.size() - 1) {

                    // Notify the listener after the current bind has finished
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener2.onLastItem(position, nextPageToken);
                        }
                    });

                }
            }
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the BeanVideo directly, so the caller must notify the adapter
        // after adding a page.
        return mVideo.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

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

        public ViewHolder(View itemView) {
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
     * Treats null and zero-length tokens alike.
     */
    private boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }


    // Turns an ISO 8601 duration such as "PT4M13S" into "4:13", and "PT1H2M3S" into "1:02:03"
    private String parseDuration(String duration) {
        // Expects a non-null value that starts with "PT" followed by hours, minutes and/or seconds.
        String value = "";
        boolean second = false, minute = false;

        // The PT prefix means a real S or M designator can never sit at index 0, so a result above
        // 0 means it is present.
        if (duration.indexOf('S') > 0) {
            second = true;
        }
        if (duration.indexOf('M') > 0) {
            minute = true;
        }

        if (second) {
            // Drops the PT prefix and, when seconds are present, the trailing S: PT4M13S leaves
            // 4M13, and PT5M leaves 5M.
            value = duration.substring(2, duration.length() - 1);
        } else {
            value = duration.substring(2, duration.length());
        }

        String hourValue = "";
        if (value.indexOf('H') > 0) {
            // "1H2M3" gives the hour "1:" and leaves "2M3".
            hourValue = value.substring(0, value.indexOf('H')) + ":";
            value = value.substring(value.indexOf('H') + 1);
        }

        // These defaults fill any absent part: PT45S becomes 0:45 and PT5M becomes 5:00.
        String minuteValue = "0";
        String secondValue = "00";

        if (minute && second) {
            // Splitting 4M13 on M gives 4 and 13.
            minuteValue = value.split("M")[0];
            secondValue = value.split("M")[1];
        } else if (minute) {
            // With no seconds the value still ends in M, so the text before it is the minutes.
            minuteValue = value.substring(0, value.indexOf('M'));
        } else if (second) {
            secondValue = value;
        }

        // Pads seconds to two digits, so PT7S gives 0:07.
        if (secondValue.length() == 1) {
            secondValue = "0" + secondValue;
        }

        // Pads single-digit minutes after an hour, e.g. "PT1H2M3S" becomes "1:02:03".
        if (hourValue.length() > 0 && minuteValue.length() == 1) {
            minuteValue = "0" + minuteValue;
        }

        // An hour-only value such as PT1H gives 1: plus the padded minutes 00 and seconds 00,
        // which is 1:00:00.
        return hourValue + minuteValue + ":" + secondValue;
    }

}
