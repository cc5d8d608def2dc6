/*
 * Page of the timetable pager that renders one TimetableModel. onViewCreated reads the model from
 * the arguments, fills the first and last departure views, then picks a mode: frequency rows when
 * Frequencies is non-empty, otherwise exact hour rows when Times is non-empty. While rows are
 * built, the last active row is remembered, and after layout the scroll view jumps so that row is
 * at the top.
 */
package com.garnelor.manjago.publictransport.timetable;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnelor.manjago.R;

import java.util.ArrayList;

public class TimetableTabFragment extends Fragment {
    private ScrollView scrollView;
    /**
     * Row with the last active minute or period; set while rows are built and read later by the
     * posted scroll.
     */
    private TimetableRowView active;

    enum TIMETABLE_TYPE{
        EXACT,
        FREQUENCY,
        UNKNOWN
    }

    /**
     * Stays UNKNOWN when the model has neither frequencies nor times, and then no rows are added.
     */
    private TIMETABLE_TYPE timetableType = TIMETABLE_TYPE.UNKNOWN;

    public TimetableTabFragment() {
        // Required empty public constructor
    }

    /**
     * Each tab gets a single model under the data key, which onViewCreated checks for.
     */
    public static TimetableTabFragment newInstance(TimetableFragment.TimetableModel data) {
        TimetableTabFragment fragment = new TimetableTabFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    private void addExactRows(TimetableFragment.TimetableModel data, LinearLayout timetableLayout){
        // i counts rows in step with iHour; even counts get EVEN, so the first row is EVEN and
        // backgrounds alternate from there.
        int i=0;
        for (int iHour=0; iHour<data.Times.size(); iHour++) {
            TimetableFragment.TimeGroup timeGroup = data.Times.get(iHour);
            TimetableRowView rowView = new TimetableRowView(getContext(), TIMETABLE_TYPE.EXACT);
            if (i%2==0){
                rowView.setRowType(TimetableRowView.ROW_TYPE.EVEN);
            } else{
                rowView.setRowType(TimetableRowView.ROW_TYPE.ODD);
            }
            // The row is added before its minutes; the minutes go into the row's own flow layout,
            // so they do not change the row order.
            rowView.setHour(timeGroup.Hour);
            timetableLayout.addView(rowView);
            // Mins must be non-null, and so must each Min's Active, since it is unboxed to boolean
            // for addMinute and for the check below.
            for (int iMin=0; iMin<timeGroup.Mins.size(); iMin++){
                TimetableFragment.Min min = timeGroup.Mins.get(iMin);
                rowView.addMinute(min.Min, min.Active);
                if (min.Active){
                    // A later active minute overwrites an earlier one, so the scroll target is the
                    // last active row.
                    active = rowView;
                }
            }
            i++;
        }
    }

    /**
     * Same striping as addExactRows, with one row per frequency group in list order and the last
     * active group as the scroll target.
     */
    private void addFrequencyRows(ArrayList<TimetableFragment.FrequencyGroup> pFreq, LinearLayout timetableLayout){
        int i=0;
        for (int iFreq=0; iFreq<pFreq.size(); iFreq++) {
            TimetableFragment.FrequencyGroup frequencyGroup = pFreq.get(iFreq);
            TimetableRowView rowView = new TimetableRowView(getContext(), TIMETABLE_TYPE.FREQUENCY);
            if (i%2==0){
                rowView.setRowType(TimetableRowView.ROW_TYPE.EVEN);
            } else{
                rowView.setRowType(TimetableRowView.ROW_TYPE.ODD);
            }
            rowView.setFrequencyGroup(frequencyGroup);
            timetableLayout.addView(rowView);
            if (frequencyGroup.Active){
                active = rowView;
            }
            i++;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timetable_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollView = (ScrollView)view.findViewById(R.id.scrollView);

        LinearLayout timetableLayout = (LinearLayout)view.findViewById(R.id.layoutTimetable);
        LinearLayout exactLayout = (LinearLayout)view.findViewById(R.id.layoutExactTimetableTitle);
        LinearLayout frequencyLayout = (LinearLayout)view.findViewById(R.id.layoutFrequencyTimetableTitle);
        FirstLastBusView firstBus = (FirstLastBusView) view.findViewById(R.id.firstBus);
        FirstLastBusView lastBus = (FirstLastBusView) view.findViewById(R.id.lastBus);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("data")) {
                TimetableFragment.TimetableModel data = args.getParcelable("data");
                firstBus.setType(FirstLastBusView.TYPE.FIRST_BUS);
                firstBus.setTime(data.FirstBus);
                lastBus.setType(FirstLastBusView.TYPE.LAST_BUS);
                lastBus.setTime(data.LastBus);

                ArrayList<TimetableFragment.FrequencyGroup> frequencies = data.Frequencies;
                // Frequencies take priority when both lists are present; the matching section
                // header is shown and the other hidden.
                if(frequencies != null && !frequencies.isEmpty()){
                    timetableType = TIMETABLE_TYPE.FREQUENCY;
                    exactLayout.setVisibility(View.GONE);
                    frequencyLayout.setVisibility(View.VISIBLE);
                }
                else if(data.Times != null && !data.Times.isEmpty()){
                    timetableType = TIMETABLE_TYPE.EXACT;
                    exactLayout.setVisibility(View.VISIBLE);
                    frequencyLayout.setVisibility(View.GONE);
                }

                // UNKNOWN has no case, so a model with neither list shows only the first and last
                // departure views.
                switch (timetableType) {
                    case EXACT:
                        addExactRows(data, timetableLayout);
                        break;
                    case FREQUENCY:
                        addFrequencyRows(data.Frequencies, timetableLayout);
                        break;
                }
            }
        }

        // The scroll is posted to this thread's message queue instead of done now because the rows
        // have not been laid out yet and getTop would still be 0; by the time the runnable runs,
        // layout has set their positions.
        if (active!=null){
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The static accessors read the fields when the runnable runs, so it scrolls
                    // to whatever active row is stored at that moment.
                    getScrollView(TimetableTabFragment.this).scrollTo(0, getActiveRow(TimetableTabFragment.this).getTop());
                }
            });
        }
    }

    static ScrollView getScrollView(TimetableTabFragment fragment){
        return fragment.scrollView;
    }
    static TimetableRowView getActiveRow(TimetableTabFragment fragment){
        return fragment.active;
    }
}
