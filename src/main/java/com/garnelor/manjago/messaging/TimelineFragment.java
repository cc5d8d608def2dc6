/*
 * Shows one channel's message timeline in a scrolling list and passes user actions on to a
 * presenter or to the host activity. The fragment builds a TimelinePresenter and a MessageAdapter
 * in onCreate, wires the views in onViewCreated, and then lets the presenter drive the screen
 * through the TimelineContract.View callbacks. The adapter reports taps back through
 * MessageAdapter.Listener. Most of those taps go straight to the host's Listener, and the rest go
 * to the presenter. Three private flags stop paging while a reload or a page load is running, or
 * once the list has ended.
 */
package com.garnelor.manjago.messaging;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.DeeplinkAction;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.OnBackPressed;
import com.garnelor.manjago.base.OnNavigateUpPressed;
import com.garnelor.manjago.base.OnSnackMenuShare;
import com.garnelor.manjago.base.view.RecyclerViewNoBugLinearLayoutManager;
import com.garnelor.manjago.directchat.DirectChatActivity;
import com.garnelor.manjago.messaging.api.model.ActionContent;
import com.garnelor.manjago.messaging.api.model.ActionPayLoadEmail;
import com.garnelor.manjago.messaging.api.model.QuickReply;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.repository.MessageRepository;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.utils.MiscUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TimelineFragment extends BaseFragment implements MessageAdapter.Listener, TimelineContract.View, OnNavigateUpPressed, OnBackPressed,
        OnSnackMenuShare {
    /**
     * Callbacks the host context must implement, since onAttach casts the context to this type. It
     * combines the CommonContract listeners, whose methods many adapter callbacks below forward
     * to, with navigation hooks used by this fragment.
     */
    public interface Listener
            extends CommonContract.AttachmentListener,
            CommonContract.ActionListener,
            CommonContract.SnackbarListener,
            CommonContract.LinkTemplateListener {

        void showSnackMessage(String message);

        void onCloseRequested();

        void openBotChat(String botId, String replyText, DirectChatActivity.ChatType chatType, String threadId);

        void onTopicSelected(@NonNull String topic);

        void onBotActionSelected(@NonNull String botId, @NonNull String meta);

        void openUri(String uri);
    }

    /**
     * Set in onAttach from the host context, so the forwarding methods below assume the fragment
     * is attached.
     */
    public TimelineFragment.Listener listener;

    private RecyclerView mRecyclerViewTimeline;
    private MessageAdapter mMessageAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private Toolbar toolbar;
    TextView title;
    /**
     * Built in onCreate, which runs before onViewCreated, so the view setup can call it;
     * attachPresenter may replace it later.
     */
    private TimelineContract.Presenter mPresenter;
    /**
     * Lives on the fragment instance rather than the view, so a rebuilt view reuses the loaded
     * timeline instead of reloading it.
     */
    private boolean hasInit;
    private View placeHolder;
    /**
     * Holds the last dialog made by setEmptyVisible(true), so a later setEmptyVisible(false) can
     * hide it.
     */
    ProgressDialog progressDialog = null;
    String channelName = "";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView ivNotification;
    private String channelId = "";
    /**
     * Set through setLoading; while true, scrolling never asks for another page.
     */
    private boolean mIsRefreshing = false;
    /**
     * Set through setRefreshEnabled; while true, the scroll listener won't request another page.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Set to true by dismissProgress. Being private and cleared nowhere in this class, it stops
     * all further loadMore calls for the life of the fragment instance.
     */
    private boolean mEndOfList = false;
    private View refreshButton;

    /**
     * The argument keys written here are read back in onCreate and onViewCreated, so the two sets
     * of keys must stay in step.
     */
    public static TimelineFragment newInstance(String channelId, String channelName) {
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();
        args.putString("channel_id", channelId);
        args.putString("channel_name", channelName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the list with a RecyclerViewNoBugLinearLayoutManager and the adapter made in
     * onCreate, so it must run after onCreate. It also sets up the pull-to-refresh colours and
     * handler.
     */
    private void setupRecyclerView(View view) {
        mRecyclerViewTimeline = view.findViewById(R.id.recyclerViewTimeline);
        mLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setItemPrefetchEnabled(true);
        mLinearLayoutManager.setInitialPrefetchItemCount(10);
        mRecyclerViewTimeline.setHasFixedSize(true);
        mRecyclerViewTimeline.setLayoutManager(mLinearLayoutManager);
        mRecyclerViewTimeline.setAdapter(mMessageAdapter);
        mRecyclerViewTimeline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The values are read again on every scroll event, so the guard below is checked
                // with fresh counts each time.
                int totalItemCount = recyclerView.getLayoutManager().getChildCount();
                int lastVisibleItem = recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Load the next page when the list is scrolled close to its end
                if (!mIsRefreshing && !mIsLoadingMore && !mEndOfList &&
                        (totalItemCount + firstVisibleItems) >= (lastVisibleItem - 20) &&
                        firstVisibleItems >= 0 && lastVisibleItem >= 40) {
                    // For example, totalItemCount 50, firstVisibleItems 5 and lastVisibleItem 60
                    // give 55 >= 40 and 60 >= 40, so a page is requested if no flag blocks it;
                    // with lastVisibleItem 30 the second guard fails.
                    mPresenter.loadMore();
                }
            }
        });
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getContext(),
                        R.color.theme_purple_color),
                ContextCompat.getColor(getContext(),
                        R.color.theme_green_color)
        );
        // A pull gesture reuses the same reload path as the refresh button, but without scrolling
        // to the top first.
        mSwipeRefreshLayout.setOnRefreshListener(this::onPullToRefresh);
    }
    private void setupTitle(View view, String title) {
        this.title = view.findViewById(R.id.textViewTitleDefault);
        this.title.setText(title.toUpperCase());
    }

    /**
     * The refresh button is hidden first so that it doesn't stay on screen beside the spinner
     * while the presenter reloads.
     */
    private void onPullToRefresh() {
        if (refreshButton.getVisibility() == View.VISIBLE)
            refreshButton.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.reloadTimeline();
        Analytic.logEvent(getFragmentName(), "Timeline_PullDownRefresh");
    }

    /**
     * Adds statusBar.top both as top padding and to the toolbar height. With a height dimension of
     * 168 px and a top inset of 72 px, the toolbar becomes 240 px tall. The insets come back
     * unchanged.
     */
    @RequiresApi(Build.VERSION_CODES.VANILLA_ICE_CREAM)
    private WindowInsetsCompat applyToolbarInsets(View view , WindowInsetsCompat insets) {
        Insets statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        view.setPadding(0, statusBar.top, 0, 0);
        view.setBackgroundColor(getResources().getColor(R.color.main1));

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.dp_dashboard_toolbar_height) + statusBar.top;
        toolbar.setLayoutParams(params);
        return insets;
    }

    /**
     * Static, so the layout is passed in explicitly and the v argument is unused. Only the bottom
     * padding changes, to navigationBar.bottom, and the other three sides are kept.
     */
    @RequiresApi(Build.VERSION_CODES.VANILLA_ICE_CREAM)
    private static WindowInsetsCompat applyLayoutInsets(CoordinatorLayout layout, View v, WindowInsetsCompat insets) {
        Insets navigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        layout.setPadding(
                layout.getPaddingLeft(),
                layout.getPaddingTop(),
                layout.getPaddingRight(),
                navigationBar.bottom
        );

        return insets;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeline, container, false);
    }

    /**
     * Reads channel_name here because the title needs it, and reads channel_id again. The list and
     * the swipe layout must exist before hideKeyboard runs, which is why setupRecyclerView comes
     * first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        channelId = bundle.getString("channel_id");
        channelName = bundle.getString("channel_name");

        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(this.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        applyToolbarTheme(this.toolbar, FragmentCategory.LUGO);
        toolbar.setNavigationIcon(R.drawable.ic_dashboard_menu);

        setHasOptionsMenu(false);
        if (channelId != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The inset handling applies only on API 35 and above; older releases keep the layout's
        // own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, this::applyToolbarInsets);
            CoordinatorLayout layout = view.findViewById(R.id.layoutParent);
            ViewCompat.setOnApplyWindowInsetsListener(layout, (v, insets) -> applyLayoutInsets(layout, v, insets));
        }
        setupRecyclerView(view);
        setupTitle(view, channelName);
        placeHolder = view.findViewById(R.id.placeholder);
        hideKeyboard();
        refreshButton = view.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(this::onRefreshButtonClick);
        ivNotification = view.findViewById(R.id.ivNotification);
        ivNotification.setOnClickListener(this::onNotificationClick);
        // Runs on every view creation, whereas the reload below runs only once per fragment
        // instance.
        mPresenter.onMessageShown(channelId);
        if (!hasInit) {
            mPresenter.reloadTimeline();
            hasInit = true;
         }
    }

    @Override
    public String getFragmentName() {
        return "TIMELINE";
    }
    /**
     * The presenter gets the channel id from the arguments and this fragment as its view. The
     * adapter starts with an empty list and uses this fragment for its callbacks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelId = getArguments().getString("channel_id");
        mPresenter = new TimelinePresenter(
                MessageRepository.getInstance(getContext()),
                PreferenceRepository.Shared.getRepository(getContext()),
                this,
                getContext(),
                channelId);
        mMessageAdapter = new MessageAdapter(new ArrayList<>(), MessageAdapter.MessageAdapterType.TIMELINE,this);
        mMessageAdapter.setChannelId(channelId);
    }


    @Override
    public void onStart(){
        super.onStart();
        mPresenter.start();
    }
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }
    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }
    /**
     * Hiding and showing a fragment doesn't call onPause or onResume, so the presenter is paused
     * and resumed here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            mPresenter.pause();
        } else {
            mPresenter.resume();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter.destroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A host that doesn't implement Listener fails at attach time, with a ClassCastException that
     * names the required interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (TimelineFragment.Listener) context;
        } catch (ClassCastException exception) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void setPresenter(TimelineContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
    /**
     * Despite its name, this sets mIsLoadingMore, so passing true blocks the scroll listener from
     * requesting pages.
     */
    @Override
    public void setRefreshEnabled(boolean refreshEnabled) {
        mIsLoadingMore = refreshEnabled;
    }

    /**
     * Feeds mIsRefreshing, the first guard in the scroll listener.
     */
    @Override
    public void setLoading(boolean loading) {
        mIsRefreshing = loading;
    }

    /**
     * The list items are left as they are; only the spinner is stopped and the placeholder is
     * shown.
     */
    @Override
    public void clearMessages() {
        hideKeyboard();
        placeHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter content that isAllNonInteractive reports true for is cleared first, so the new
     * messages replace it instead of stacking on it. The refresh spinner is then stopped through
     * hideKeyboard.
     */
    @Override
    public void showMessages(@NonNull List<MessageItem> messages) {
        if (mMessageAdapter.isAllNonInteractive()) {
            mMessageAdapter.clearAll();
        }
        mMessageAdapter.prependMessages(messages);
        hideKeyboard();
    }



    /**
     * Same replacement rule as showMessages. In addition, timestamps are refreshed only when t2()
     * returns 0, and the refresh button is hidden because new content has arrived.
     */
    @Override
    public void showAppendedMessages(List<MessageItem> messages) {
        if (mMessageAdapter.isAllNonInteractive()) {
            mMessageAdapter.clearAll();
        }
        mMessageAdapter.prependMessages(messages);
        if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)
            mMessageAdapter.refreshTimestamps(messages, mLinearLayoutManager.findFirstVisibleItemPosition(), mLinearLayoutManager.findLastVisibleItemPosition());
        refreshButton.setVisibility(View.GONE);
    }

    /**
     * The icon becomes visible on the first call and stays visible. Its selected state mirrors
     * hasNewMessage and is read back in onNotificationClick.
     */
    @Override
    public void showNewMessageIndicator(@NonNull Boolean hasNewMessage) {
        ivNotification.setVisibility(View.VISIBLE);
        ivNotification.setSelected(hasNewMessage);
    }

    @Override
    public void showRetry() {
        mMessageAdapter.clearAll();
    }

    /**
     * INVISIBLE hides the placeholder but keeps its space in the layout, unlike the GONE used for
     * the refresh button.
     */
    @Override
    public void showUnread() {
        placeHolder.setVisibility(View.INVISIBLE);
    }

    /**
     * Each true call dismisses any earlier dialog, then creates a new one in the field. A false
     * call dismisses the most recent dialog, and does nothing if none was ever made.
     */
    @Override
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            if (progressDialog != null)
                progressDialog.dismiss();
            progressDialog = MiscUtils.createProgressDialog(getContext());
        } else {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * Marks the list as finished, which switches off paging in the scroll listener.
     */
    @Override
    public void dismissProgress() {
        mEndOfList = true;
    }

    /**
     * Drafts are removed from the adapter, and then the whole list is redrawn.
     */
    @Override
    public void scrollToBottom() {
        mMessageAdapter.clearDrafts();
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTyping() {
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * The list goes to the adapter's appendMessages, not prependMessages.
     */
    @Override
    public void showPrependedMessages(@NonNull List<MessageItem> messages) {
        mLinearLayoutManager.findLastVisibleItemPosition();
        mMessageAdapter.appendMessages(messages);
    }

    @Override
    public void showEmpty() {
        refreshButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only stops the pull-to-refresh spinner. The null check covers calls made before
     * setupRecyclerView has assigned it.
     */
    @Override
    public void hideKeyboard() {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onNavigateUp() {
    }

    @Override
    public void onWebviewAction(String url, ActionContent actionContent) {
        mPresenter.onActionClicked(url, actionContent);
    }

    @Override
    public void onMessageBodyClick(String url) {
        mPresenter.onMessageTapped(url);
    }

    /**
     * Forwards to the host and then logs a channel-tap event, with siteName as the Channel
     * parameter.
     */
    @Override
    public void onBotActionSelected(@NonNull String link, @NonNull String siteName) {
        listener.onBotActionSelected(link, siteName);
        trackChannelTap(siteName);
    }

    /**
     * Only DeeplinkAction is handled. URLs starting with "exampleapp" reach listener.openUri
     * through showErrorMessage, and all others reach listener.onAttachmentRemoved through
     * onActionDelete. Any other action type is ignored.
     */
    @Override
    public void onCustomAction(String url, Action action) {
        if (action instanceof DeeplinkAction) {
            String id = ((DeeplinkAction) action).getDeeplinkURL();

            if (id.startsWith("exampleapp")) {
                this.showErrorMessage(((DeeplinkAction) action).getDeeplinkURL());
            } else {
                this.onActionDelete(id);
            }

        }
    }

    /**
     * Opens the given string as a URI through the host, whatever the method name suggests.
     */
    @Override
    public void showErrorMessage(String uriString) {
        listener.openUri(uriString);
    }

    public void displaySnackMessage(String message) {
        listener.showSnackMessage(message);
    }

    /**
     * Adds this fragment's channelName so the presenter knows which channel the link came from.
     */
    @Override
    public void onLinkTemplateClick(final String messageWebLink,
                                    final int actionCode,
                                    final LinkTemplateClickType linkTemplateClickType) {
        mPresenter.onLinkClicked(messageWebLink, actionCode, linkTemplateClickType, channelName);
    }
    /**
     * From here on, most callbacks forward to the host under a different method name, for example
     * showBotAction to onLinkStarred and showPlaceInfo to onLinkCopied, so check the mapping
     * before changing either side.
     */
    @Override
    public void showBotAction(String text, String id, int type) {
        listener.onLinkStarred(text, id, type);
    }

    @Override
    public void showCustomTemplate(String botId, String botName, String replyText, String threadId) {
        listener.openBotChat(botId, replyText, DirectChatActivity.ChatType.Thread, threadId);
    }

    @Override
    public void showThreadTemplate(String url, String shareUrl, String channelId, String title) {
        listener.onAttachmentAdded(url, shareUrl, channelId, title);
    }

    @Override
    public void showLinkTemplate(String url, String shareUrl, String channelId, String title) {
        listener.onLinkOpened(url, shareUrl, channelId, title);
    }

    @Override
    public void showPlaceInfo(String url, String name) {
        listener.onLinkCopied(url, name);
    }

    public void openMessageDetail(String messageId, String channelId) {
        listener.onActionOpen(messageId);
    }

    @Override
    public void onActionEmail(ActionPayLoadEmail actionPayLoadEmail) {
        listener.onActionEmail(actionPayLoadEmail);
    }

    @Override
    public void showChannelTitle(String id) {
        mMessageAdapter.toggleTuneIn(id);
    }

    /**
     * The timeline does not bind quick replies; any call ends in UnsupportedOperationException.
     */
    @Override
    public void onQuickReplyBound(String url,
                                  int errorType,
                                  View messageContainer,
                                  CircleImageView userAvatar,
                                  TextView userName,
                                  TextView metaText,
                                  View messageRightPadding) {

        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public void onActionSkip() {
        listener.onActionSkip();
    }

    @Override
    public void onActionConfirm() {
        listener.onActionConfirm();
    }

    @Override
    public void onActionKeep() {
        listener.onActionKeep();
    }

    @Override
    public void onActionLater() {
        listener.onActionLater();
    }

    @Override
    public void onActionPin() {

    }

    @Override
    public void onActionShare(String s) {
        listener.onActionShare(s);
    }

    @Override
    public void onActionArchive() {
        listener.onActionArchive();
    }

    @Override
    public void onActionLike() {
        listener.onActionLike();
    }

    @Override
    public void onActionInfo() {
        listener.onActionInfo();
    }

    @Override
    public void onActionMute(String s) {
        listener.onActionMute(s);
    }

    @Override
    public void onActionOpen(String s) {
        listener.onActionOpen(s);
    }

    @Override
    public void onActionDelete(String s) {
        listener.onAttachmentRemoved(s);
    }

    @Override
    public void onActionDismiss() {
        listener.onActionDismiss();
    }

    @Override
    public void onActionRetry() {
        listener.onActionRetry();
    }

    @Override
    public void onActionHide() {
        listener.onActionHide();
    }

    @Override
    public void onActionReply(PostMessage postMessage, List<QuickReply> list) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public void onActionWithValue(String actionId, String value) {
        listener.onActionWithValue(actionId, value);
    }

    @Override
    public void onQuickReplyClicked(String url) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public void showMessageId(String url) {
        listener.onAttachmentSaved(url);
    }

    @Override
    public void openDeeplinkUrl(String url) {
        listener.openUri(url);
    }

    /** Opens the message's only link. */
    @Override
    public void showHeaderTitle(String url) {
        listener.openUri(url);
    }

    @Override
    public void onThreadOpen(String id,int type) {
        mPresenter.onThreadOpen(id, type);
    }

    @Override
    public void onStopTemplateAction(String s, int i) {

    }

    @Override
    public void updateMessageItem(MessageItem messageItem, MessageAdapter.MessageAdapterUpdateType messageAdapterUpdateType) {
        mMessageAdapter.updateMessage(messageItem, messageAdapterUpdateType);
    }

    /**
     * Visibility is always tracked, but a message is marked read only while the fragment is added,
     * shown and attached to a window.
     */
    @Override
    public void onMessageVisible(String siteName) {
        mPresenter.onMessageShown(siteName);
        if (isVisible()){
            mPresenter.onMessageRead(siteName);
        }
    }

    @Override
    public void onMenuShare(@NotNull String messageId,
                            int optionMenuArgs) {
        mPresenter.onMessageAction(messageId, optionMenuArgs);
    }

    @Override
    public void onPlaceMapClick() {}

    @Override
    public void onPlaceNavigateClick() {}

    /**
     * Returns false before the view exists, because the layout manager is created in
     * setupRecyclerView, and also when t2() is zero or less. Otherwise it calls G1(0) and returns
     * true.
     */
    public boolean scrollToTop() {
        if (mLinearLayoutManager != null) {
            if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0) return false;

            mRecyclerViewTimeline.scrollToPosition(0);
            return true;
        }
        return false;
    }

    /**
     * Passes scrollToTop's result through unchanged, so the result is true only when the list was
     * moved.
     */
    @Override
    public boolean onBackPressed() {
        return scrollToTop();
    }

    /**
     * Unlike a pull gesture, this scrolls to the top before reloading, and it logs a different
     * analytics event.
     */
    private void onRefreshButtonClick(View v) {
        refreshButton.setVisibility(View.GONE);
        this.scrollToTop();
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.reloadTimeline();
        Analytic.logEvent(getFragmentName(), "Timeline_Refresh");
    }

    /**
     * Sends the opposite of the icon's selected state. If showNewMessageIndicator last passed
     * true, the presenter receives false for this channel.
     */
    private void onNotificationClick(View v) {
        mPresenter.onStarChanged(channelId, !ivNotification.isSelected());
    }

    /**
     * The event name and the "Channel" key are fixed here, so analytics queries depend on these
     * exact strings.
     */
    private void trackChannelTap(@NonNull String siteName) {
        Bundle channel = new Bundle();
        channel.putString("Channel", siteName);
        Analytic.logEventWithParams(getFragmentName(), "Message_TapOnChannel", channel);
    }
}
