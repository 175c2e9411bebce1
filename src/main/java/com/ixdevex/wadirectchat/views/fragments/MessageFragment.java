package com.ixdevex.wadirectchat.views.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.hbb20.CountryCodePicker;
import com.ixdevex.moreappslib.views.activities.MoreAppsLibraryActivity;
import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.adapters.CallLogAdapter;
import com.ixdevex.wadirectchat.database.DatabaseHandler;
import com.ixdevex.wadirectchat.interfaces.CallLogDetailsInterface;
import com.ixdevex.wadirectchat.models.CallLogDetails;
import com.ixdevex.wadirectchat.models.MessageDetails;
import com.ixdevex.wadirectchat.utils.CommonUtils;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageFragment extends Fragment implements CallLogDetailsInterface {

    /**
     * The simple class name, passed as the first argument to every logCustomEvent call in this
     * class.
     */
    String TAG = this.getClass().getSimpleName();

    TextInputLayout messageLayout, numberLayout;
    RelativeLayout callLog, theme, container;
    TextInputEditText phoneNumberEditText, messageEditText;
    Context mContext;
    Activity mActivity;
    Resources resources;
    AlertDialog dialog;
    Dialog qurekaLitePopup;
    MaterialCardView moreApps;
    MaterialCardView qurekaLite;
    MaterialTextView qurekaLiteTitle;
    MaterialTextView qurekaLiteDescription;
    /**
     * The request code that onActivityResult matches. The call-log dialog is built only when a
     * result with this code arrives and READ_CALL_LOG is granted.
     */
    private static final int REQUEST_PERMISSION_CALL_LOGS = 2507;
    ExtendedFloatingActionButton sendMessage;
    CountryCodePicker countryCodePicker;
    CallLogAdapter callLogAdapter;
    /**
     * Final, so each CallLogAdapter created in getCallLogDetails is handed this same list object,
     * and checkCallLogs appends rows to it.
     */
    private final List<CallLogDetails> callLogDetailsList = new ArrayList<>();
    /**
     * The ImageView inside qurekaLitePopup. It is bound in initQurekaLitePopup and loaded in
     * loadQurekaLitePopupImage, so initQurekaLitePopup must run first.
     */
    AppCompatImageView image;

    public MessageFragment() {
        // Required empty public constructor
    }

    /**
     * Only inflates the layout; all view binding and listeners wait for onViewCreated, when the
     * view hierarchy exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //setting objects and initialing views
        mContext = getContext();
        // Cached because the click listeners, dialogs and the remote-config callback all use these
        // references after this method returns.
        mActivity = getActivity();
        resources = mContext.getResources();
        countryCodePicker = view.findViewById(R.id.cpp);
        phoneNumberEditText = view.findViewById(R.id.whatsapp_number);
        sendMessage = view.findViewById(R.id.send_message_button);
        messageEditText = view.findViewById(R.id.user_message_edit_text);
        callLog = view.findViewById(R.id.call_log_details);
        theme = view.findViewById(R.id.theme);
        container = view.findViewById(R.id.container);
        moreApps = view.findViewById(R.id.more_apps);
        qurekaLite = view.findViewById(R.id.qureka_lite);
        qurekaLiteTitle = view.findViewById(R.id.qureka_lite_button_title);
        qurekaLiteDescription = view.findViewById(R.id.qureka_lite_button_description);
        numberLayout = view.findViewById(R.id.input_layout_number);
        messageLayout = view.findViewById(R.id.input_layout_message);

        //auto-detecting the country
        countryCodePicker.setAutoDetectedCountry(true);

        // When the fragment is opened with arguments, the form is prefilled from the keys
        // new_country_code, new_number and new_message. The country code is a dialing code in text
        // form, so "91" becomes setCountryForPhoneCode(91).
        if(getArguments()!=null){
            String countryCode = getArguments().getString("new_country_code");
            String phoneNumber = getArguments().getString("new_number");
            String message = getArguments().getString("new_message");
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(countryCode));
            phoneNumberEditText.setText(phoneNumber);
            messageEditText.setText(message);
        }

        // Reads the trimmed fields, gets a status of 0, 1 or 2 from getValidationStatus and lets
        // completeValidation act on it. The click is logged whatever the outcome.
        sendMessage.setOnClickListener(v -> {
            //getting strings from user
            String number = phoneNumberEditText.getText().toString().trim();
            String message = messageEditText.getText().toString().trim();
            String countryCode = countryCodePicker.getSelectedCountryCode();

            //validating strings
            int validation = getValidationStatus(number,countryCode);

            //checking for validation and showing error messages
            completeValidation(validation, number, countryCode,message);

            CommonUtils.logCustomEvent(TAG,"Message","Send Message Clicked");
        });

        // Starts an implicit view intent with the MIME type vnd.android.cursor.dir/calls, which
        // opens whichever activity handles the call list. This is separate from the in-app
        // call-log dialog.
        callLog.setOnClickListener(v -> {
            Intent callLogIntent = new Intent();
            callLogIntent.setAction(Intent.ACTION_VIEW);
            callLogIntent.setType("vnd.android.cursor.dir/calls");
            startActivity(callLogIntent);
            CommonUtils.logCustomEvent(TAG,"Message","Call Logs Clicked");
        });

        moreApps.setOnClickListener(view1 -> {
            Intent intent = new Intent(mActivity, MoreAppsLibraryActivity.class);
            startActivity(intent);
            CommonUtils.logCustomEvent(TAG,"Message","More Apps Clicked");
        });

        theme.setOnClickListener(v-> {
            CommonUtils.setAppTheme(mContext);
        });

        // setSystemUiVisibility(0) clears every flag on container, including
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so status bar icons draw light against colorPrimary.
        // Both the light flag and this override need API 23, hence the version check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            container.setSystemUiVisibility(0);
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
        }

        //init qureka lite popup
        initQurekaLitePopup();

        //init firebase remote config for popup and cards
        initFirebaseRemoteConfig();

        CommonUtils.logCustomEvent(TAG,"Message","Message Fragment Opened");
    }

    /**
     * Defaults come from R.xml.remote_config_defaults and are returned while no fetched value is
     * active. A minimum interval of 3600 seconds means a fetch within one hour of the last one
     * reuses cached values. Because the listener is tied to mActivity, Tasks removes it when the
     * activity stops.
     */
    private void initFirebaseRemoteConfig(){
        //initializing the firebase remote config for qureka lite promotion
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(mActivity, task -> handleQurekaLite(task, remoteConfig));
    }

    /*
    method gets the validation status:
    0 when the number is valid, 1 on validation errors, 2 when WhatsApp is not installed.
    * */
    public int getValidationStatus(String phoneNumber, String countryCode) {

        //to check for validation errors and get the parameters to be sent to whatsapp
        return isValidFields(phoneNumber, countryCode);
    }

    /*
    Shows the errors to user for different validations
    and also opens WhatsApp
    * */
    public void completeValidation(int validation, String number, String countryCode, String message){
        //checking for validation and showing error messages
        if(validation==0){

            // Status 1 needs no branch here, because isValidFields has already put the error on
            // numberLayout and moved focus there.
            openWhatsApp(countryCode,number, message);
            CommonUtils.logCustomEvent(TAG,"Validation","No Errors");
        } else if(validation ==2){
            //open the apps play Store page in playstore app
            CommonUtils.openPlayStoreWithPackageName(mContext,"com.whatsapp",mContext.getResources());
            // On status 2 the store page for com.whatsapp has just been opened, and the toast
            // tells the user why.
            Toast.makeText(mActivity, resources.getString(R.string.whats_app_not_installed),Toast.LENGTH_LONG).show();
            CommonUtils.logCustomEvent(TAG,"Message","WhatsApp not installed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is checked again on return instead of trusting resultCode. The dialog is
        // built only if READ_CALL_LOG is now granted, otherwise a toast is shown. The general
        // "Coming from app settings" event is logged in both cases.
        if(requestCode==REQUEST_PERMISSION_CALL_LOGS){
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CALL_LOG)
                    == PackageManager.PERMISSION_GRANTED) {
                // permission is granted, get the call logs
                getCallLogDetails();
                CommonUtils.logCustomEvent(TAG,"Permission","Coming from app settings and permission enabled");
            } else {
                Toast.makeText(mContext,mContext.getResources().getString(R.string.call_log_permission_denied),
                Toast.LENGTH_SHORT).show();
                CommonUtils.logCustomEvent(TAG,"Permission","Coming from app settings but permission still not enabled");
            }
            CommonUtils.logCustomEvent(TAG,"Permission","Coming from app settings");
        }
    }

    /**
     * Inflates call_log_details, sets up the RecyclerView, builds the AlertDialog, then fills the
     * list and shows the dialog.
     */
    @SuppressLint("MissingPermission")
    private void getCallLogDetails() {
        // Get an instance of the LayoutInflater service
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout
        View dialogView = inflater.inflate(R.layout.call_log_details, null);

        // Initialize the RecyclerView
        RecyclerView callLogRecyclerView = dialogView.findViewById(R.id.call_log_recycler_view);

        RelativeLayout close = dialogView.findViewById(R.id.close_button);

        // Set the LayoutManager for the RecyclerView
        callLogRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Set the default animator for the RecyclerView
        callLogRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Create the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        builder.setCancelable(true);
        // Kept in a field so the close button and onItemSelected can both dismiss it. With
        // setCancelable(true), back and outside taps close it too.
        dialog = builder.create();

        // Set the adapter for the RecyclerView
        callLogAdapter = new CallLogAdapter(callLogDetailsList, mContext, this);
        // callLogAdapter is assigned just above, before checkCallLogs runs, because checkCallLogs
        // calls notifyItemInserted on it for every row.
        callLogRecyclerView.setAdapter(callLogAdapter);

        // Check the call logs
        checkCallLogs();

        // Only closes the dialog and logs it; the call-log rows stay in callLogDetailsList.
        close.setOnClickListener(view -> {
            //dismiss the alert
            dialog.dismiss();
            CommonUtils.logCustomEvent(TAG,"Permission","Call logs dismissed");
        });

        // Show the AlertDialog
        dialog.show();
    }

    /**
     * Queries CallLog.Calls with every column. The sort string "date DESC limit 200;" orders the
     * newest calls first and carries a limit, so at most 200 rows come back.
     */
    private void checkCallLogs() {
        // query call log db
        Cursor cursor = mActivity.getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, null, null, null,
                        CallLog.Calls.DATE + " DESC limit 200;");
        // get column number indexes
        int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        // Column indexes are looked up once, before the loop, and reused for every row.
        int type = cursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = cursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);
        // loop through cursor
        while (cursor.moveToNext()) {
            //setting values
            String phNumber = cursor.getString(number);
            String callType = cursor.getString(type);
            String callDate = cursor.getString(date);
            String callDuration = cursor.getString(duration);
            //setting icons according to lists
            int iconInt = R.drawable.ic_call_received;
            // TYPE is read as a string and matched against platform call-type values. "2"
            // (outgoing) gets the outgoing icon. "3" (missed), "5" (rejected) and "6" (blocked)
            // fall through to the missed icon. Anything else, such as "1" (incoming) or "4"
            // (voicemail), keeps the received icon set just above.
            switch (callType) {
                case "2":
                    //outgoing calls
                    iconInt = R.drawable.ic_call_outgoing;
                    break;
                case "3":
                    //missed calls
                case "5":
                    //rejected calls
                case "6":
                    //setting as missed call
                    iconInt = R.drawable.ic_call_missed;
                    break;
            }
            //setting values
            CallLogDetails callLogDetails = new CallLogDetails(phNumber,
                    CommonUtils.getDate(Long.parseLong(callDate),"dd MMM yyyy hh:mm a"),
                    iconInt,
                    CommonUtils.getCallDuration(callDuration));
            // DATE holds epoch milliseconds, parsed with Long.parseLong and formatted as "dd MMM
            // yyyy hh:mm a" (12-hour clock with AM/PM). DURATION is passed to getCallDuration as
            // the raw string. Each row is appended and its single insert position is notified.
            callLogDetailsList.add(callLogDetails);
            callLogAdapter.notifyItemInserted(callLogDetailsList.size() - 1);
        }
        //close cursor
        cursor.close();
        CommonUtils.logCustomEvent(TAG,"Message","Call Logs showed");
    }

    //checks for validation for not empty fields and errors and
    // whether whatsApp is installed or not and return accordingly
    private int isValidFields(String number, String countryCode) {

        //to check whatsApp installed or not
        boolean isWhatsAppInstalled = CommonUtils.isAppInstalled(mContext,"com.whatsapp")||CommonUtils.isAppInstalled(mContext,"com.whatsapp.w4b");
        // The install check comes first and covers both com.whatsapp and com.whatsapp.w4b. If
        // neither is present the result is 2 and no field error is shown, even for an empty
        // number. An empty number or one rejected by validatePhoneNumber sets the error, focuses
        // numberLayout and gives 1. A number that passes clears the error and focus and gives 0.
        boolean isValidated;
        if(isWhatsAppInstalled){

            //checking for empty fields
            if (number.isEmpty()) {
                numberLayout.setErrorEnabled(true);
                numberLayout.setError(resources.getString(R.string.number_empty));
                numberLayout.requestFocus();
                isValidated=false;
                CommonUtils.logCustomEvent(TAG,"Validation","Phone number is empty");
            }else if(!validatePhoneNumber(countryCode, number)){
                numberLayout.setErrorEnabled(true);
                numberLayout.setError(resources.getString(R.string.invalid_number));
                numberLayout.requestFocus();
                isValidated=false;
                CommonUtils.logCustomEvent(TAG,"Validation","Phone number is not valid");
            } else {
                isValidated=true;
            }
            /*
            Final check: once the number passes validation
             * the earlier errors are cleared.
             * */
            if(isValidated){
                // clears any focus and errors
                numberLayout.clearFocus();
                numberLayout.setErrorEnabled(false);
                phoneNumberEditText.clearFocus();

                return 0;
            }else{
                return 1;
            }
        }else{
            return 2;
        }
    }

    /**
     * Parsing with an empty region only succeeds for numbers in international form, starting with
     * + and a country code. Those fill the picker with the country code and the field with the
     * national number; as a long, that number carries no leading zero. Any other form throws
     * NumberParseException: the picker falls back to its default country and the raw text is put
     * in the field. Either way the checks run again to show errors.
     */
    @Override
    public void onItemSelected(String phoneNumber) {
        //dismiss alert
        dialog.cancel();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(mContext);
        try {
            Phonenumber.PhoneNumber parsedNumber = phoneNumberUtil.parse(phoneNumber, "");
            long nationalNumber = parsedNumber.getNationalNumber();
            int countryCode = parsedNumber.getCountryCode();
            countryCodePicker.setCountryForPhoneCode(countryCode);
            phoneNumberEditText.setText(String.valueOf(nationalNumber));

            selectCallLogValidation();

        } catch (NumberParseException e) {
            //falling back to the default country code
            countryCodePicker.setCountryForPhoneCode(countryCodePicker.getDefaultCountryCodeAsInt());
            phoneNumberEditText.setText(phoneNumber);

            selectCallLogValidation();
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The returned status is discarded. This call only shows or clears the field error and never
     * opens WhatsApp.
     */
    public void selectCallLogValidation(){
        //checking for validation and showing error messages
        isValidFields(phoneNumberEditText.getText().toString().trim(),
                countryCodePicker.getSelectedCountryCode());
    }

    /*
    Making whatsapp intent to send message to whatsapp
    * */
    private void openWhatsApp(String countryCode, String number, String message) {
        // The history row is written before the launch is attempted. Its medium is "WhatsApp", its
        // status "Sent" and its timestamp the current epoch milliseconds as a string.
        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
        MessageDetails messageDetails = new MessageDetails(countryCodePicker.getSelectedCountryName(),
                countryCode, number, message,
                "WhatsApp", "Sent",String.valueOf(System.currentTimeMillis()));

        databaseHandler.addMessageDetails(messageDetails);

        try {
            // URLEncoder with UTF-8 turns spaces into '+' and escapes reserved characters, so "hi
            // there" becomes "hi+there". The phone parameter is the dialing code followed by the
            // digits, with no plus sign.
            String encodedMessage = URLEncoder.encode(message, "UTF-8"); // fix for space on message
            // Using the "whatsapp://send/" scheme
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setData(Uri.parse("whatsapp://send/?text="+encodedMessage+"&phone="+countryCode+number));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // createChooser lets the user pick among every app that handles the whatsapp scheme.
            // Any exception from encoding or starting the intent only shows a toast.
            startActivity(Intent.createChooser(mIntent, mContext.getResources().getString(R.string.chooser_open_with)));
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
        }

        // Focus is cleared on both fields and their layouts, so returning to the screen does not
        // land on an input.
        phoneNumberEditText.clearFocus();
        numberLayout.clearFocus();
        messageEditText.clearFocus();
        messageLayout.clearFocus();

        CommonUtils.logCustomEvent(TAG,"Message","WhatsApp Opened");

        if(message.isEmpty()){
            CommonUtils.logCustomEvent(TAG,"Message","Empty message sent to WhatsApp contact");
        }
    }

    /**
     * Maps the dialing code to its main region through libphonenumber, so 1 maps to "US", then
     * parses the digits relative to that region. isValidNumber then checks the parsed number's
     * length and prefix against that region's numbering plan.
     */
    private boolean validatePhoneNumber(String countryCode, String phoneNumber) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(mContext);
        String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
        Phonenumber.PhoneNumber parsedPhoneNumber = null;
        try {
            parsedPhoneNumber = phoneNumberUtil.parse(phoneNumber, regionCode);
        } catch (NumberParseException e) {
            // A number that can't be parsed at all, such as a single digit, is not valid.
            return false;
        }

        return phoneNumberUtil.isValidNumber(parsedPhoneNumber);
    }

    /**
     * Method to set the visibility of more apps and qureka lite cards
     * according to the users pro status and the remote config,
     * and to show the qureka lite popup when it is enabled.
     */
    private void handleQurekaLite(Task<Boolean> task, FirebaseRemoteConfig remoteConfig) {

        /*
        remote config part to toggle qureka lite card
        * */
        if(CommonUtils.isProVersion(mContext)||!task.isSuccessful()
                || !remoteConfig.getBoolean("show_qureka_lite")
                || !remoteConfig.getBoolean("show_qureka_lite_button")){
            //if failed to fetch
            //or not enabled from remote config
            moreApps.setVisibility(View.VISIBLE);
            // This branch runs when the user is pro, the fetch failed, or either show_qureka_lite
            // or show_qureka_lite_button is false. All four conditions must pass for the
            // qurekaLite card to replace moreApps.
            qurekaLite.setVisibility(View.GONE);
        }else{
            moreApps.setVisibility(View.GONE);
            qurekaLite.setVisibility(View.VISIBLE);
            qurekaLiteTitle.setText(remoteConfig.getString("qureka_lite_button_title"));
            qurekaLiteDescription.setText(remoteConfig.getString("qureka_lite_button_description"));
            // The URL is read from remoteConfig at click time, not when the card is set up.
            qurekaLite.setOnClickListener(view -> {
                String url = remoteConfig.getString("qureka_lite_url");
                CommonUtils.openLinkInBrowser(mContext,url);
            });
        }

        /**
         * remote config part for qureka popup
         * */
        if(task.isSuccessful()&&remoteConfig.getBoolean("show_qureka_lite")
                && remoteConfig.getBoolean("show_qureka_lite_popup")
                && CommonUtils.shouldShowQurekaPopup(mContext,
                remoteConfig.getLong("qureka_lite_popup_time_difference"))){

            //getting the image source from firebase
            try {
                //getting popup image details
                List<String> imageList = new ArrayList<>();
                // The popup needs a successful fetch, both show_qureka_lite and
                // show_qureka_lite_popup set to true, and shouldShowQurekaPopup passing for the
                // configured time difference. qureka_lite_popup_images is parsed as a JSON array
                // of strings, and each entry is appended to qureka_lite_popup_image_base.
                JSONArray jsonArray = new JSONArray(remoteConfig.getString("qureka_lite_popup_images"));

                // get the images from the remote config
                for (int i = 0; i < jsonArray.length(); i++) {
                    String image = jsonArray.getString(i);
                    imageList.add(image);
                }

                Random rand = new Random();
                // nextInt(size) picks an index from 0 to size-1, so with three images it yields 0,
                // 1 or 2.
                int randomIndex = rand.nextInt(imageList.size());
                //random image for image view from list
                String src = remoteConfig.getString("qureka_lite_popup_image_base")+imageList.get(randomIndex);
                String linkOpen = remoteConfig.getString("qureka_lite_url");

                loadQurekaLitePopupImage(src,linkOpen);
                // The image load is started before the dialog shows and completes asynchronously.
                // A JSONException from the array skips both steps, so no popup appears.
                showQurekaLitePopup();
            }catch (JSONException ignored){
            }
        }
    }

    private void initQurekaLitePopup(){
        qurekaLitePopup= new Dialog(mActivity);
        // requestFeature must come before setContentView, or the platform throws. The transparent
        // background and MATCH_PARENT width let the layout draw its own card edge to edge.
        qurekaLitePopup.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        qurekaLitePopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        qurekaLitePopup.setContentView(R.layout.layout_image_popup);
        qurekaLitePopup.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back and outside taps do nothing and only closeButton dismisses it.
        qurekaLitePopup.setCancelable(false);
        FloatingActionButton closeButton = qurekaLitePopup.findViewById(R.id.close);
        image = qurekaLitePopup.findViewById(R.id.image);

        closeButton.setOnClickListener(view1 -> {
            //dismissing popup
            qurekaLitePopup.dismiss();
        });
    }

    /**
     * Glide loads src asynchronously into image with fitCenter scaling. The click listener is
     * replaced on each call, so a tap opens the most recent linkOpen.
     */
    private void loadQurekaLitePopupImage(String src, String linkOpen){
        Glide.with(mContext)
                .load(src)
                .fitCenter()
                .into(image);

        image.setOnClickListener(view -> CommonUtils.openLinkInBrowser(mContext,linkOpen));
    }

    private void showQurekaLitePopup(){
        qurekaLitePopup.show();

        // Stores the time the popup was shown, which shouldShowQurekaPopup uses when it compares
        // against qureka_lite_popup_time_difference.
        CommonUtils.updateLastShownQurekaPopupTime(mContext);
    }

}
