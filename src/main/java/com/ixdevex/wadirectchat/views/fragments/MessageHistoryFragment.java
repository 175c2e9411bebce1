/*
 * Lists saved message history from DatabaseHandler in a RecyclerView and reloads it from the
 * database on every onResume. The adapter is given messageDetailsList, the host activity as
 * NewMessageDetailsInterface, and this fragment as MessageHistoryEmptyListener so it can ask for
 * the empty layout. getHistory rebuilds the list and switches between the empty layout and the
 * list.
 */
package com.ixdevex.wadirectchat.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.adapters.MessageHistoryAdapter;
import com.ixdevex.wadirectchat.database.DatabaseHandler;
import com.ixdevex.wadirectchat.interfaces.MessageHistoryEmptyListener;
import com.ixdevex.wadirectchat.interfaces.NewMessageDetailsInterface;
import com.ixdevex.wadirectchat.models.MessageDetails;
import com.ixdevex.wadirectchat.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageHistoryFragment extends Fragment implements
        MessageHistoryEmptyListener {

    RecyclerView messagesRecyclerView;
    MessageHistoryAdapter messageHistoryAdapter;
    RelativeLayout emptyLayout;
    String TAG = "MessageHistoryFragment";
    FrameLayout container;
    private Activity mActivity;
    private Context mContext;
    /**
     * Shared with MessageHistoryAdapter and only cleared and refilled, never reassigned, so the
     * adapter keeps seeing the same list object.
     */
    private List<MessageDetails> messageDetailsList = new ArrayList<>();

    public MessageHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_message_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //setting objects
        mActivity=getActivity();
        mContext=getContext();
        container = view.findViewById(R.id.container);
        emptyLayout = view.findViewById(R.id.empty_layout);
        messagesRecyclerView = view.findViewById(R.id.messages_history_recycler_view);
        // The host activity must implement NewMessageDetailsInterface, otherwise this cast throws
        // ClassCastException.
        NewMessageDetailsInterface newMessageDetailsInterface = (NewMessageDetailsInterface) getActivity();

        messageHistoryAdapter = new MessageHistoryAdapter(messageDetailsList,
                newMessageDetailsInterface, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        messagesRecyclerView.setLayoutManager(linearLayoutManager);
        messagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        messagesRecyclerView.setAdapter(messageHistoryAdapter);

        // On API 23 and up, the light theme ORs in SYSTEM_UI_FLAG_LIGHT_STATUS_BAR while keeping
        // the other flags, so icons draw dark. Any other theme clears all flags. The status bar
        // takes colorSurface, or white when the attribute is missing.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(CommonUtils.getAppTheme(requireContext()).equals(CommonUtils.THEME_LIGHT)){
                /*
                setting status bar icons to dark on light theme
                 * */
                int visibilityFlags = container.getSystemUiVisibility();
                visibilityFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                container.setSystemUiVisibility(visibilityFlags);
            }else{
                //setting status bar icons to light on dark theme
                container.setSystemUiVisibility(0);
            }

            mActivity.getWindow().setStatusBarColor(MaterialColors.getColor(requireContext(),R.attr.colorSurface,Color.WHITE));
        }

        CommonUtils.logCustomEvent(TAG,"Message","Message History Opened");
    }

    /**
     * Reads every row and closes the database before touching the UI. Clearing first, with
     * notifyDataSetChanged, removes stale rows before the refill. Each row is copied into a new
     * MessageDetails with its id, country name, code, number, message and timestamp, and inserted
     * one at a time. The empty layout shows only when the database returned no rows.
     */
    private void getHistory(){
        //gets history
        DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
        List<MessageDetails> messageDetailsTemp = databaseHandler.getMessageDetails();
        databaseHandler.close();
        if(!messageDetailsList.isEmpty()){
            messageDetailsList.clear();
            messageHistoryAdapter.notifyDataSetChanged();
        }

        for(int i=0;i<messageDetailsTemp.size();i++){
            MessageDetails messageDetails = new MessageDetails(messageDetailsTemp.get(i).getId(),
                    messageDetailsTemp.get(i).getCountryName(),
                    messageDetailsTemp.get(i).getCountryCode(),
                    messageDetailsTemp.get(i).getMobileNumber(),
                    messageDetailsTemp.get(i).getMessage(),
                    messageDetailsTemp.get(i).getTimeStamp());

            messageDetailsList.add(messageDetails);
            messageHistoryAdapter.notifyItemInserted(messageDetailsList.size() - 1);
        }

        if(messageDetailsTemp.isEmpty()){
            showEmptyLayout();
        }else{
            showNonEmptyLayout();
        }
    }

    /**
     * The adapter calls this through MessageHistoryEmptyListener; it only switches to the empty
     * layout and does not reload the list.
     */
    @Override
    public void showEmptyMessage() {
        showEmptyLayout();
    }

    private void showEmptyLayout(){
        emptyLayout.setVisibility(View.VISIBLE);
        messagesRecyclerView.setVisibility(View.GONE);
        CommonUtils.logCustomEvent(TAG,"Message","Message History is empty");
    }

    private void showNonEmptyLayout(){
        messagesRecyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * The history is first loaded here rather than in onViewCreated, so rows added while the
     * fragment was not resumed appear each time it resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getHistory();
    }
}
