/*
 * Lets the user choose a trip date, a time and arrival or departure mode in a dialog, then passes
 * the choice to the hosting context. Arguments built by newInstance seed the state in
 * onViewCreated. The date and time pickers, the popup quick choices and the OK button all read and
 * write the shared calendar mTime and the flags isToday and isNow. With no start time given, the
 * time reads "Now", and it stays a live now only until a picker or a fixed offset replaces it. OK
 * reports through Listener and closes; Cancel closes without reporting.
 */
package com.garnelor.manjago.publictransport;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseDialogFragment;
import com.garnelor.manjago.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TravelTimeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Label shown instead of a clock time while isNow holds.
     */
    private static final String Now = "Now";
    private String mParentPage;
    /**
     * Selected date and time, shared by the pickers, the quick choices and OK; created in
     * onViewCreated before initDateTime reads it to seed the pickers.
     */
    private Calendar mTime;

    private Long initialTime;

    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;

    private ImageView selectMoreDateImageView, selectMoreTimeImageView;

    private TextView textViewTravelDate, textViewTravelTime, textViewOK, textViewCancel;
    private RadioButton radioButtonArrival, radioButtonDeparture;

    private Listener listener;

    /**
     * Two-digit day, short month name, four-digit year and weekday in parentheses, in the default
     * locale.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy (E)");
    /**
     * 12-hour clock with an AM/PM marker.
     */
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm aa");

    /**
     * Whether the selected travel date is today
     */
    private boolean isToday = true;
    /**
     * True while the time label reads "Now"; together with isToday and departure mode it makes OK
     * report a departing-now trip.
     */
    private boolean isNow = true;

    /**
     * day is a Calendar.DAY_OF_WEEK value, 1 for Sunday to 7 for Saturday; the date moves to the
     * next such weekday, counting today, and mTime keeps its hour and minute.
     */
    private void setDayOfWeek(int day) {
        isToday = false;

        if (day == Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) isToday = true;

        // Leaving today while showing "Now" pins the current clock time as a fixed time before the
        // date changes.
        if (!isToday && isNow) {
            setTimeFromOffset(0, false);
            isToday = false; // change back since it was updated to true in above line
        }

        Calendar calendar = Calendar.getInstance();

        // Steps forward one day at a time, at most six steps for values 1 to 7; from Wednesday (4)
        // to Saturday (7) takes three, and today's own weekday takes none.
        while (calendar.get(Calendar.DAY_OF_WEEK) != day)
            calendar.add(Calendar.DAY_OF_YEAR, 1);

        textViewTravelDate.setText(dateFormatter.format(calendar.getTime()));
        // Keeps the date picker in step so reopening it shows the chosen day.
        datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mTime.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * offset is in minutes, so 30 puts the time 1,800,000 ms ahead; both labels, both pickers and
     * mTime are rewritten, and only canShowNow restores the "Now" label.
     */
    private void setTimeFromOffset(int offset, boolean canShowNow) {
        Calendar calendar = Calendar.getInstance();
        // The product is computed in int; the offsets passed here reach at most 120 minutes, that
        // is 7,200,000 ms.
        calendar.setTimeInMillis(System.currentTimeMillis() + offset * 60000);
        textViewTravelDate.setText(dateFormatter.format(calendar.getTime()));
        textViewTravelTime.setText(timeFormatter.format(calendar.getTime()));
        datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        mTime.setTime(calendar.getTime());

        isNow = false;
        isToday = true;
        if (canShowNow) {
            isNow = true;
            textViewTravelTime.setText(Now);
        }
    }

    /**
     * A null travelDateTime leaves the key absent, which onViewCreated reads as "Now".
     */
    public static TravelTimeDialogFragment newInstance(String parentPage, boolean isArrival, @Nullable Long travelDateTime) {
        TravelTimeDialogFragment travelTimeDialogFragment = new TravelTimeDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("parentPage", parentPage);
        bundle.putBoolean("isArrival", isArrival);
        if (travelDateTime != null) bundle.putLong("travelDateTime", travelDateTime);
        travelTimeDialogFragment.setArguments(bundle);
        return travelTimeDialogFragment;
    }

    /**
     * A null timeInMilli shows the current date and time, and isCurrentTime then replaces the time
     * label with "Now"; the pickers are seeded from mTime, so mTime and both text views must be
     * set before this runs.
     */
    private void initDateTime(Long timeInMilli, boolean isCurrentTime) {
        if (timeInMilli != null) {
            textViewTravelDate.setText(dateFormatter.format(new Date(timeInMilli)));
            textViewTravelTime.setText(timeFormatter.format(new Date(timeInMilli)));
        } else {
            textViewTravelDate.setText(dateFormatter.format(new Date()));
            textViewTravelTime.setText(timeFormatter.format(new Date()));
        }

        if (isCurrentTime) {
            textViewTravelTime.setText(Now);
        }

        textViewTravelDate.setOnClickListener(this);
        textViewTravelTime.setOnClickListener(this);

        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so the fields compare directly
                // with today's.
                isToday = false;

                Calendar today = Calendar.getInstance();
                if (year == today.get(Calendar.YEAR) && monthOfYear == today.get(Calendar.MONTH)
                        && dayOfMonth == today.get(Calendar.DAY_OF_MONTH)) isToday = true;

                // Picking another day while "Now" shows first fixes the current clock time and
                // clears isNow.
                if (!isToday && isNow) {
                    setTimeFromOffset(0, false);
                    isToday = false; // setTimeFromOffset set it to true
                    datePickerDialog.updateDate(year, monthOfYear, dayOfMonth);
                }
                // This set overload changes only year, month and day, so the hour and minute
                // already in mTime stay.
                mTime.set(year, monthOfYear, dayOfMonth);
                textViewTravelDate.setText(dateFormatter.format(mTime.getTime()));
            }


        }, mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DAY_OF_MONTH));

        timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only hour and minute change; the day stays as picked.
                mTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mTime.set(Calendar.MINUTE, minute);
                textViewTravelTime.setText(timeFormatter.format(mTime.getTime()));
                isNow = false;
            }
        }, mTime.get(Calendar.HOUR_OF_DAY), mTime.get(Calendar.MINUTE), false);

        timePickerDialog.setTitle("");
    }

    /**
     * The date icon gets the date menu and any other view the time menu; one listener serves the
     * items of both.
     */
    private void showMoreMenu(View v) {
        PopupMenu menu = new PopupMenu(v.getContext(), v);

        if (v == selectMoreDateImageView) {
            Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_DateMore");
            menu.getMenuInflater().inflate(R.menu.travel_date_popupmenu, menu.getMenu());
        }
        else {
            Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_TimeMore");
            menu.getMenuInflater().inflate(R.menu.travel_time_popupmenu, menu.getMenu());
        }

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.now:
                        Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_TimeMore_Now");
                        setTimeFromOffset(0, true);
                        return true;
                    case R.id.thirtymins:
                        Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_TimeMore_30min");
                        setTimeFromOffset(30, false);
                        return true;
                    case R.id.onehour:
                        Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_TimeMore_1hr");
                        setTimeFromOffset(60, false);
                        return true;
                    case R.id.twohours:
                        Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_TimeMore_2hr");
                        setTimeFromOffset(120, false);
                        return true;
                    case R.id.today:
                        Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_DateMore_Today");
                        // Passing today's weekday makes setDayOfWeek stay on today without
                        // stepping.
                        setDayOfWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                        return true;
                    // Wednesday (4) maps to 4 % 7 + 1 = 5, Thursday.
                    case R.id.tomorrow:
                        Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_DateMore_Tomorrow");
                        // wraps Saturday around to Sunday
                        setDayOfWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1);
                        return true;
                    case R.id.saturday:
                        Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_DateMore_Saturday");
                        setDayOfWeek(Calendar.SATURDAY);
                        return true;
                    case R.id.sunday:
                        Analytic.logEvent(getFragmentName(), "SelectItinerary__DepartNow_DateMore_Sunday");
                        setDayOfWeek(Calendar.SUNDAY);
                        return true;
                    // Unknown ids return false so the click is left unhandled.
                    default:
                        return false;
                }
            }
        });

        menu.show();
    }

    @Override
    public String getFragmentName() {
        return "Travel Time Dialog";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == textViewTravelDate) {
            Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_DateMore");
            datePickerDialog.show();
        } else if (v == textViewTravelTime) {
            Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_Time");
            timePickerDialog.show();
        } else if (v == textViewOK) {
            Bundle bundle = new Bundle();
            // The analytics parameter carries only the day from mTime, formatted by DateUtils.
            bundle.putString("Time_selected", DateUtils.formatTimestamp(DateUtils.DATE_FORMAT_YYYY_MM_DD, mTime.getTimeInMillis()));
            Analytic.logEventWithParams(getFragmentName(), "PlanATrip_TravelTime_OK", bundle);
            if (listener != null)
                listener.onTravelTimeSelected(radioButtonArrival.isChecked(), isToday && isNow && !radioButtonArrival.isChecked(), mTime.getTimeInMillis(), isToday && isNow && !radioButtonArrival.isChecked());

            dismiss();

        } else if (v == selectMoreDateImageView || v == selectMoreTimeImageView) {
            showMoreMenu(v);
        } else if (v == textViewCancel) {
            Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_Cancel");
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getArguments is read without a null check, so the fragment has to be built through
        // newInstance.
        mParentPage = getArguments().getString("parentPage", "");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Stretches the dialog window to the full width of its parent.
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_travel_time, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();

        radioButtonArrival = (RadioButton) view.findViewById(R.id.radioButtonArrival);
        radioButtonDeparture = (RadioButton) view.findViewById(R.id.radioButtonDeparture);
        // The initial checks are set before the change listeners are attached, so the starting
        // state neither logs an event nor recolours the buttons.
        radioButtonArrival.setChecked(bundle.getBoolean("isArrival"));
        radioButtonDeparture.setChecked(!radioButtonArrival.isChecked());

        radioButtonArrival.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_Arrival");
                    compoundButton.setTextColor(ContextCompat.getColor(getContext(), R.color.radio_text_color_check));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(getContext(), R.color.radio_text_color_uncheck));
                }
            }
        });

        radioButtonDeparture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Analytic.logEvent(getFragmentName(), "SelectItinerary_DepartNow_Departure");
                    compoundButton.setTextColor(ContextCompat.getColor(getContext(), R.color.radio_text_color_check));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(getContext(), R.color.radio_text_color_uncheck));
                }
            }
        });

        mTime = Calendar.getInstance();
        // An absent travelDateTime means "Now" and mTime keeps the current time; a present one is
        // loaded into mTime.
        isNow = !bundle.containsKey("travelDateTime");
        if (!isNow) mTime.setTimeInMillis(bundle.getLong("travelDateTime"));

        textViewTravelDate = (TextView) view.findViewById(R.id.textViewTravelDate);
        textViewTravelTime = (TextView) view.findViewById(R.id.textViewTravelTime);

        // Runs only after mTime and both text views are ready, since initDateTime needs all three.
        initDateTime(bundle.containsKey("travelDateTime") ? bundle.getLong("travelDateTime") : null, isNow);

        textViewOK = (TextView) view.findViewById(R.id.textViewOk);
        textViewCancel = (TextView) view.findViewById(R.id.textViewCancel);

        textViewOK.setOnClickListener(this);
        textViewCancel.setOnClickListener(this);

        selectMoreDateImageView = (ImageView) view.findViewById(R.id.selectMoreDate);
        selectMoreDateImageView.setOnClickListener(this);

        selectMoreTimeImageView = (ImageView) view.findViewById(R.id.selectMoreTime);
        selectMoreTimeImageView.setOnClickListener(this);
    }

    /**
     * Implemented by the host context; isNow and isDepartingNow receive the same value from
     * onClick.
     */
    public interface Listener {
        void onTravelTimeSelected(boolean isArrival, boolean isNow, long travelTimeMillis, boolean isDepartingNow);
    }
}
