/*
 * Plays one video and toggles it as a favourite. All details arrive as string extras; they fill
 * the text views, and on an add they are copied, together with the otherwise unshown "image"
 * extra, into a BeanFavourite. The WebView loads the embed page for the id with JavaScript
 * enabled, which the embedded player needs. The button label reflects whether DBConnection holds
 * the id, and every click asks the database again rather than trusting the label.
 */
package com.evvarel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evvarel.model.BeanFavourite;

/**
 * Shows a video's details from the adapters' extras, plays it through the YouTube embed page and
 * adds it to or removes it from the favourites.
 */
public class PlayVideo extends AppCompatActivity {
    private DBConnection dbConnection;
    private Button btnFavourite;
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        final Intent intent = getIntent();
        // Kept in a field because the initial check and the click listener both use it.
        videoId = intent.getStringExtra("video_id");
        // Each text view takes its extra as is; a missing count extra shows as "null views"
        // because string concatenation renders null that way.
        setTitle(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.txtTitle)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.txtDescription)).setText(intent.getStringExtra("description"));
        ((TextView) findViewById(R.id.txtDuration)).setText(intent.getStringExtra("duration"));
        ((TextView) findViewById(R.id.txtViewCount)).setText(intent.getStringExtra("view_count") + " views");
        ((TextView) findViewById(R.id.txtLikeCount)).setText(intent.getStringExtra("like_count") + " likes");
        ((TextView) findViewById(R.id.txtDislikeCount)).setText(intent.getStringExtra("dislike_count") + " dislikes");

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a chrome client, WebView ignores page requests such as entering full screen.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + videoId);

        dbConnection = new DBConnection(this);
        btnFavourite = (Button) findViewById(R.id.btnFavourite);
        // The label starts from what is stored, so reopening an already saved video shows the
        // remove text.
        showFavourite(dbConnection.checkIsFav(videoId));
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reading the database keeps the toggle correct even if the stored state
                // changed while this screen was open.
                if (dbConnection.checkIsFav(videoId)) {
                    dbConnection.removedFromFav(videoId);
                    showFavourite(false);
                } else {
                    // The intent is final so the listener can read the extras at click time. All
                    // eight arguments are Strings, so their order must match BeanFavourite's
                    // constructor by hand.
                    dbConnection.addToFav(new BeanFavourite(videoId, intent.getStringExtra("title"),
                            intent.getStringExtra("description"), intent.getStringExtra("duration"),
                            intent.getStringExtra("view_count"), intent.getStringExtra("like_count"),
                            intent.getStringExtra("dislike_count"), intent.getStringExtra("image")));
                    showFavourite(true);
                }
            }
        });
    }

    private void showFavourite(boolean isFav) {
        btnFavourite.setText(isFav ? R.string.remove_from_favourites : R.string.add_to_favourites);
    }
}
