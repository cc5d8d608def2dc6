/*
 * A dialog that asks the user to confirm deleting a saved route. newInstance stores the route and
 * id in the fragment arguments. onAttach requires the host Context to implement Listener, and
 * onCreateView reads the arguments back and wires the Cancel and Delete texts. Because onAttach
 * runs before onCreateView, mListener is set before any click can fire. Both buttons end by
 * dismissing the dialog and calling onDialogDismissed; only Delete first reports the route and id.
 */
package com.garnelor.manjago.favourite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseDialogFragment;

public class DeleteRouteConfirmationDialogFragment extends BaseDialogFragment {

    public interface Listener {
        void onRouteDeleteConfirmed(String route, String id);

        void onDialogDismissed();
    }

    private Listener mListener;
    private String mRoute;
    private String prefId;

    /**
     * The keys "route" and "id" must match those read in onCreateView. Arguments kept in a Bundle
     * are restored when Android recreates the fragment.
     */
    public static DeleteRouteConfirmationDialogFragment newInstance(String route, String id) {
        final DeleteRouteConfirmationDialogFragment f = new DeleteRouteConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString("route", route);
        args.putString("id", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public String getFragmentName() {
        return "Delete PreferenceRouteViewModel Confirmation Dialog";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time with a readable message when the host does not implement
            // Listener. A parent fragment is never checked, only the Context.
            mListener = (DeleteRouteConfirmationDialogFragment.Listener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_confirmation, container, false);

        TextView textViewTitle = view.findViewById(R.id.textViewTitle);
        TextView textViewContent = view.findViewById(R.id.textViewContent);
        TextView textViewCancel = view.findViewById(R.id.textViewCancel);
        TextView textViewOk = view.findViewById(R.id.textViewOk);

        textViewTitle.setText(R.string.dialog_delete_favourite_title);
        textViewContent.setText(R.string.dialog_delete_favourite_content);
        textViewCancel.setText(R.string.button_cancel);
        textViewOk.setText(R.string.button_delete);

        textViewCancel.setOnClickListener(this::onCancelClicked);
        textViewOk.setOnClickListener(this::onDeleteClicked);

        // This assumes the fragment was built through newInstance; otherwise there are no
        // arguments to read.
        Bundle args = getArguments();
        mRoute = args.getString("route");
        // A missing id becomes "", so the listener never receives a null id. mRoute, however, may
        // still be null.
        prefId = args.getString("id") != null ? args.getString("id") : "";

        return view;
    }

    /**
     * Cancel never calls onRouteDeleteConfirmed; it only dismisses and then reports the dismissal.
     */
    private void onCancelClicked(View textView) {
        dismiss();
        mListener.onDialogDismissed();
    }

    private void onDeleteClicked(View textView) {
        // The host learns of the confirmation before the dialog closes, then gets
        // onDialogDismissed just as on Cancel.
        mListener.onRouteDeleteConfirmed(mRoute, prefId);
        dismiss();
        mListener.onDialogDismissed();
    }
}
