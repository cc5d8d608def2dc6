/*
 * Screen that shows a bus line's timetable as swipeable tabs, one per TimetableModel, under a
 * toolbar titled with the bus number. newInstance packs the models and bus number into the
 * arguments; onCreate reads them back and builds the pager adapter, and onViewCreated attaches
 * that adapter to the ViewPager and links the TabLayout to it. The host activity must implement
 * Listener, which this fragment calls to show the disclaimer, once automatically (tracked by a
 * shared-preferences flag) and again from the info menu item. The nested Parcelable classes carry
 * the timetable data through Bundles to each tab.
 */
package com.garnelor.manjago.publictransport.timetable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.publictransport.model.StopModel;

import java.util.ArrayList;

public class TimetableFragment extends BaseFragment {

    /**
     * Host activity cast in onAttach; onCreate and the info action call it, so it must be set
     * before either runs.
     */
    private TimetableFragment.Listener mListener;
    /**
     * Created in onCreate only when the arguments hold a data key; otherwise it stays null and the
     * ViewPager is given no adapter.
     */
    private TimetableTabFragmentPagerAdapter mAdapter;
    /**
     * Read from the arguments in onCreate and formatted into the toolbar title.
     */
    private String mBusNumber;
    private MenuItem mInfoMenuItem;

