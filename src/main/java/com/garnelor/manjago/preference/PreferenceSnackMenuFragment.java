/*
 * Shows a bottom sheet of actions for one item, identified by a site name, an id and a list
 * position passed through newInstance. The host context must implement Listener, which onAttach
 * checks; onViewCreated reads the arguments back, labels the block row with the site name and
 * wires the buttons. Share dismisses the sheet and reports the id and position to the host.
 */
package com.garnelor.manjago.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garnelor.manjago.R;

public class PreferenceSnackMenuFragment extends BottomSheetDialogFragment {

    private Listener mListener;

    LinearLayout btnShare;
    LinearLayout btnLess;
    LinearLayout btnBlock;
    LinearLayout btnReport;
    TextView txtBlock;

    public PreferenceSnackMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the values as fragment arguments so they survive re-creation through the empty
     * constructor; a fragment created any other way has null arguments and onViewCreated fails.
     */
    public static PreferenceSnackMenuFragment newInstance(String siteName, String id, int position) {

        PreferenceSnackMenuFragment fragment = new PreferenceSnackMenuFragment();
        Bundle argument = new Bundle();
        argument.putString("siteName", siteName);
        argument.putString("id", id);
        argument.putInt("index", position);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement Listener fails at attach time, with a message naming the
        // interface, instead of at the first click.
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement "
                    + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstateState) {
        super.onCreate(savedInstateState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bottom_preference_sheet, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String siteName = getArguments().getString("siteName");
        String id = getArguments().getString("id");
        // getInt returns 0 if index was never stored.
        int position = getArguments().getInt("index");

        txtBlock = view.findViewById(R.id.txtBlock);
        txtBlock.setText(getString(R.string.more_text_block, siteName));

        btnShare = view.findViewById(R.id.btnShare);
        btnLess = view.findViewById(R.id.btnLess);
        btnBlock = view.findViewById(R.id.btnBlock);
        btnReport = view.findViewById(R.id.btnReport);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the callback, so the host acts while the sheet is
                // already closing.
                PreferenceSnackMenuFragment.this.dismiss();
                mListener.onShare(id, position);
            }
        });


        btnLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btnBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Implemented by the Context this fragment attaches to; only onShare is called from the code
     * here.
     */
    public interface Listener {
        void onShare(String id, int position);

        void onLess(String id);

        void onBlock(String id);

        void onReport(String id);

    }

}
