/*
 * Shows the same Street View screen as a standalone activity. The point comes from the "lat" and
 * "lng" intent extras, and the panorama is requested at once in onCreate rather than after an
 * animation. The close button calls onBackPressed. onDestroy, onPause, onResume and
 * onSaveInstanceState each call the panorama view as well as super.
 */
package com.garnelor.manjago.streetview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.SafeOnClickListener;

public class StreetViewFragmentActivity extends FragmentActivity {

    private StreetViewPanoramaView svpView;
    private LatLng latlng;
    private ImageView buttonClose;

    private String getScreenTitle() {
        return "Street View";
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_street_view);

        Intent i = getIntent();
        // The intent must carry extras. A missing "lat" or "lng" reads as 0.0 from
        // Bundle.getDouble.
        double lat = i.getExtras().getDouble("lat");
        double lng = i.getExtras().getDouble("lng");
        latlng = new LatLng(lat,lng);

        svpView = findViewById(R.id.streetViewPanorama);
        // savedInstanceState is null on first launch. After a recreation it holds the bundle
        // filled in onSaveInstanceState.
        svpView.onCreate(savedInstanceState);

        svpView.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
            @Override
            public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                // The button starts invisible at the end of onCreate and is shown only here, once
                // the panorama is ready.
                buttonClose.setVisibility(View.VISIBLE);
                panorama.setPosition(latlng);

                panorama.setPanningGesturesEnabled(true);
                panorama.setUserNavigationEnabled(false);
                panorama.setZoomGesturesEnabled(false);
                panorama.setStreetNamesEnabled(true);

            }
        });

        buttonClose = findViewById(R.id.imageViewClose);
        buttonClose.bringToFront();
        buttonClose.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });
        buttonClose.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        svpView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        svpView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        svpView.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The same bundle is handed to the panorama view after super, and it comes back as
        // savedInstanceState in onCreate.
        super.onSaveInstanceState(bundle);
        svpView.onSaveInstanceState(bundle);
    }


}
