/*
 * Shows a full-screen Street View panorama for a LatLng passed through newInstance's arguments.
 * onCreate reads the point back from the arguments, and onCreateView inflates the layout and shows
 * a loading dialog. onViewCreated finds the panorama view and the close button and hides the
 * button. The panorama is requested when the enter animation ends, or at once if there is none, and
 * its ready callback dismisses the dialog, shows the button and moves the panorama to the point.
 * All the view setup depends on the arguments being set, so the fragment has to be built with
 * newInstance.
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
     * True dismisses any dialog the field holds and replaces it with a new dialog from MiscUtils.
     * False dismisses whichever dialog the field holds, if any.
     */
    private void showProgress(Boolean isLoading) {

        if (isLoading) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = MiscUtils.createLoadingDialog(mContext);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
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

    private void requestPanorama() {
        svpView.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
            @Override
            public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                // Runs once the panorama is ready. It dismisses the dialog shown in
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
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // Without a custom animation the panorama is requested at once when entering; otherwise
        // the listener below requests it when the enter animation ends.
        if (nextAnim == 0) {
            if (enter) {
                requestPanorama();
            }
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panorama is only loaded once the enter animation has finished
                if (enter) {
                    requestPanorama();
                }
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
        if (svpView != null) {
            svpView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (svpView != null) {
            svpView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        if (svpView != null) {
            svpView.onDestroy();
        }
        showProgress(Boolean.FALSE);
        super.onDestroyView();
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
            // A fragment restored after a configuration change gets no enter animation.
            if (savedInstanceState != null) {
                requestPanorama();
            }
        }
    }
}
