/*
 * Hosts five screens behind a TabLayout, swapping one fragment at a time into R.id.container.
 * Every tab selection builds a new fragment. Position 0 gets FragmentVideo, the last position gets
 * FragmentFavourite, and each tab between gets a FragmentImages whose "type" argument is the
 * lowercased tab text.
 */
package com.evvarel;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: one tab per screen over a fragment container, Videos first.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * showTab maps positions through this order, treating index 0 and the last index specially, so
     * inserting a tab moves which position means favourites.
     */
    private static final String[] TABS = {"Videos", "Exercise", "Yoga", "Diet", "Favourites"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        for (String tab : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // On recreation the fragment manager restores the fragment that was shown, so replacing it
        // here would throw that fragment away.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    private void showTab(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new FragmentVideo();
        } else if (position == TABS.length - 1) {
            fragment = new FragmentFavourite();
        } else {
            Bundle args = new Bundle();
            // Example: position 2 gives "yoga", and position 3 gives "diet".
            args.putString("type", TABS[position].toLowerCase());
            fragment = new FragmentImages();
            fragment.setArguments(args);
        }
        // replace removes the current fragment, so each switch starts the new screen from scratch.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
