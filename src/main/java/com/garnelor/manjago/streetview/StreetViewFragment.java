/*
 * Shows a full-screen Street View panorama for a LatLng passed through newInstance's arguments.
 * onCreate reads the point back from the arguments, and onCreateView inflates the layout and shows
 * a loading dialog. onViewCreated finds the panorama view and the close button and hides the
 * button. The panorama is requested only when the animation ends, and its ready callback hides the
 * dialog, shows the button and moves the panorama to the point. All the view setup depends on the
 * arguments being set, so the fragment has to be built with newInstance.
 */
package com.garnelor.manjago.streetview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.utils.MiscUtils;

public class StreetViewFragment extends BaseFragment {
    private StreetViewPanoramaView svpView;
    private LatLng latlng;
    private ImageView buttonClose;
    private ProgressDialog progressDialog;
    private Context mContext;

    private static final String CURRENT_STREETVIEW_LATLNG = "currentStreetViewLatLng";

    /**
     * Holds the arguments read in onCreate. A null value makes onViewCreated skip all view setup.
     */
    Bundle bundle;

    /**
     * True replaces the field with a new dialog from MiscUtils. False hides whichever dialog the
     * field holds, if any.
     */
    private void showProgress(Boolean isLoading) {

        if (isLoading) {
            progressDialog = MiscUtils.createLoadingDialog(mContext);
        } else {
            if (progressDialog != null) {
                progressDialog.hide();
            }
        }
    }

    public static StreetViewFragment newInstance(LatLng latlng) {
        StreetViewFragment fragment = new StreetViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(CURRENT_STREETVIEW_LATLNG, latlng);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();
        if (bundle != null) {
            latlng = bundle.getParcelable(CURRENT_STREETVIEW_LATLNG);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // nextAnim is loaded as given, and enter is not checked, so the listener below is attached
        // to whichever animation runs.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panorama is only loaded once the enter animation has finished
                svpView.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
                    @Override
                    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                        // Runs once the panorama is ready. It hides the dialog shown in
                        // onCreateView and reveals the close button hidden in onViewCreated.
                        showProgress(Boolean.FALSE);
                        buttonClose.setVisibility(View.VISIBLE);

                        // latlng is the point read from the arguments in onCreate.
                        panorama.setPosition(latlng);
                        panorama.setPanningGesturesEnabled(true);
                        panorama.setUserNavigationEnabled(false);
                        panorama.setZoomGesturesEnabled(false);
                        panorama.setStreetNamesEnabled(true);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_street_view, container, false);
        // The inflater's context is kept for showProgress, which runs here before the view is
        // attached to an activity.
        mContext = inflater.getContext();
        showProgress(Boolean.TRUE);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (bundle != null) {
            svpView = view.findViewById(R.id.streetViewPanorama);
            // The arguments bundle is passed here, not savedInstanceState.
            svpView.onCreate(bundle);

            buttonClose = view.findViewById(R.id.imageViewClose);
            buttonClose.bringToFront();
            buttonClose.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onSafeClick(View view) {
                    getFragmentManager().popBackStack();
                }
            });
            // The button stays hidden until the panorama callback shows it, so it cannot be tapped
            // before the panorama is ready.
            buttonClose.setVisibility(View.INVISIBLE);
        }
    }
}
