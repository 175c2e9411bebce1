package com.ixdevex.moreappslib.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevex.moreappslib.R;
import com.ixdevex.moreappslib.views.fragments.MoreAppsLibraryFragment;

/**
 * Shows the more-apps list by hosting MoreAppsLibraryFragment.
 */
public class MoreAppsLibraryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_apps_library_activity);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.more_apps_fragment_container, new MoreAppsLibraryFragment())
                    .commit();
        }
    }
}
