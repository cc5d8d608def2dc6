/*
 * Shows traffic camera images in a pager, with a caption header that follows the current page.
 * onCreate acts only on an intent whose action is SHOW_TRAFFIC_CAM, with a parcelable list under
 * TRAFFIC_CAMS and an optional INDEX. It keeps only entries whose imageLink parses to a path with
 * a file name, then inflates the caption template into the header and hands the URL list to
 * MediaPagerAdapter. The header takes source, publication time and title from trafficCams at the
 * initial position, and the page callback refreshes them from the kept entries at each new position.
 * MediaPagerAdapter builds one PhotoView per page and loads its URL with Glide.
 */
package com.garnelor.manjago.prejourney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.garnelor.manjago.R;
import com.garnelor.manjago.utils.DateUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class TrafficCamViewActivity extends AppCompatActivity {

    /**
     * Callers must use these keys; onCreate ignores an intent with any other action, compared
     * ignoring case.
     */
    public static final String ACTION_SHOW_TRAFFIC_CAM = "SHOW_TRAFFIC_CAM";
    public static final String TRAFFIC_CAMS = "TRAFFIC_CAMS";
    public static final String INDEX = "INDEX";
    /**
     * Comes from the INDEX extra, default 0, and picks both the first page and the first caption.
     */
    private int initialPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trafficcam_view);
        Intent intent = getIntent();
        if(intent!=null && intent.getAction().equalsIgnoreCase(ACTION_SHOW_TRAFFIC_CAM)){
            final ArrayList<ItineraryDetailCustomInfoViewData> trafficCams = intent.getExtras().getParcelableArrayList(TRAFFIC_CAMS);
            initialPosition = intent.getIntExtra(INDEX, 0);
            if (trafficCams != null) {
                final ArrayList<String> imgUrls = new ArrayList<>();
                final ArrayList<ItineraryDetailCustomInfoViewData> shownCams = new ArrayList<>();
                int initialPage = 0;
                for(int i=0;i<trafficCams.size();i++) {
                    String fileName="";
                    // Entries without an imageLink are skipped entirely.
                    if (trafficCams.get(i).imageLink != null) {
                        try {
                            // A URI parse failure, or a path with no file name, drops the entry.
                            // The full link string, not the extracted name, is what gets added to
                            // the list.
                            File myFile = new File(new URI(trafficCams.get(i).imageLink).getPath());
                            fileName = myFile.getName();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        if(!fileName.equals("")){
                            if (i <= initialPosition) initialPage = imgUrls.size();
                            imgUrls.add(trafficCams.get(i).imageLink);
                            shownCams.add(trafficCams.get(i));
                        }
                    }
                }
                ConstraintLayout header = findViewById(R.id.messageHeader);
                // attachToRoot is true, so inflate returns the header itself and the lookups below
                // search inside it.
                View rootView = (ViewGroup) LayoutInflater.from(header.getContext()).inflate(R.layout.message_detail_caption_template, header, true);
                // The avatar is hidden, leaving only source, publication time and title in the
                // caption.
                rootView.findViewById(R.id.timelineDetailUserAvatar).setVisibility(View.GONE);
                final TextView source = rootView.findViewById(R.id.timelineDetailHeaderTitle);
                final TextView timestamp = rootView.findViewById(R.id.timelineDetailHeaderSubtitle);
                final TextView detail = rootView.findViewById(R.id.timelineDetailTextView);
                ItineraryDetailCustomInfoViewData customInfoViewData = trafficCams.get(initialPosition);
                source.setText(customInfoViewData.source);
                // The %1$s format only places the DateUtils result as text.
                timestamp.setText(String.format("%1$s", DateUtils.getRelativeTimeAgo(header.getContext(), customInfoViewData.pubDate)));
                detail.setText(customInfoViewData.title);
                ((ImageView) rootView.findViewById(R.id.timelineDetailBtnClose)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the caption finishes the whole activity.
                        finish();
                    }
                });
                ViewPager viewPager = findViewById(R.id.view_pager);
                MediaPagerAdapter mediaPagerAdapter = new MediaPagerAdapter(this, imgUrls);
                viewPager.setAdapter(mediaPagerAdapter);
                // Set after the adapter is attached, so the pager opens on the kept entry of
                // initialPosition.
                viewPager.setCurrentItem(initialPage);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Refreshes the same three fields as the initial caption, read from
                        // the kept entries at the given position.
                        ItineraryDetailCustomInfoViewData customInfoViewData = shownCams.get(position);
                        source.setText(customInfoViewData.source);
                        timestamp.setText(String.format("%1$s", DateUtils.getRelativeTimeAgo(header.getContext(), customInfoViewData.pubDate)));
                        detail.setText(customInfoViewData.title);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }
    /**
     * Being static, it holds no hidden reference to the activity. The activity is kept as an
     * explicit field, and Glide.with ties image loads to that activity's lifecycle.
     */
    static
    class MediaPagerAdapter extends PagerAdapter {

        List<String> urls;
        Activity activity;
        ConstraintLayout header;
        public MediaPagerAdapter(Activity activity , List<String> urls) {
            this.activity = activity;
            this.urls = urls;
            header = this.activity.findViewById(R.id.messageHeader);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Removes the page's view, which is also the key object, because instantiateItem
            // returns the view itself.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page per kept URL, so an empty list gives no pages.
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // An identity check, which matches instantiateItem using each view as its own key.
            return view == object;
        }

        @NonNull
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // DiskCacheStrategy.ALL keeps both the source image and resized versions on disk for
            // reuse.
            Glide.with(activity)
                    .load( urls.get(position))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter())
                    .into(photoView);
            // Fills the container in both directions before being returned as its own key.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }
}
