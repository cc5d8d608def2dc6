/*
 * Hosts the story screen: onCreate reads the story id and channel id from its arguments and builds
 * a StoryAdapter and a ViewStoryPresenter. The view lifecycle is forwarded to the presenter, whose
 * resume triggers loadStory. Taps come back from the adapter as onItemAction and are routed to
 * presenter methods by index. The presenter answers through the View methods, which update the
 * list, log analytics events tagged with the channel id, or pass requests on to the host activity.
 * The host must implement Listener and be an AppCompatActivity, because onAttach and onViewCreated
 * cast to both.
 */
package com.garnelor.manjago.messaging.story;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.OnSnackMenuShare;
import com.garnelor.manjago.messaging.CommonContract;
import com.garnelor.manjago.messaging.LinkTemplateClickType;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageLinkDetailItem;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ViewStoryFragment extends BaseFragment implements ViewStoryContract.View, StoryAdapter.Listener, OnSnackMenuShare  {
    /**
     * Combines the link, snackbar and attachment callbacks the host activity must provide;
     * openStory, showMessage2, onShareRequested and onMenuRequested all end up here.
     */
    public interface Listener extends CommonContract.LinkTemplateListener,
            CommonContract.SnackbarListener,
            CommonContract.AttachmentListener {


    }
    private final static String SCREEN_NAME = "ViewStory";

    private View placeHolder;
    private RecyclerView recyclerView;

    private Listener listener;

    private ViewStoryContract.Presenter presenter;
    private StoryAdapter adapter;

    /**
     * Empty until onCreate copies it from the arguments; every analytics bundle reports it under
     * Channel.
     */
    private String channelId = "";

    /**
     * The argument keys id and channelId must match those read in onCreate.
     */
    public static ViewStoryFragment newInstance(String id, String channelId) {
        ViewStoryFragment fragment = new ViewStoryFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("channelId",channelId);
        fragment.setArguments(args);
        return fragment;
    }

    private void trackShare(String eventName, String storyName, String storyPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("Link", eventName);
        bundle.putString("Channel", channelId);
        bundle.putString("State",storyPosition);
        Analytic.logEventWithParams(getFragmentName(), "Message_ShareArticle", bundle);
    }

    @Override
    public void onSimilarNewsTapped(String link, String name, String location) {
        Bundle bundle = new Bundle();
        bundle.putString("Link", link);
        bundle.putString("Channel", channelId);
        bundle.putString("State", location);
        Analytic.logEventWithParams(getFragmentName(), "Message_TapOnSimilarNews", bundle);
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    @Override
    public void setPresenter(@NotNull ViewStoryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemAction(int index, LinkTemplateClickType action) {
        // Only STAR, ITEM and MENU reach the presenter; any other click type is ignored here.
        switch (action)
        {
            case STAR:
                this.presenter.starItem(index);
                break;
            case ITEM:
                this.presenter.openItem(index);
                break;
            case MENU:
                this.presenter.requestMenu(index);
            default:
                break;
        }

    }

    @Override
    public void updateItems(List<MessageLinkDetailItem> list) {
        // A fresh copy is passed, so the adapter never holds the presenter's list.
        this.adapter.updateList(new ArrayList<>(list));
    }

    @Override
    public void onStarTapped(String link, String name, String location) {
        Bundle bundle = new Bundle();
        bundle.putString("Link", link);
        bundle.putString("Channel", channelId);
        bundle.putString("State", location);
        Analytic.logEventWithParams(getFragmentName(), "Message_TapOnStar", bundle);
    }

    @Override
    public void openStory(String link, String shareUrl, String channelId, String channelName) {
        listener.onLinkOpened(link, shareUrl, channelId, channelName);
    }

    @Override
    public void onShareRequested(String url, String message, String sourceId, String sourceName) {
        // Logs the share with an empty State before passing the link and message to the host as an
        // attachment.
        trackShare(url, sourceId, "");
        listener.onAttachmentAdded(url, message, sourceId, sourceName);
    }

    @Override
    public void onListChanged() {

    }

    @Override
    public void showMessage2(String msg) {
        listener.showMessage2(msg);
    }

    @Override
    public void onMenuRequested(String id, String siteName, int index) {
        listener.onLinkStarred(id, siteName, index);
    }

    @Override
    public void onShareTapped(String link, String name, String location) {
        Bundle bundle = new Bundle();
        bundle.putString("Link", link);
        bundle.putString("Channel", channelId);
        bundle.putString("State", location);
        Analytic.logEventWithParams(getFragmentName(), "Message_TapOnShare", bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails fast at attach time, replacing the ClassCastException with one that names the
            // required Listener type.
            listener = (Listener) context;
        } catch (ClassCastException castException) {
            /** The activity does not implement the listener. */
            throw new ClassCastException(context.toString()
                    + " must implement " + this.getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter exists before any view so onViewCreated can attach it, and it stays empty
        // until showStories fills it.
        this.adapter = new StoryAdapter(new ArrayList<>(), this);
        String id = getArguments().getString("id");
        String userId = UserSettings.getInstance().getUserId(getContext());
        channelId = getArguments().getString("channelId");
        PreferenceRepository preferenceRepository = PreferenceRepository.Shared.getRepository(getContext());
        // The presenter's constructor also registers itself through setPresenter, so presenter is
        // set before onCreate returns either way.
        presenter = new ViewStoryPresenter(preferenceRepository, getContext(), userId, id,this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_story, container, false);

        placeHolder = view.findViewById(R.id.placeholder);

        // showStories makes this field visible; onViewCreated looks up the same id again into a
        // local for setup.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // stop2 is called once the fragment leaves its host, after the view is gone.
        presenter.stop2();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes the presenter reload the story, so returning to the screen refreshes
        // the list.
        presenter.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The cast assumes the host is an AppCompatActivity; the toolbar becomes its support
        // action bar.
        activity.setSupportActionBar(toolbar);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        applyToolbarTheme(toolbar, FragmentCategory.LUGO);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void showStories(List<MessageLinkDetailItem> links) {
        // The first result hides the placeholder and shows the list; the items are copied before
        // being handed to the adapter.
        this.placeHolder.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        this.adapter.updateList(new ArrayList<>(links));
    }

    @Override
    public void onMenuShare(@NotNull String id, @NotNull int index) {
        // Route back from the host's share menu to shareItem; index must match a position in the
        // loaded links.
        presenter.shareItem(id, index);
    }


}
