/*
 * Screen listing the channels of the bot whose id arrives in the arguments; each row can be opened
 * or toggled in or out. Row events from ChannelAdapter go to ChannelSettingsPresenter, whose
 * results come back through the View methods. Messages and navigation go to the hosting activity
 * through Listener. Presenter calls follow the fragment lifecycle: start, resume, pause on stop
 * and stop2 on detach. The list is loaded on the first view creation after a start, and again
 * whenever a hidden fragment is shown.
 */
package com.garnelor.manjago.messaging.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.messaging.CommonContract;
import com.garnelor.manjago.messaging.repository.BotRepository;
import com.garnelor.manjago.messaging.settings.viewModel.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelSettingsFragment extends BaseFragment implements ChannelSettingsContract.View, ChannelAdapter.Listener {
    public static final int CHANNEL_TUNED_IN = 1;
    public static final int CHANNEL_TUNED_OUT = 0;
    public static final int CHANNEL_UNKNOWN = 2;
    /**
     * Guards the load in onViewCreated. onStop clears it, so the list is reloaded the next time
     * the view is created.
     */
    private boolean hasInit = false;
    private ChannelSettingsContract.Presenter mPresenter;
    private ChannelAdapter mChannelAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;

    private TextView textView;
    private ConstraintLayout placeholder;
    private Listener listener;

    public static ChannelSettingsFragment newInstance(String selectedBotId) {
        ChannelSettingsFragment fragment = new ChannelSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("botId", selectedBotId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds to whatever adapter onCreate made, so a recreated view shows the same adapter instead
     * of an empty new one.
     */
    private void initRecyclerView(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerViewChannelSettings);
        textView = (TextView) root.findViewById(R.id.textView);

        placeholder = root.findViewById(R.id.placeholder);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setItemPrefetchEnabled(true);
        mLinearLayoutManager.setInitialPrefetchItemCount(5);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mChannelAdapter);
    }

    @Override
    public void showTuneResult(String id, String channelName, boolean isTuneIn) {
        Bundle bundle = new Bundle();
        bundle.putString("Channel", channelName);
        if (isTuneIn) {
            Analytic.logEventWithParams(getFragmentName(), "TuneInToChannels_In", bundle);
        } else {
            Analytic.logEventWithParams(getFragmentName(), "TuneInToChannels_Out", bundle);
        }
        if (isTuneIn) {
            listener.showMessage2(getContext().getResources().getString(R.string.fragment_channel_detail_tune_in, channelName));
        } else {
            listener.showMessage2(getContext().getResources().getString(R.string.fragment_channel_detail_tune_out, channelName));
        }
        mChannelAdapter.setChannelTuned(id, isTuneIn);
    }

    @Override
    public String getFragmentName() {
        return "ChannelSettings";
    }

    @Override
    public void openChannelDetail(String channelId, String channelName) {
        listener.onChannelDetailRequested(channelId, channelName);
    }

    @Override
    public void showChannels(List<Channel> channels) {
        mRecyclerView.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        mChannelAdapter.updateList(channels);
    }

    @Override
    public void setPresenter(ChannelSettingsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showMessage2(String message) {
        listener.showMessage2(message);
    }

    @Override
    public void showError(String message) {
        // Errors and plain messages reach the user the same way, through the host's showMessage2.
        listener.showMessage2(message);
    }

    @Override
    public void onChannelSelected(String channelId) {
        mPresenter.selectChannel(channelId);
    }

    @Override
    public void onChannelTuneToggled(String channelId, boolean isTuneIn) {
        // The adapter reports the requested state; the row is updated only later, in
        // showTuneResult.
        mPresenter.toggleTune(channelId, isTuneIn);
    }

    @Override
    public void openChannelInfo(String channelId, String channelName) {
        listener.onChannelInfoRequested(channelId, channelName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast runs at attach time, so a host without Listener fails at once with a
            // message naming the interface.
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() +
                            " must implement " +
                            getClass().getName() +
                            ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance; the bot
        // id scopes the presenter to that bot's channels.
        String botId = this.getArguments().getString("botId");
        // Built once per fragment with an empty list, before any view exists, so it outlives view
        // recreation; showChannels fills it.
        mChannelAdapter = new ChannelAdapter(getContext(), new ArrayList<>(), this);
        mPresenter = new ChannelSettingsPresenter(
                botId,
                BotRepository.Shared.getInstance(getContext()),
                this, getContext());
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_settings, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detach ends the presenter through stop2, while onStop only pauses it.
        mPresenter.stop2();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when a hidden fragment is shown again, since onViewCreated does not run for show
        // and hide changes.
        if (!hidden) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mPresenter.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // hasInit is reset so that a view rebuilt after the stop loads the list again.
        this.mPresenter.pause();
        hasInit = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        applyToolbarTheme(toolbar, FragmentCategory.LUGO);
        toolbar.setTitle(getContext().getString(R.string.fragment_channel_settings_header));
        initRecyclerView(view);
        // Runs only once per start, because onHiddenChanged covers later reloads while the view is
        // kept.
        if(!hasInit) {
            mPresenter.refresh();
            hasInit = true;
        }
    }

    /**
     * Reports the failure through the host only and leaves the adapter row unchanged, unlike
     * showTuneResult, which updates it.
     */
    @Override
    public void showTuneFailed(String id, boolean isTuneIn) {
        if(isTuneIn){
            listener.showMessage2(getContext().getResources().getString(R.string.fragment_channel_detail_failed_tune_in, id));
        }else{
            listener.showMessage2(getContext().getResources().getString(R.string.fragment_channel_detail_failed_tune_in, id));
        }
    }

    /**
     * The host activity must implement this. Through SnackbarListener it also supplies
     * showMessage2, which every message in this fragment uses.
     */
    public interface Listener extends CommonContract.SnackbarListener {
        void onChannelDetailRequested(String channelId, String name);
        void onChannelInfoRequested(String channelId, String name);
    }
}
