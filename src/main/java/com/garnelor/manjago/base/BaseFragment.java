/*
 * Base for app fragments that relies on the host activity for location and refresh services and
 * themes its toolbar by product category. The host must implement Listener, which is checked in
 * onAttach. refresh, getLocation and the location-update methods only delegate to that listener,
 * so they work only while the fragment is attached. After the view is created, views carrying the
 * touch-to-dismiss tag string hide the keyboard when touched. isBaseActivityReady and
 * resetActivityState also require the host to be a BaseActivity.
 */
package com.garnelor.manjago.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationListener;
import com.garnelor.manjago.R;
import com.garnelor.manjago.utils.MiscUtils;

public abstract class BaseFragment extends Fragment {

    public enum FragmentCategory {
        LUGO,
        KUMPOOL,
        MANJALINK,
        CAUSEWAY_LINK,
    }

    private Listener mListener;

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchToDismissKeyboard(View view) {
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupTouchToDismissKeyboard(innerView);
            }

            if (getString(R.string.view_tag_touch_to_dismiss_keyboard).equals(view.getTag())) {
                view.setOnTouchListener((v, event) -> dismissKeyboardOnTouch(view, v, event));
            }
        }
        if (getString(R.string.view_tag_touch_to_dismiss_keyboard).equals(view.getTag()) && !(view instanceof EditText))
            view.setOnTouchListener((v, event) -> dismissKeyboardOnTouchNonEdit(view, v, event));
    }

    /**
     * Returning false leaves the touch unconsumed, so the view's own click and scroll handling
     * still runs.
     */
    private static boolean dismissKeyboardOnTouch(View view, @SuppressWarnings("unused") View v, @SuppressWarnings("unused") MotionEvent event) {
        MiscUtils.hideKeyboard(view);
        return false;
    }

    private static boolean dismissKeyboardOnTouchNonEdit(View view, @SuppressWarnings("unused") View v, @SuppressWarnings("unused") MotionEvent event) {
        MiscUtils.hideKeyboard(view);
        return false;
    }

    public abstract String getFragmentName();

    public void refresh() {
        mListener.refresh();
    }

    protected Location getLocation() {
        return mListener.getLastKnownLocation();
    }

    public boolean isBaseActivityReady() {
        // Casts the host to BaseActivity; any other host class throws ClassCastException.
        return ((BaseActivity) getActivity()).hasLocationPermission();
    }

    public void resetActivityState() {
        ((BaseActivity) getActivity()).restartLocationUpdates();
    }

    protected void setToolbarColor(Toolbar toolbar, int colorResId) {
        toolbar.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), colorResId)));
    }

    protected void applyToolbarTheme(Toolbar toolbar, FragmentCategory category) {
        // All four categories have their own color. The default branch serves any constant not
        // listed here, while a null category throws NullPointerException at the switch.
        switch (category) {
            case LUGO:
                setToolbarColor(toolbar, R.color.lugo_action_bar_background_color);
                break;
            case KUMPOOL:
                setToolbarColor(toolbar, R.color.kumpool_action_bar_background_color);
                break;
            case MANJALINK:
                setToolbarColor(toolbar, R.color.manjalink_action_bar_background_color);
                break;
            case CAUSEWAY_LINK:
                setToolbarColor(toolbar, R.color.causewaylink_action_bar_background_color);
                break;
            default:
                setToolbarColor(toolbar, R.color.action_bar_background_color);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTouchToDismissKeyboard(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Listener fails here rather than at the first
            // delegated call.
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement "
                    + this.getClass().getName() + ".Listener");
        }
    }

    protected void startLocationUpdates(LocationListener pLocationCallback) {
        mListener.startLocationUpdates(pLocationCallback);
    }

    protected void stopLocationUpdates(LocationListener pLocationCallback) {
        mListener.stopLocationUpdates(pLocationCallback);
    }

    public void showSnackbar(View view, String message) {
        MiscUtils.showSnackbar(view, message);
    }

    public void showMessage2(String message) {
        // Uses the fragment's root view, which exists only between onViewCreated and
        // onDestroyView.
        MiscUtils.showSnackbar(getView(), message);
    }

    public interface Listener {
        void refresh();

        void startLocationUpdates(LocationListener pLocationCallback);

        void stopLocationUpdates(LocationListener pLocationCallback);

        Location getLastKnownLocation();
    }
}
