/*
 * Shows a dialog offering two top-up methods, reload card and iPay88, as image buttons, and
 * forwards each tap to a listener the caller sets. The listener receives the fragment itself, so
 * it can dismiss the dialog or start the chosen flow.
 */
package com.garnelor.manjago.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.garnelor.manjago.R;

public class TopUpDialogFragment extends DialogFragment{
    private TopUpDialogListener listener;

    public TopUpDialogListener getListener(){
        return listener;
    }

    public void setListener(TopUpDialogListener listener){
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null root is passed because the AlertDialog supplies the parent when it installs the
        // view.
        View dialog = inflater.inflate(R.layout.dialog_topup,null);
        builder.setView(dialog);

        ImageView reloadCard = (ImageView) dialog.findViewById(R.id.imageViewReloadCard);
        reloadCard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Taps are dropped when no listener has been set, and nothing here dismisses the
                // dialog.
                if(getListener()!=null){
                    getListener().onReloadCardClick(TopUpDialogFragment.this);
                }
            }
        });

        ImageView ipay88 = (ImageView) dialog.findViewById(R.id.imageViewIpay88);
        ipay88.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(getListener()!=null){
                    getListener().onIpay88Click(TopUpDialogFragment.this);
                }
            }
        });

        return builder.create();
    }

    /**
     * Callback for the two method choices; each call receives the dialog fragment that raised it.
     */
    public interface TopUpDialogListener{
        public void onReloadCardClick(DialogFragment dialog);
        public void onIpay88Click(DialogFragment dialog);
    }
}
