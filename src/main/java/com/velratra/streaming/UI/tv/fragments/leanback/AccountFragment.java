/*
 * Shows the account page inside the browse screen. It inflates the layout, colours the offers
 * line, and asks the API for user info through a UserCallback whose listener and unauthorized
 * handler both point back here. It then lists four profile actions. While its view exists it
 * publishes itself through CloudFragment.accountFragmentListener, so CloudTransitionListener can
 * slide in the info banner and store a hide Handler in hideHandler; onDestroyView cancels that
 * handler and withdraws the listener. The context stored in onAttach is used by showErrorMessage,
 * showCanPlayStatus and the banner animation.
 */
package com.velratra.streaming.UI.tv.fragments.leanback;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.SubscribeResponse;
import com.velratra.streaming.network.api.model.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.ui.list.ProfileActionAdapter;
import app.api.ApiClient;
import app.api.callbacks.UserCallback;
import items.ProfileActionItem;
import app.listeners.ActionCallbacks;
import app.listeners.PlayerCallbacks;
import app.tv.listeners.GamesRefListener;
import app.tv.listeners.UserInfoUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows ACCOUNT INFO conent
 */

public class AccountFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider,
        View.OnFocusChangeListener {

    public static final int initialState = 0;

    /**
     * Set in onAttach and read by the static helper and the transition listener, so those need the
     * fragment to be attached first.
     */
    public Context context;

    public LinearLayout accountInfoLayout;
    public TextView accountInfoText;
    public LinearLayout freeTimeLayout;
    public TextView freeTimeText;
    public TextView profileNameText;
    public TextView profileEmailText;
    public TextView profileFacebookText;
    public TextView profileDayText;
    public TextView profileGenderText;
    public TextView canPlayText;
    public ImageView avatarView;
    public RecyclerView subscribeList;
    public RecyclerView actionsList;
    public User user;
    public List<SubscribeResponse> subscriptions;
    public String statusMessage;
    /**
     * Created by CloudTransitionListener when the banner is shown; non-null means a hide is
     * pending, which stops a second banner from being scheduled.
     */
    public Handler hideHandler;

    /**
     * Returned from getMainFragmentAdapter so the browse host can drive this page.
     */
    public final BrowseSupportFragment.MainFragmentAdapter<AccountFragment> mainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<>(this);

    @Override
    public final BrowseSupportFragment.MainFragmentAdapter<AccountFragment> getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_account, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        accountInfoLayout = view.findViewById(R.id.ll_account_info);
        accountInfoText = view.findViewById(R.id.tv_account_info);
        String domain = getString(R.string.domain);
        String message = getString(R.string.for_offers);
        // The domain follows the message, with one space between them.
        String infoStr = message + " " + domain;
        SpannableString stringBuilder = new SpannableString(infoStr);
        int color = ContextCompat.getColor(context, R.color.color_green);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // The span starts one past the message to skip the joining space, so only the domain is
        // coloured; for a 10-character message it covers index 11 to the end.
        stringBuilder.setSpan(colorSpan, message.length() + 1, infoStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountInfoText.setText(stringBuilder, TextView.BufferType.SPANNABLE);

        freeTimeLayout = view.findViewById(R.id.ll_free_time);
        freeTimeText = view.findViewById(R.id.tv_subs_free_time);
        profileNameText = view.findViewById(R.id.tv_profile_name);
        profileEmailText = view.findViewById(R.id.tv_profile_email);
        profileFacebookText = view.findViewById(R.id.tv_profile_facebook);
        profileDayText = view.findViewById(R.id.tv_profile_day);
        profileGenderText = view.findViewById(R.id.tv_profile_gender);
        canPlayText = view.findViewById(R.id.tv_profile_can_play);
        avatarView = view.findViewById(R.id.iv_avatar);
        subscribeList = view.findViewById(R.id.rv_profile_subscribe);
        actionsList = view.findViewById(R.id.rv_profile_actions);

        // API call to user info
        UserCallback callback = new UserCallback();
        // Results go to UserInfoUpdater and unauthorized replies to ActionCallbacks, both holding
        // this fragment; the request is queued asynchronously, after the views above are already
        // bound.
        callback.listener = new UserInfoUpdater(AccountFragment.this);
        callback.unauthorizedHandler = new ActionCallbacks(2, AccountFragment.this, callback);
        ApiClient.getApi().getUserInfo().enqueue(callback);

        // init profile actions
        List<ProfileActionItem> actions = new ArrayList<>();
        // The list shows the actions in the order they are added here.
        actions.add(new ProfileActionItem(getString(R.string.active_devices)));
        actions.add(new ProfileActionItem(getString(R.string.help_center)));
        actions.add(new ProfileActionItem(getString(R.string.about_system)));
        actions.add(new ProfileActionItem(getString(R.string.log_out)));

        ProfileActionAdapter adapter = new ProfileActionAdapter(actions);
        adapter.listener = new GamesRefListener(AccountFragment.this);
        actionsList.setAdapter(adapter);
        // Registered so CloudTransitionListener can reach this fragment's views when row 4 is
        // shown. Cleared again in onDestroyView.
        CloudFragment.accountFragmentListener = new PlayerCallbacks(6, AccountFragment.this);
    }

    @Override
    public final void onDestroyView() {
        // Pending banner hides are removed first so the posted task cannot run against destroyed
        // views; nulling the field lets a later view show the banner again.
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        hideHandler = null;
        // The static listener would keep this fragment and its destroyed views; a newer account
        // view's listener is left in place.
        if (CloudFragment.accountFragmentListener != null && ((PlayerCallbacks) CloudFragment.accountFragmentListener).target == this)
            CloudFragment.accountFragmentListener = null;
        super.onDestroyView();
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus animates to a 2% scale-up over 120 ms. Losing focus cancels a running
        // scale-up and resets the scale at once, with no animation.
        if (hasFocus) {
            view.animate().scaleY(1.02f).scaleX(1.02f).setDuration(120).start();
        }
        else {
            view.animate().cancel();
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    /**
     * Static so callbacks can pass the fragment in; it parses the body as a CommonErrorResponse
     * with Gson and shows its message as a long toast through the fragment's stored context.
     */
    public static void showErrorMessage(AccountFragment fragment, String responseBody) {
        Gson gson = new GsonBuilder().create();
        CommonErrorResponse error = gson.fromJson(responseBody, CommonErrorResponse.class);
        Toast.makeText(fragment.context, error.getErrorMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Gives the can-play badge the green background and the you-can-play text and makes it
     * visible; it needs context, so it is only valid after onAttach.
     */
    public final void showCanPlayStatus() {
        Resources res = context.getResources();
        canPlayText.setBackground(ResourcesCompat.getDrawable(res, R.drawable.profile_green_bg, null));
        canPlayText.setText(R.string.you_can_play);
        canPlayText.setVisibility(View.VISIBLE);
    }

}
