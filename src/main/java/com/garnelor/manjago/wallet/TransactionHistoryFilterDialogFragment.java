/*
 * Dialog for choosing a from date and a to date for the transaction history filter. newInstance
 * carries an optional starting range in the arguments. initViews shows that range or today's date
 * and builds one DatePickerDialog shared by both date labels. A flag records which label opened
 * the picker so its callback writes the right field, and OK passes the pair to the host activity,
 * which must implement Listener.
 */
package com.garnelor.manjago.wallet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TransactionHistoryFilterDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private DatePickerDialog datePickerDialog;
    private Calendar mTime;
    private TextView textViewNow;
    /**
     * Shows a two-digit day, the short month name, a four-digit year and the short weekday in
     * parentheses, in the default locale.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy (E)");
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm aa");

    private TextView textViewFromDate;
    private TextView textViewToDate;
    private TextView textViewOK;
    private TextView textViewCancel;

    private Listener mListener;
    /**
     * Set on each date label tap and read by the picker callback to choose which date to update.
     */
    private boolean isFromDateClicked;
    /**
     * Both dates start as the moment the fragment is created and stay that way unless the
     * arguments or the picker replace them.
     */
    private Date fromDate = new Date();
    private Date toDate = new Date();

    private Long initialTime;

    public static TransactionHistoryFilterDialogFragment newInstance(Date pFromDate, Date pToDate) {
        TransactionHistoryFilterDialogFragment fragment = new TransactionHistoryFilterDialogFragment();
        Bundle arguments = new Bundle();

        // The range is stored only when both ends are given; if either is null, neither key is
        // written and the dialog opens on today for both.
        if (pFromDate != null && pToDate != null) {
            arguments.putLong("FromDate", pFromDate.getTime());
            arguments.putLong("ToDate", pToDate.getTime());
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    private void initViews(View view) {
        Bundle arguments = getArguments();
        textViewFromDate = (TextView) view.findViewById(R.id.textViewFromDate);
        textViewToDate = (TextView) view.findViewById(R.id.textViewToDate);
        // Only FromDate is checked, because newInstance always writes both keys together.
        if (arguments.containsKey("FromDate")) {
            textViewFromDate.setText(dateFormatter.format(new Date(arguments.getLong("FromDate"))));
            textViewToDate.setText(dateFormatter.format(new Date(arguments.getLong("ToDate"))));
            fromDate = new Date(arguments.getLong("FromDate"));
            toDate = new Date(arguments.getLong("ToDate"));
        } else {
            textViewFromDate.setText(dateFormatter.format(new Date()));
            textViewToDate.setText(dateFormatter.format(new Date()));
        }

        textViewOK = (TextView) view.findViewById(R.id.textViewOk);
        textViewCancel = (TextView) view.findViewById(R.id.textViewCancel);

        //add listener
        textViewFromDate.setOnClickListener(this);
        textViewToDate.setOnClickListener(this);
        textViewOK.setOnClickListener(this);
        textViewCancel.setOnClickListener(this);

        // One Calendar is shared by the picker callback and the click handler, which reseeds it
        // before each time the picker opens.
        mTime = Calendar.getInstance();

        // The initial date of today is replaced by updateDate before every show, so it matters
        // only until the first tap.
        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The month is zero-based in both DatePicker and Calendar, so it passes through
                // unchanged; the hour and minute left in mTime from the seeded date are kept.
                mTime.set(year, month, dayOfMonth);
                if(isFromDateClicked) {
                    textViewFromDate.setText(dateFormatter.format(mTime.getTime()));
                    // getTime returns a new Date on each call, so fromDate and toDate never share
                    // one object even though mTime is shared.
                    fromDate = mTime.getTime();
                } else {
                    textViewToDate.setText(dateFormatter.format(mTime.getTime()));
                    toDate = mTime.getTime();
                }
            }
        }, mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DAY_OF_MONTH));
    }

    private void handleButtonClick(View v) {
        if (v == textViewOK) {
            // The listener receives the dates exactly as picked, in whatever order they were
            // chosen, and then the dialog closes.
            mListener.onDateRangeSelected(this, fromDate, toDate);
            dismiss();
        } else { // Cancel button
            dismiss();
        }
    }

    @Override
    public String getFragmentName() {
        return "Transaction History Filter Dialog";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            // The rethrown exception names the required interface, so a host that lacks it fails
            // at attach time with a clear message.
            throw new ClassCastException(context.toString() + " must implement " + this.getClass().getName() + ".Listener");
        }
    }


    @Override
    public void onClick(View v) {
        if (v == textViewFromDate) {
            isFromDateClicked = true;
            // The picker is seeded with the current from date so it opens on that date, not
            // wherever the last pick left mTime.
            mTime.setTimeInMillis(fromDate.getTime());
            datePickerDialog.updateDate(mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else if(v == textViewToDate) {
            mTime.setTimeInMillis(toDate.getTime());
            isFromDateClicked = false;
            datePickerDialog.updateDate(mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else {
            handleButtonClick(v);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Asks for a dialog window as wide as its parent.
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_transaction_history_filter_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset on each view creation so the picker writes the to date until the from label is
        // tapped.
        isFromDateClicked = false;
        initViews(view);
    }

    // Container Activity must implement this interface
    public interface Listener {
        void onDateRangeSelected(TransactionHistoryFilterDialogFragment dialog, Date fromDate, Date toDate);
    }
}
