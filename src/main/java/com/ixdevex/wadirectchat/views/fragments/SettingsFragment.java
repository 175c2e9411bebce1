/*
 * Shows two rows: one switches the app theme and one contacts support. Each tap logs an analytics
 * event, and opening the screen logs one too.
 */
package com.ixdevex.wadirectchat.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.utils.CommonUtils;

/**
 * Settings screen: switches the theme and opens an email to support.
 */
public class SettingsFragment extends Fragment {

    /**
     * The simple class name, used as the category of every event this screen logs.
     */
    String TAG = this.getClass().getSimpleName();
    LinearLayout theme, contactSupport;
    private Activity mActivity;
    private Context mContext;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured once per view; the click handlers use these instead of looking them up again.
        mActivity = getActivity();
        mContext = getContext();
        theme = view.findViewById(R.id.settings_theme);
        contactSupport = view.findViewById(R.id.settings_contact_support);

        theme.setOnClickListener(v -> {
            CommonUtils.setAppTheme(mContext);
            CommonUtils.logCustomEvent(TAG, "Settings", "Theme Clicked");
        });

        contactSupport.setOnClickListener(v -> {
            // The pro check runs on each tap, so it reflects the version at that moment.
            CommonUtils.contactSupport(mContext, mActivity, CommonUtils.isProVersion(mContext));
            CommonUtils.logCustomEvent(TAG, "Settings", "Contact Support Clicked");
        });

        // Logged every time the view is created, including when it is recreated after returning
        // from the back stack.
        CommonUtils.logCustomEvent(TAG, "Settings", "Settings Fragment Opened");
    }
}
