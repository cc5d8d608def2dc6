/*
 * A dialog offering two feedback choices: report a problem, or give feedback about the app. The
 * hosting context must implement Listener, and onAttach checks this. onViewCreated wires both
 * buttons to onClick. onClick logs an analytics event, notifies the listener and then dismisses
 * the dialog.
 */
package com.garnelor.manjago.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseDialogFragment;

public class FeedbackTypeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Listener mListener;
    private TextView btnFeedbackAboutApp;
    private View btnReportAProblem;

    public static FeedbackTypeDialogFragment newInstance() {
        return new FeedbackTypeDialogFragment();
    }

    @Override
    public String getFragmentName() {
        return "Feedback Type Dialog";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast fails at attach time rather than at first click, and the rethrown exception
        // names the Listener interface the host is missing.
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + this.getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onClick(View v) {
        // Matches by view identity against the two stored buttons; clicks from any other view do
        // nothing and leave the dialog open.
        if (v == btnReportAProblem) {
            Analytic.logEvent(getFragmentName(), "SendEmailtoHUGO_Transport");
            // This dialog always passes an empty reason.
            mListener.onReportProblemSelected("");
            dismiss();
        } else if (v == btnFeedbackAboutApp) {
            Analytic.logEvent(getFragmentName(), "SendEmailtoHUGO_AboutApp");
            mListener.onFeedbackAboutAppSelected();
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_feedback_type, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        //report about transport
        btnReportAProblem = v.findViewById(R.id.btnReportAProblem);
        btnReportAProblem.setOnClickListener(this);
        //feedback about the app
        btnFeedbackAboutApp = (TextView) v.findViewById(R.id.btnFeedbackAboutHugo);
        // The string resource is a format pattern whose placeholder is filled with the app_name
        // string.
        String text = String.format(v.getContext().getString(R.string.feedback_type_feedback_about_hugo), v.getContext().getString(R.string.app_name));
        btnFeedbackAboutApp.setText(text);
        btnFeedbackAboutApp.setOnClickListener(this);
    }

    /**
     * Implemented by the context the dialog attaches to.
     */
    public interface Listener {
        void onFeedbackAboutAppSelected();

        void onReportProblemSelected(String reason);
    }
}
