/*
 * Lists sent-message history entries, each row showing the number with a plus-prefixed country
 * code, the message text and a formatted send time. Tapping a row opens a bottom sheet with three
 * actions: pass the entry back through NewMessageDetailsInterface to edit and resend, open a
 * WhatsApp send link with the same number and text, or delete the entry from the database through
 * DatabaseHandler. A successful delete also removes the item from the shared list and, when the
 * list becomes empty, tells MessageHistoryEmptyListener so the screen can show its empty state.
 */
package com.ixdevex.wadirectchat.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.database.DatabaseHandler;
import com.ixdevex.wadirectchat.interfaces.MessageHistoryEmptyListener;
import com.ixdevex.wadirectchat.interfaces.NewMessageDetailsInterface;
import com.ixdevex.wadirectchat.models.MessageDetails;
import com.ixdevex.wadirectchat.utils.CommonUtils;

import java.util.List;

public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageHistoryAdapter.MyViewHolder> {

    /**
     * Held by reference from the caller; deletes remove items from this same list.
     */
    private List<MessageDetails> messageDetailsList;
    private NewMessageDetailsInterface newMessageDetailsInterface;
    private MessageHistoryEmptyListener messageHistoryEmptyListener;
    String TAG = MessageHistoryAdapter.class.getSimpleName();
    /**
     * These dialog fields are rebuilt on every row tap, so they refer to the most recently opened
     * sheet.
     */
    private BottomSheetDialog sentMessageDialog;
    private LinearLayout sendMessageWithEdit;
    private LinearLayout sendMessageDirectly;
    private LinearLayout removeFromHistory;


    public MessageHistoryAdapter(List<MessageDetails> messageDetailsList, NewMessageDetailsInterface newMessageDetailsInterface, MessageHistoryEmptyListener messageHistoryEmptyListener) {
        this.messageDetailsList = messageDetailsList;
        this.newMessageDetailsInterface = newMessageDetailsInterface;
        this.messageHistoryEmptyListener = messageHistoryEmptyListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_history_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        MessageDetails messageDetails = messageDetailsList.get(position);

        // For example, country code "91" and number "9876543210" show as "+91 9876543210".
        holder.mobileNumber.setText("+" + messageDetails.getCountryCode() + " " + messageDetails.getMobileNumber());
        holder.sentMessage.setText(messageDetails.getMessage());
        // The stored timestamp is a string parsed as a long; a non-numeric value throws
        // NumberFormatException here.
        holder.sentTimeStamp.setText(CommonUtils.getDate(Long.valueOf(messageDetails.getTimeStamp()), "dd MMM yyyy hh:mm a"));

        // Sets visibility both ways because a recycled row may still carry the previous entry's
        // setting; entries saved without text hide the message line.
        if (messageDetails.getMessage().isEmpty()) {
            holder.sentMessage.setVisibility(View.GONE);
        } else {
            holder.sentMessage.setVisibility(View.VISIBLE);
        }

        holder.messageDetailsLayout.setOnClickListener(view -> {

                // Captured when the row is tapped; the delete handler later removes this index,
                // even if the sheet stays open for a while.
                int clickedPosition = holder.getAdapterPosition();
                final int dbID = messageDetailsList.get(holder.getAdapterPosition()).getId();
                final String countryCode = messageDetailsList.get(holder.getAdapterPosition()).getCountryCode();
                final String mobileNumber = messageDetailsList.get(holder.getAdapterPosition()).getMobileNumber();
                final String finalMessage = messageDetailsList.get(holder.getAdapterPosition()).getMessage();



                // Inflated with a null parent because the bottom sheet supplies its own container.
                View sentMessageView = LayoutInflater.from(view.getContext()).inflate(R.layout.fragment_bottom_sent_message, null);
                sentMessageDialog = new BottomSheetDialog(view.getContext());
                sentMessageDialog.setContentView(sentMessageView);

                sendMessageWithEdit = sentMessageView.findViewById(R.id.send_message_with_edit);
                sendMessageDirectly = sentMessageView.findViewById(R.id.send_message_directly);
                removeFromHistory = sentMessageView.findViewById(R.id.delete_message);

                sendMessageWithEdit.setOnClickListener(view1 ->  {
                        newMessageDetailsInterface.newMessageInterface(countryCode, mobileNumber, finalMessage);
                        sentMessageDialog.dismiss();
                        CommonUtils.logCustomEvent(TAG, "Message", "Resend with changes");

                });

                sendMessageDirectly.setOnClickListener(view12 -> {
                        // The number is joined to the country code without a plus, e.g.
                        // "919876543210", and the text is URL-encoded so spaces and symbols
                        // survive in the query.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + countryCode + mobileNumber + "&text=" + Uri.encode(finalMessage)));
                        view12.getContext().startActivity(intent);
                        sentMessageDialog.dismiss();
                        CommonUtils.logCustomEvent(TAG, "Message", "Resend without changes");

                });

                removeFromHistory.setOnClickListener(view13 -> {
                    DatabaseHandler dbHandler = new DatabaseHandler(view13.getContext());
                    int deletedRows = dbHandler.clearMessagesHistoryItem(dbID);
                    dbHandler.close();
                    // Zero deleted rows means nothing matched the ID; the list is left unchanged
                    // and an error toast is shown.
                    if (deletedRows < 1) {
                        Toast.makeText(view13.getContext(), view13.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(view13.getContext(), view13.getContext().getResources().getString(R.string.deleted_from_history), Toast.LENGTH_SHORT).show();
                        // Removing from the list before notifyItemRemoved keeps the adapter's
                        // count in step with what RecyclerView expects.
                        messageDetailsList.remove(clickedPosition);
                        notifyItemRemoved(clickedPosition);
                        CommonUtils.logCustomEvent(TAG, "Message", "Removed from History");

                        if (messageDetailsList.isEmpty()) {
                            messageHistoryEmptyListener.showEmptyMessage();
                        }
                    }
                    // Dismissed whether or not the delete succeeded.
                    sentMessageDialog.dismiss();
                });
                sentMessageDialog.show();

        });
    }

    @Override
    public int getItemCount() {
        return messageDetailsList.size();

    }

    /**
     * Caches the row's views once, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView  mobileNumber, countryCode, sentMessage, sentTimeStamp;
        RelativeLayout messageDetailsLayout;

        public MyViewHolder(View view) {
            super(view);
            mobileNumber = view.findViewById(R.id.mobile_number);
            sentMessage = view.findViewById(R.id.sent_message);
            sentTimeStamp = view.findViewById(R.id.sent_time_stamp);
            messageDetailsLayout = view.findViewById(R.id.message_details_layout);
        }
    }
}
