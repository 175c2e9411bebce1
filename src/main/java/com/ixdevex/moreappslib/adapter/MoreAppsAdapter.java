/*
 * Shows a list of MoreAppsModel entries as RecyclerView rows. Each row is inflated from
 * more_apps_adapter_layout, and MyViewHolder looks up its views once. Binding loads the image
 * through Glide and fills the text views from the model's getters. Tapping the card or the
 * download button hands that row's model to the MoreAppsDownloadLink callback. The adapter keeps
 * the caller's list by reference and reads it on every bind and count, so changes the caller makes
 * to it show up here.
 */
package com.ixdevex.moreappslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.ixdevex.moreappslib.R;
import com.ixdevex.moreappslib.interfaces.MoreAppsDownloadLink;
import com.ixdevex.moreappslib.models.MoreAppsModel;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {
    private Context mContext;
    private List<MoreAppsModel> moreAppsModelList;
    private MoreAppsDownloadLink moreAppsDownloadLink;

    /**
     * The three arguments are stored as given: the list is the caller's own object, and the
     * context is used later for Glide and string resources.
     */
    public MoreAppsAdapter(Context mContext, List<MoreAppsModel> moreAppsModelList, MoreAppsDownloadLink moreAppsDownloadLink) {
        this.mContext = mContext;
        this.moreAppsModelList = moreAppsModelList;
        this.moreAppsDownloadLink = moreAppsDownloadLink;
    }

    @NonNull
    @Override
    public MoreAppsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still gives the row the right layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_apps_adapter_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreAppsAdapter.MyViewHolder holder, final int position) {
        // Glide loads the image asynchronously and ties the request to mContext, so the call
        // returns before the image appears.
        Glide.with(mContext).load(moreAppsModelList.get(position).getMoreAppsImagePath()).into(holder.moreAppsAppImage);
        holder.moreAppsAppName.setText(moreAppsModelList.get(position).getMoreAppsApplicationName());
        holder.moreAppsAppDescription.setText(moreAppsModelList.get(position).getMoreAppsAppDescription());
        holder.moreAppsAppRating.setText(moreAppsModelList.get(position).getMoreAppsAppRating());
        // The review count is joined to the localized label with one space, for example 120 and
        // the app_reviews string become "120 " followed by that string.
        holder.moreAppsAppReview.setText(moreAppsModelList.get(position).getMoreAppReviews() + " " + mContext.getResources().getString(R.string.app_reviews));
        holder.moreAppsAppDownloadsNumber.setText(moreAppsModelList.get(position).getMoreAppsAppDownloadsNumber());
        holder.moreAppsAppDownloadButton.setText(moreAppsModelList.get(position).getMoreAppsDownloadButtonText());

        holder.moreAppDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not taken from the bound position,
                // because rows can move after binding and the captured value would then point at
                // the wrong model.
                moreAppsDownloadLink.onMoreAppsDownloadLink(moreAppsModelList.get(holder.getAdapterPosition()));
            }
        });

        holder.moreAppsAppDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button sends the same model through the same callback as the card, so both
                // taps lead to the same action.
                moreAppsDownloadLink.onMoreAppsDownloadLink(moreAppsModelList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so it follows any change made to that
        // list.
        return moreAppsModelList.size();
    }

    /**
     * Holds each row's view lookups so findViewById runs once per inflated row rather than on
     * every bind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout moreAppsCurrentAppLayout;
        CardView moreAppDetailsLayout;
        ImageView moreAppsAppImage;
        MaterialTextView moreAppsAppName, moreAppsAppDescription, moreAppsAppRating, moreAppsAppReview, moreAppsAppDownloadsNumber;
        MaterialButton moreAppsAppDownloadButton;

        MyViewHolder(View view) {
            super(view);
            moreAppsCurrentAppLayout = view.findViewById(R.id.more_apps_details_layout);
            moreAppDetailsLayout = view.findViewById(R.id.more_apps_details_card_layout);
            moreAppsAppImage = view.findViewById(R.id.more_apps_image_view);
            moreAppsAppName = view.findViewById(R.id.more_apps_app_name);
            moreAppsAppDescription = view.findViewById(R.id.more_apps_app_description);
            moreAppsAppRating = view.findViewById(R.id.more_apps_app_rating);
            moreAppsAppReview = view.findViewById(R.id.more_apps_app_reviews);
            moreAppsAppDownloadsNumber = view.findViewById(R.id.more_apps_app_downloads_number);
            moreAppsAppDownloadButton = view.findViewById(R.id.more_app_app_download_button);
        }
    }
}
