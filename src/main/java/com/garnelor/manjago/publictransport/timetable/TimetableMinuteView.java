/*
 * Small view showing one departure minute inside an exact-time row, optionally styled as the
 * upcoming trip. TimetableRowView creates one per minute with the context-only constructor, which
 * inflates the layout and finds the text view.
 */
package com.garnelor.manjago.publictransport.timetable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;

public class TimetableMinuteView extends FrameLayout {
    private TextView textViewValue;

    public TimetableMinuteView(Context context) {
        super(context);
        initView(context);
    }

    public TimetableMinuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(Context context){
        // Wrap-content size, so each minute takes only its text's width inside the row's flow
        // layout.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_timetable_row_minute, this, true);
        textViewValue = (TextView)findViewById(R.id.textViewValue);
    }

    public void setIsUpcomingTrip(boolean pIsUpcoming){
        // Only true changes the look; false leaves the inflated styling alone, so it does not undo
        // an earlier highlight.
        if (pIsUpcoming){
            textViewValue.setTextColor(Color.parseColor("#FFFFFF"));
            textViewValue.setBackgroundResource(R.drawable.timetable_upcoming_trip);
        }
    }

    public void setMinute(String min){
        textViewValue.setText(min);
    }


}
