/*
 * One row of a timetable tab, laid out in one of two modes. In exact mode it shows an hour and a
 * wrapping list of minute views added through addMinute; in frequency mode it shows a time range
 * and an interval text filled by setFrequencyGroup. The mode is fixed in the constructor by
 * toggling which child views are visible, and setRowType gives alternating backgrounds so
 * neighbouring rows differ.
 */
package com.garnelor.manjago.publictransport.timetable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;
import com.garnelor.manjago.publictransport.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimetableRowView extends LinearLayout {


    private Context mContext;
    private TextView textViewHour;
    private FlowLayout layoutMinutes;
    private TextView textViewTimeRange;
    private TextView textViewFrequency;
    /**
     * The constructor that takes a type overwrites this; the EXACT default only holds for a view
     * built through the AttributeSet constructor.
     */
    private TimetableTabFragment.TIMETABLE_TYPE mTimetableType = TimetableTabFragment.TIMETABLE_TYPE.EXACT;

    public TimetableRowView(Context context, TimetableTabFragment.TIMETABLE_TYPE timetableType) {
        super(context);
        init(context, timetableType);
    }

    public TimetableRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns minutes since midnight into HH:mm by setting hour and minute on the current Date, e.g.
     * 390 gives hours 6 and mins 30, printed as 06:30; values of 1440 or more roll into the next
     * day, so 1500 prints as 01:00.
     */
    private String formatMinutes(int minutes){
        int hours = minutes/60;
        int mins = minutes%60;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        date.setHours(hours);
        date.setMinutes(mins);
        return sdf.format(date);
    }

    private void init(Context context, TimetableTabFragment.TIMETABLE_TYPE timetableType) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_timetable_row, this, true);
        textViewHour = (TextView)findViewById(R.id.textViewHour);
        layoutMinutes = (FlowLayout) findViewById(R.id.layoutMinutes);
        textViewTimeRange = (TextView)findViewById(R.id.textViewTimeRange);
        textViewFrequency = (TextView)findViewById(R.id.textViewFrequency);

        setTimetableType(timetableType);
        // Every row starts with the ODD background; the tab fragment then sets the real one for
        // its position.
        setRowType(ROW_TYPE.ODD);
    }

    private void setTimetableType(TimetableTabFragment.TIMETABLE_TYPE timetableType){
        mTimetableType = timetableType;
        // UNKNOWN matches no case, so the inflated layout's own visibilities are kept.
        switch (mTimetableType) {
            case FREQUENCY:
                textViewHour.setVisibility(GONE);
                layoutMinutes.setVisibility(GONE);
                textViewTimeRange.setVisibility(VISIBLE);
                textViewFrequency.setVisibility(VISIBLE);
                break;
            case EXACT:
                textViewHour.setVisibility(VISIBLE);
                layoutMinutes.setVisibility(VISIBLE);
                textViewTimeRange.setVisibility(GONE);
                textViewFrequency.setVisibility(GONE);
                break;
        }
    }

    public void addMinute(String min, boolean pIsUpcoming){
        // Minute views are appended in call order, so they appear in the order the caller passes
        // them.
        TimetableMinuteView newView = new TimetableMinuteView(mContext);
        newView.setMinute(min);
        newView.setIsUpcomingTrip(pIsUpcoming);
        layoutMinutes.addView(newView);
    }

    public void setFrequencyGroup(TimetableFragment.FrequencyGroup frequencyGroup){
        // The range text joins the formatted start and end, e.g. 360 and 540 give 06:00 - 09:00.
        textViewTimeRange.setText(String.format("%s - %s", formatMinutes(frequencyGroup.StartMinute), formatMinutes(frequencyGroup.EndMinute)));
        // frequency is the interval rounded down to whole minutes, kept in seconds: 150 gives
        // frequency 120 and seconds 30, shown as every 2 min 30 sec, while 300 gives every 5 min.
        int frequency = 60*(frequencyGroup.Frequency/60);
        int seconds =frequencyGroup.Frequency%60;
        if (seconds==0){
            textViewFrequency.setText(String.format("every %d min", frequency/60));
        }
        else{
            textViewFrequency.setText(String.format("every %d min %d sec", frequency/60, seconds));
        }
        // Only an active period is highlighted; other rows keep the background from setRowType.
        if (frequencyGroup.Active){
            textViewTimeRange.setBackgroundColor(ContextCompat.getColor(mContext, R.color.main2));
            textViewFrequency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.main2));
        }
    }

    public void setHour(String hour){
        textViewHour.setText(hour);
    }

    public void setRowType(ROW_TYPE rowType){
        // EVEN and ODD get different backgrounds, so alternating calls stripe the list.
        if (rowType == ROW_TYPE.EVEN){
            this.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
        else{
            this.setBackgroundColor(Color.parseColor("#0F383838"));
        }
    }

    public enum ROW_TYPE {
        ODD,
        EVEN;
    }
}
