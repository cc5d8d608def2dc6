/*
 * Full-screen viewer for the media of one posted message. onCreate reads the message and a start
 * index from the launching Intent, fills a header with the poster's avatar, name, relative time
 * and place, shows the message text, and hands the media URLs to a ViewPager. MediaPagerAdapter
 * builds one page per URL, choosing a video player, an animated GIF view or a zoomable image view
 * by how the URL ends, and tapping a GIF or image page shows or hides the shared header.
 */
package com.garnelor.manjago.messaging;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.chrisbanes.photoview.PhotoView;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.model.MediaTemplate;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MediaViewActivity extends AppCompatActivity {
	public static final String MESSAGE = "MESSAGE";
	public static final String INDEX = "INDEX";
	public static final String ACTION_SHOW_IMAGES = "SHOW_IMAGES";
	public static final String ACTION_SHOW_GIF = "SHOW_GIF";
	public static final String ACTION_SHOW_MP4 = "SHOW_MP4";
	/**
	 * Page to open first, taken from the INDEX extra and defaulting to 0.
	 */
	private int initialPosition = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_view);
		Intent intent = getIntent();
		// Only the three SHOW actions fill the screen, matched case-insensitively; any other
		// action leaves just the bare layout.
		if(intent != null && intent.getAction() != null && (intent.getAction().equalsIgnoreCase(MediaViewActivity.ACTION_SHOW_IMAGES) || intent.getAction().equalsIgnoreCase(MediaViewActivity.ACTION_SHOW_GIF) || intent.getAction().equalsIgnoreCase(MediaViewActivity.ACTION_SHOW_MP4))){
			PostMessage msg = intent.getExtras().getParcelable(MediaViewActivity.MESSAGE);
			initialPosition = intent.getIntExtra(INDEX, 0);
			if (msg != null) {
				String location = "";
				List<String> files = new ArrayList<>();
				// Example: with an address of Main St the subtitle is the relative time followed
				// by a bullet and Main St; with no location it is the relative time alone.
				location = DateUtils.getRelativeTimeAgo(this, msg.createDate) + (msg.location != null ? String.format(" \u2022 %1$s", msg.location.address) : "");
				// URLs keep the order of msg.medias, so INDEX counts positions in that list.
				for(MediaTemplate template : msg.medias){
					files.add(template.url);
				}
				((ImageView) findViewById(R.id.activityMediaBtnClose)).setOnClickListener(this::onCloseClicked);
				CircleImageView imageView = findViewById(R.id.activityMediaUserAvatar);
				// The avatar is loaded only for a non-empty logo, and a failed load hides it;
				// otherwise its visibility stays as the layout sets it.
				if (!msg.user.getLogo().isEmpty()) {
					BitmapUtils.loadImage(imageView, msg.user.getLogo(), BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {
						@Override
						public void onImageLoaded(Bitmap bitmap) {
							imageView.setVisibility(View.VISIBLE);
							imageView.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadImageFailed() {
							imageView.setVisibility(View.GONE);
						}
					});
				}

				((TextView) findViewById(R.id.activityMediaHeaderTitle)).setText(msg.user.getUserName());
				((TextView) findViewById(R.id.activityMediaHeaderSubtitle)).setText(location);
				((TextView) findViewById(R.id.activityMediaTextView)).setText(msg.message);
				((ViewPager) findViewById(R.id.view_pager)).setAdapter(new MediaPagerAdapter(this, files));
				((ViewPager) findViewById(R.id.view_pager)).setCurrentItem(initialPosition);
			}
		}
	}

	private void onCloseClicked(View v){
		finish();
	}

	/**
	 * Turns each URL into a page view; the returned view is itself the page key, which
	 * isViewFromObject matches by identity.
	 */
	static class MediaPagerAdapter extends PagerAdapter {
		Activity context;
		List<String> urls;
		ConstraintLayout header;

		public MediaPagerAdapter(Activity context, List<String> urls){
			this.context = context;
			this.urls = urls;
			// Looked up once from the activity; both toggle handlers flip this same header.
			this.header = context.findViewById(R.id.messageHeader);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// The case-sensitive suffix test sees the whole URL, so clip.mp4 plays as video but
			// clip.mp4?x=1 or clip.MP4 falls through to the image branch.
			if(urls.get(position).endsWith("mp4")){
				FrameLayout holder = new FrameLayout(container.getContext());
				VideoView mPlayer = new VideoView(container.getContext());
				// A failure while setting up playback only shows a toast; the holder with its
				// player is still added and returned, so the pager always gets a page.
				try{
					MediaController mediaController= new MediaController(container.getContext());
					mediaController.setAnchorView(mPlayer);
					Uri video = Uri.parse(urls.get(position));
					mPlayer.setMediaController(mediaController);
					mPlayer.setVideoURI(video);
					mPlayer.requestFocus();
					// Playback starts by itself as soon as the video is prepared.
					mPlayer.setOnPreparedListener(mp -> startVideo(mPlayer, mp));
				} catch (Exception e) {
					Toast.makeText(container.getContext(), "Unable to play video", Toast.LENGTH_LONG).show();
				}
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER;
				holder.addView(mPlayer, params);
				container.addView(holder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return holder;
			} else if(urls.get(position).endsWith("gif")){
				SimpleDraweeView mImageView = new SimpleDraweeView(container.getContext());
				mImageView.setOnClickListener(MediaPagerAdapter.this::toggleGifHeader);
				Uri uri = Uri.parse(urls.get(position));
				DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
				mImageView.setController(controller);
				mImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				container.addView(mImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return mImageView;
			} else {
				// Every other URL is treated as a still image, loaded by Glide into a zoomable
				// PhotoView with disk caching of all image data.
				PhotoView mImageView = new PhotoView(container.getContext());
				mImageView.setOnClickListener(MediaPagerAdapter.this::toggleImageHeader);
				Glide.with(context).load(urls.get(position)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()).into(mImageView);
				container.addView(mImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return mImageView;
			}
		}

		private static void startVideo(VideoView mPlayer, MediaPlayer mp){
			mPlayer.start();
		}

		/**
		 * INVISIBLE rather than GONE keeps the header's space in the layout, so the page does not
		 * shift when it is toggled.
		 */
		private void toggleGifHeader(View v){
			header.setVisibility(header.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		}

		private void toggleImageHeader(View v){
			header.setVisibility(header.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		}

		/**
		 * Removes the exact view instantiateItem returned for this position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// One page per URL; a message with no media gives an empty pager.
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
