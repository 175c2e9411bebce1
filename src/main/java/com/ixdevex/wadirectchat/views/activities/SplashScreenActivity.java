package com.ixdevex.wadirectchat.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.utils.CommonUtils;

/**
 * SplashScreenActivity
 * This activity shows the splash screen to the user
 * Only the HomeActivity is opened
 */
public class SplashScreenActivity extends AppCompatActivity {

    Activity mActivity;
    Context mContext;

    String TAG = "SplashScreenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and setContentView. A missing action bar
        // causes the exception, which is logged as an analytics event and ignored.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try { getSupportActionBar().hide(); } catch (Exception e) { CommonUtils.logCustomEvent(TAG, "Error", " Hide Actionbar " + e.getMessage()); }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mActivity = this;
        mContext = getApplicationContext();
        // HomeActivity starts at once, so the splash layout shows only until it is covered. The
        // splash finishes, so Back from home leaves the app.
        Intent intent = new Intent(mActivity, HomeActivity.class);
        startActivity(intent);
        finish();
        CommonUtils.logCustomEvent(TAG, "Message", "Splash Screen Opened" );
    }
}