    /* ################################# Lifecycle ################################# */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast itself checks that the host implements Listener; a host that does not fails at
        // attach time with a message naming the expected interface, instead of failing later
        // inside showDisclaimer.
        try {
            mListener = (TimetableFragment.Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: newInstance always sets them, and a fragment created without
        // them fails on the next line.
        Bundle args = getArguments();
        mBusNumber = args.getString("busNumber");
        if (args.containsKey("data")) {
            ArrayList<TimetableModel> additionalData = args.getParcelableArrayList("data");
            // The child fragment manager is used because the tab pages live inside this fragment
            // rather than directly in the activity.
            mAdapter = new TimetableTabFragmentPagerAdapter(getChildFragmentManager(), getActivity(), additionalData);
        }

        // we need to check whether to show disclaimer - only on first launch of the screen
        SharedPreferences prefs = getContext().getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        // The flag defaults to false, so with no stored value the disclaimer is requested and the
        // flag is then written as true, which stops later creations of the screen from requesting
        // it again.
        boolean isShown = prefs.getBoolean("isDisclaimed", false);
        //If the disclaimer has not been shown yet
        if (!isShown) {
            // onAttach has already run by onCreate, so mListener is set when this is called.
            mListener.showDisclaimer();
            //Make a note in SharedPreferences that disclaimer screen is shown
            prefs.edit().putBoolean("isDisclaimed", true).apply();
            prefs.edit().commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the info item from this menu is acted on, in onOptionsItemSelected.
        inflater.inflate(R.menu.fragment_timetable, menu);
        mInfoMenuItem = menu.findItem(R.id.action_info);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timetable, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The info action logs an analytics event named with this fragment's name and an empty
        // parameter bundle, then shows the disclaimer again whatever the stored flag says; any
        // other item falls through to the base class.
        if (id == R.id.action_info) {
            Bundle bundle = new Bundle();
            Analytic.logEventWithParams(getFragmentName(), "Stop_Timetable_Disclaimer", bundle);
            mListener.showDisclaimer();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment as having an options menu, which makes the framework call
        // onCreateOptionsMenu and route item clicks to onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar from this fragment's layout becomes the activity's support action bar, so
        // the host must be an AppCompatActivity and the inflated menu items appear on this
        // toolbar.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, FragmentCategory.LUGO);
        // The header resource is used as a format string with the bus number as its only argument.
        toolbar.setTitle(String.format(getString(R.string.fragment_timetable_header), mBusNumber));

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(mAdapter);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // GRAVITY_FILL spreads the tabs over the full width; setupWithViewPager then creates one
        // tab per adapter page, titled through getPageTitle.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public String getFragmentName() {
        return "Time Table";
    }

    /* ############################################################### Create Instance and helpers ########################################################### */

    public static TimetableFragment newInstance(StopModel pStopModel, ArrayList<TimetableModel> data, String busNumber) {
        // Builds the argument bundle that onCreate reads back: the models under data, the bus
        // number under busNumber, and the stop model under stopModel.
        TimetableFragment fragment = new TimetableFragment();
        Bundle args = new Bundle();
        args.putParcelable("stopModel", pStopModel);
        args.putParcelableArrayList("data", data);
        args.putString("busNumber", busNumber);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pager adapter with one page per TimetableModel; a position indexes the same list for both
     * the page fragment and the tab title.
     */
    private static class TimetableTabFragmentPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;
        private ArrayList<TimetableModel> mModels;

        public TimetableTabFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<TimetableModel> models) {
            super(fm);
            mContext = context;
            mModels = models;
        }

        @Override
        public int getCount() {
            // The model list must be non-null, since its size is the page count.
            return mModels.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own TimetableTabFragment carrying only the model at that
            // position.
            return TimetableTabFragment.newInstance(mModels.get(position));
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are each model's Description as given.
            return mModels.get(position).Description;
        }
    }

    /* ################################# Callback for activity ################################# */

    public interface Listener {
        /**
         * Called on the first creation of the screen and whenever the info action is picked; how
         * the disclaimer is presented is left to the host.
         */
        void showDisclaimer();
    }

    /* ############################### Classes ######################################### */

    public static class TimetableModel implements Parcelable {
        /**
         * Creator the Parcelable framework uses to rebuild a TimetableModel through the protected
         * Parcel constructor; the other nested classes follow the same pattern.
         */
        public static final Creator<TimetableModel> CREATOR = new Creator<TimetableModel>() {
            @Override
            public TimetableModel createFromParcel(Parcel in) {
                return new TimetableModel(in);
            }

            @Override
            public TimetableModel[] newArray(int size) {
                return new TimetableModel[size];
            }
        };
        /**
         * Tab title plus the first and last departure texts, displayed as given.
         */
        public String Description;
        public String FirstBus;
        public String LastBus;
        /**
         * Exact departures grouped by hour, used when Frequencies is null or empty.
         */
        public ArrayList<TimeGroup> Times;
        /**
         * Interval-based service periods; a tab shows these instead of Times whenever this list is
         * non-empty.
         */
        public ArrayList<FrequencyGroup> Frequencies;

        public TimetableModel() {
        }

        /**
         * Fields are read in the same order writeToParcel writes them; a change on one side must
         * be mirrored on the other, or every later field is read from the wrong position.
         */
        protected TimetableModel(Parcel in) {
            Description = in.readString();
            FirstBus = in.readString();
            LastBus = in.readString();
            // A marker byte precedes the list: 0x01 means a list follows and any other value
            // leaves Times null, so a null list and an empty list survive the round trip as
            // different values.
            if (in.readByte() == 0x01) {
                Times = new ArrayList<TimeGroup>();
                in.readList(Times, TimeGroup.class.getClassLoader());
            } else {
                Times = null;
            }
            if (in.readByte() == 0x01) {
                Frequencies = new ArrayList<FrequencyGroup>();
                in.readList(Frequencies, FrequencyGroup.class.getClassLoader());
            } else {
                Frequencies = null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Description);
            dest.writeString(FirstBus);
            dest.writeString(LastBus);
            if (Times == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(Times);
            }
            if (Frequencies == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(Frequencies);
            }
        }
    }

    /**
     * One hour of exact departures: the hour text and the minutes within it.
     */
    public static class TimeGroup implements Parcelable {
        public static final Creator<TimeGroup> CREATOR = new Creator<TimeGroup>() {
            @Override
            public TimeGroup createFromParcel(Parcel in) {
                return new TimeGroup(in);
            }

            @Override
            public TimeGroup[] newArray(int size) {
                return new TimeGroup[size];
            }
        };
        public String Hour;
        public ArrayList<Min> Mins;

        public TimeGroup() {
        }

        /**
         * Same layout as TimetableModel: the hour string, then a 0x01 or 0x00 marker byte telling
         * whether a Mins list follows.
         */
        protected TimeGroup(Parcel in) {
            Hour = in.readString();
            if (in.readByte() == 0x01) {
                Mins = new ArrayList<Min>();
                in.readList(Mins, Min.class.getClassLoader());
            } else {
                Mins = null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Hour);
            if (Mins == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(Mins);
            }
        }
    }

    /**
     * One departure minute and whether it is the highlighted upcoming trip.
     */
    public static class Min implements Parcelable {
        public static final Creator<Min> CREATOR = new Creator<Min>() {
            @Override
            public Min createFromParcel(Parcel in) {
                return new Min(in);
            }

            @Override
            public Min[] newArray(int size) {
                return new Min[size];
            }
        };
        public String Min;
        /**
         * A Boolean rather than a boolean so it can be null; the parcel encoding keeps all three
         * states.
         */
        public Boolean Active;

        public Min() {
        }

        protected Min(Parcel in) {
            Min = in.readString();
            byte Active_val = in.readByte();
            // Decodes the three-state byte written in writeToParcel: 0x02 gives null, 0x00 gives
            // false and any other value gives true.
            Active = Active_val == 0x02 ? null : Active_val != 0x00;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Min);
            if (Active == null) {
                dest.writeByte((byte) (0x02));
            } else {
                dest.writeByte((byte) (Active ? 0x01 : 0x00));
            }
        }
    }

    /**
     * A period of regular service between two times with a fixed interval, shown as one row in
     * frequency mode.
     */
    public static class FrequencyGroup implements Parcelable {
        public static final Creator<FrequencyGroup> CREATOR = new Creator<FrequencyGroup>() {
            @Override
            public FrequencyGroup createFromParcel(Parcel in) {
                return new FrequencyGroup(in);
            }

            @Override
            public FrequencyGroup[] newArray(int size) {
                return new FrequencyGroup[size];
            }
        };
        /**
         * Start and end are minutes counted from midnight, as TimetableRowView formats them, e.g.
         * 390 shows as 06:30.
         */
        public int StartMinute;
        public int EndMinute;
        /**
         * Interval in seconds, split by TimetableRowView into whole minutes and leftover seconds.
         */
        public int Frequency;
        /**
         * Marks the period to highlight and scroll to.
         */
        public boolean Active;

        public FrequencyGroup() {
        }

        /**
         * Four fixed-size values read in the same order writeToParcel writes them, with no marker
         * bytes since none can be null.
         */
        protected FrequencyGroup(Parcel in) {
            StartMinute = in.readInt();
            EndMinute = in.readInt();
            Frequency = in.readInt();
            Active = in.readBoolean();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(StartMinute);
            dest.writeInt(EndMinute);
            dest.writeInt(Frequency);
            dest.writeBoolean(Active);
        }
    }

}
