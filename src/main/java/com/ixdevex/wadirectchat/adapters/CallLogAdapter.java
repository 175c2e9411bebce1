/*
 * Shows call-log entries in a RecyclerView, one call_log_details_popup row per CallLogDetails with
 * number, date, duration and a call-type icon. Tapping a row hands that entry's phone number to
 * the CallLogDetailsInterface callback and logs an analytics event. The adapter reads the caller's
 * list directly, so the caller must notify the adapter after changing that list.
 */
package com.ixdevex.wadirectchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.interfaces.CallLogDetailsInterface;
import com.ixdevex.wadirectchat.models.CallLogDetails;
import com.ixdevex.wadirectchat.utils.CommonUtils;

import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.MyViewHolder> {

    /**
     * Held by reference from the caller; its size is the item count.
     */
    private List<CallLogDetails> callLogDetailsList;
    private CallLogDetailsInterface callLogDetailsInterface;
    String TAG = CallLogAdapter.class.getSimpleName();

    /**
     * Caches the row's views once, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView calledPhoneNumber;
        private TextView calledDate;
        private TextView calledDuration;
        AppCompatImageView callTypeImage;
        LinearLayout callLogDetailsLayout;

        private MyViewHolder(View view) {
            super(view);
            calledPhoneNumber = view.findViewById(R.id.pop_up_mobile_number);
            callTypeImage = view.findViewById(R.id.pop_up_call_image_type);
            calledDate = view.findViewById(R.id.pop_up_call_date);
            calledDuration = view.findViewById(R.id.pop_up_call_duration);
            callLogDetailsLayout = view.findViewById(R.id.call_log_details_layout);

        }
    }



    /**
     * The context argument is not stored; only the list and the callback are kept.
     */
    public CallLogAdapter( List<CallLogDetails> callLogDetailsList,Context context, CallLogDetailsInterface callLogDetailsInterface) {
        this.callLogDetailsList = callLogDetailsList;
        this.callLogDetailsInterface = callLogDetailsInterface;
    }

    @Override
    public CallLogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.call_log_details_popup, parent, false);

        return new CallLogAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull  final MyViewHolder holder, int position) {
        CallLogDetails callLogDetails = callLogDetailsList.get(position);
        holder.calledPhoneNumber.setText(callLogDetails.getPhoneNumber());
        holder.calledDate.setText(callLogDetails.getCallDate());
        holder.calledDuration.setText(callLogDetails.getCallDuration());
        // getCallType must hold a drawable resource ID, since it goes straight to
        // setImageResource.
        holder.callTypeImage.setImageResource(callLogDetails.getCallType());
        holder.callLogDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound position, so the number
                // matches the row's current place even after items move.
                String selectedMobileNumber = callLogDetailsList.get(holder.getAdapterPosition()).getPhoneNumber();
                callLogDetailsInterface.onItemSelected(selectedMobileNumber);
                CommonUtils.logCustomEvent(TAG, "Message", "Number selected from call logs");

            }
        });
    }

    @Override
    public int getItemCount() {
        return callLogDetailsList.size();

    }
}
