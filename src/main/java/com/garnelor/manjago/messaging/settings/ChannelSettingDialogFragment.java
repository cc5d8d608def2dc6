/*
 * Confirmation dialog with cancel and tune-in buttons for one channel, whose id and name come in
 * through the fragment arguments. Tapping tune-in asks the presenter to tune in. The presenter's
 * answer closes the dialog and passes the id and name to the hosting activity through Listener,
 * which that activity must implement. onCreate always builds its own presenter on the shared
 * BotRepository, and every way of closing the dialog also calls the presenter's pause.
 */
package com.garnelor.manjago.messaging.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseDialogFragment;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.messaging.repository.BotRepository;
import com.garnelor.manjago.settings.UserSettings;

public class ChannelSettingDialogFragment extends BaseDialogFragment implements ChannelSettingDialogContract.View {
    private Listener listener;
    private ChannelSettingDialogContract.Presenter mPresenter;
    private TextView btnCancel, btnTunein;

    /**
     * The "id" and "name" keys written here are the ones onViewCreated reads back.
     */
    public static ChannelSettingDialogFragment newInstance(String id, String channelName) {
        ChannelSettingDialogFragment channelSettingDialogFragment = new ChannelSettingDialogFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("name", channelName);
        channelSettingDialogFragment.setArguments(args);
        return channelSettingDialogFragment;
    }

    @Override
    public void dismissDialog() {
        // The cancel button, showTunedIn and showTuneFailed all close through here; onCancel
        // covers the back button and outside taps, so the presenter is paused on every close path.
        this.dismiss();
        mPresenter.pause();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mPresenter.pause();
    }

    @Override
    public void setPresenter(ChannelSettingDialogContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getFragmentName() {
        return "Channel Setting Dialog";
    }

    @Override
    public void showTunedIn(String id, String channelName) {
        // The dialog closes before the host is told, on both the success and the failure path.
        dismissDialog();
        listener.onChannelTuned(id, channelName);
    }

    @Override
    public void showTuneFailed(String id, String name) {
        dismissDialog();
        listener.onChannelTuneFailed(id, name);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast runs at attach time, so a host without Listener fails at once with a
            // message naming the required interface rather than at the first callback.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSettings.getInstance().getUserId(getContext());

        // Any presenter passed in earlier through setPresenter is replaced here.
        mPresenter = new ChannelSettingDialogPresenter(
                BotRepository.Shared.getInstance(getContext()), this, getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_channel_tunein_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = this.getArguments();
        // getArguments is non-null only when the fragment was built through newInstance.
        String channelId = bundle.getString("id");
        String channelName = bundle.getString("name");
        bundle.getInt("position");
        btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        btnTunein = (TextView) view.findViewById(R.id.btnTuneIn);

        btnCancel.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismissDialog();
            }
        });

        btnTunein.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Always asks to tune in; this dialog never requests a tune-out.
                mPresenter.tuneChannel(channelId, true, channelName);
            }
        });
    }

    public interface Listener {
        void onChannelTuned(String id, String channelName);
        void onChannelTuneFailed(String id, String channelName);
    }
}
