/*
 * Compound vertical view that shows one label-and-time pair in a timetable tab, labelled as either
 * the first or the last departure. The caller picks the label with setType and fills the time with
 * setTime; both text views are looked up once, right after the layout is inflated.
 */
package com.garnelor.manjago.publictransport.timetable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;

public class FirstLastBusView extends LinearLayout {
    private TextView label;
    private TextView time;
    private Context mContext;

    public FirstLastBusView(Context context) {
        super(context);
        initView(context);
    }

    public FirstLastBusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context){
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with attachToRoot true makes the inflated children direct children of this
        // view, so the findViewById calls below can reach them.
        inflater.inflate(R.layout.layout_timetable_first_last_bus, this, true);
        label = (TextView)findViewById(R.id.textViewLabel);
        time = (TextView)findViewById(R.id.textViewTime);
    }

    public void setTime(String timeText){
        time.setText(timeText);
    }

    public void setType(TYPE type){
        if(type == TYPE.FIRST_BUS){
            label.setText(mContext.getString(R.string.view_first_last_bus_first_bus));
        }
        else if (type == TYPE.LAST_BUS){
            label.setText(mContext.getString(R.string.view_first_last_bus_last_bus));
        }
    }

    public enum TYPE{
        FIRST_BUS,
        LAST_BUS
    }
}
