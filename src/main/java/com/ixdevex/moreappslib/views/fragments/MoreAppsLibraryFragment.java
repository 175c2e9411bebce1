/*
 * Shows the more-apps list and fetches it over the network. onViewCreated creates an adapter over
 * the fragment's own list, passes this fragment as the tap callback, and starts loadMoreApps. That
 * method picks a language slug and sends a Volley request tagged with SERVER_DETAILS_REQUEST_NAME
 * through IkvaAppController, so IkvaAppController.start must already have run. The response fills
 * the shared list and refreshes the adapter, while onDestroyView cancels the tagged request.
 * Screen events go through a static hook that the host registers.
 */
package com.ixdevex.moreappslib.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.ixdevex.moreappslib.R;
import com.ixdevex.moreappslib.adapter.MoreAppsAdapter;
import com.ixdevex.moreappslib.constants.ApiConstants;
import com.ixdevex.moreappslib.constants.AppConstants;
import com.ixdevex.moreappslib.interfaces.MoreAppsDownloadLink;
import com.ixdevex.moreappslib.interfaces.VolleyJSONArrayRequestListener;
import com.ixdevex.moreappslib.models.MoreAppsModel;
import com.ixdevex.moreappslib.views.IkvaAppController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the more-apps list for the device language from the server and shows it; a tap on an app
 * opens its link.
 */
public class MoreAppsLibraryFragment extends Fragment implements MoreAppsDownloadLink {
    /**
     * The simple class name, MoreAppsLibraryFragment, becomes the category of every event.
     */
    private static final String TAG = MoreAppsLibraryFragment.class.getSimpleName();
    private static final String EVENT_LABEL = "MoreApps";

    /**
     * Static, so one registration by the host covers every instance of the fragment and outlives
     * each of them.
     */
    private static MoreAppsFragmentInterface moreAppsFragmentInterface;

    /**
     * The adapter holds this same list instance, so the callbacks change its contents in place
     * rather than replacing it.
     */
    private final List<MoreAppsModel> moreAppsModelList = new ArrayList<>();
    private MoreAppsAdapter moreAppsAdapter;

    /**
     * Lets the host app receive the screen's events; without it the events are dropped.
     */
    public static void registerApp(MoreAppsFragmentInterface fragmentInterface) {
        moreAppsFragmentInterface = fragmentInterface;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_apps_library_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.more_apps_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        moreAppsAdapter = new MoreAppsAdapter(requireContext(), moreAppsModelList, this);
        recyclerView.setAdapter(moreAppsAdapter);
        logEvent("Screen Opened");
        // Runs after moreAppsAdapter is assigned, because both callbacks call notifyDataSetChanged
        // on it.
        loadMoreApps();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here means no answer arrives once the list is gone.
        IkvaAppController.cancelPendingRequests(ApiConstants.SERVER_DETAILS_REQUEST_NAME);
        super.onDestroyView();
    }

    private void loadMoreApps() {
        // Only a device language equal to PT_LANGUAGE gets the Portuguese slug; every other
        // language falls back to English.
        String slug = AppConstants.PT_LANGUAGE.equals(Locale.getDefault().getLanguage())
                ? ApiConstants.BASE_URL_PORTUGUESE_SLUG : ApiConstants.BASE_URL_ENGLISH_SLUG;
        getJSONArray(ApiConstants.BASE_URL + slug, new VolleyJSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                // Cleared first so a repeated load replaces the list instead of appending
                // duplicates.
                moreAppsModelList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject gives null for elements that are not objects, and these are
                    // skipped: [obj, 5, obj] yields two apps.
                    JSONObject app = jsonArray.optJSONObject(i);
                    if (app != null) {
                        moreAppsModelList.add(parseApp(app));
                    }
                }
                moreAppsAdapter.notifyDataSetChanged();
                logEvent("Apps Loaded");
            }

            @Override
            public void onError(String errorType, String errorMsg) {
                // A failed load also empties the list, so apps from an earlier load are not left
                // on screen.
                moreAppsModelList.clear();
                moreAppsAdapter.notifyDataSetChanged();
                // requireContext is safe here only because onDestroyView cancels the request, so
                // this callback does not run after the view is gone.
                Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show();
                logEvent("Apps Load Failed");
            }
        });
    }

    /**
     * Sends a tagged GET for a JSON array; a failure gives the error's class name and its message,
     * or a fallback text when it has none.
     */
    private void getJSONArray(String url, final VolleyJSONArrayRequestListener listener) {
        // Read when the request is built, while the fragment is attached, because getString needs
        // an attached fragment.
        final String fallbackMsg = getString(R.string.more_apps_load_error);
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // For an error without a message the listener gets the error's simple class name
                // plus the fallback string.
                String errorMsg = error.getMessage() != null ? error.getMessage() : fallbackMsg;
                listener.onError(error.getClass().getSimpleName(), errorMsg);
            }
        });
        IkvaAppController.addToRequestQueue(request, ApiConstants.SERVER_DETAILS_REQUEST_NAME);
    }

    private static MoreAppsModel parseApp(JSONObject app) {
        // optString gives "" for a missing key, so a missing field shows as empty text instead of
        // failing the whole list.
        return new MoreAppsModel(
                app.optString(ApiConstants.KEY_IMAGE),
                app.optString(ApiConstants.KEY_NAME),
                app.optString(ApiConstants.KEY_DESCRIPTION),
                app.optString(ApiConstants.KEY_RATING),
                app.optString(ApiConstants.KEY_TOTAL_RATINGS),
                app.optString(ApiConstants.KEY_DOWNLOADS),
                app.optString(ApiConstants.KEY_BUTTON),
                app.optString(ApiConstants.KEY_LINK));
    }

    @Override
    public void onMoreAppsDownloadLink(MoreAppsModel moreApps) {
        logEvent("App Link Clicked");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreApps.getMoreAppsAppLink()));
        // NEW_TASK lets the link open in its own task, for example a store app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Does nothing until registerApp has been called with a non-null listener.
     */
    private static void logEvent(String action) {
        if (moreAppsFragmentInterface != null) {
            moreAppsFragmentInterface.logCustomEvent(TAG, action, EVENT_LABEL);
        }
    }

    /**
     * Implemented by the host app to forward the screen's events to its analytics.
     */
    public interface MoreAppsFragmentInterface {
        /**
         * Receives TAG as category and EVENT_LABEL as label; only the action varies.
         */
        void logCustomEvent(String category, String action, String label);
    }
}
