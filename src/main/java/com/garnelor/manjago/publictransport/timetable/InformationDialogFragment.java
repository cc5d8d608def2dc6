/*
 * Dialog that shows a title, a message and an OK button that closes it. The text travels through
 * the fragment arguments: newInstance stores it under the Title and Message keys and onCreateView
 * reads the same keys back, so the dialog has to be built through newInstance.
 */
package com.garnelor.manjago.publictransport.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseDialogFragment;

public class InformationDialogFragment extends BaseDialogFragment {

    public static InformationDialogFragment newInstance(String pTitle, String pMessage) {
        InformationDialogFragment fragment = new InformationDialogFragment();
        Bundle args = new Bundle();
        args.putString("Title", pTitle);
        args.putString("Message", pMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_title_message, container, false);

        // getArguments is dereferenced directly, so a dialog created with the plain constructor
        // and no arguments fails here.
        String title = getArguments().getString("Title");
        String message = getArguments().getString("Message");

        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewContent = (TextView) view.findViewById(R.id.textViewContent);
        TextView textViewOk = (TextView) view.findViewById(R.id.textViewOk);

        textViewTitle.setText(title);
        textViewContent.setText(message);
        // The button label comes from a string resource, not from the arguments, so every instance
        // shows the same OK text.
        textViewOk.setText(R.string.button_ok);

        textViewOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public String getFragmentName() {
        return "Information Dialog";
    }
}
