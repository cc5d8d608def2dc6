/*
 * Renders the body of a video message. It adds the video layout into the attachment container,
 * then sizes a thumbnail to the screen width at the thumbnail's own aspect ratio, loads it with
 * Glide, and shows the site name with the play button above it. initView must run before
 * bindBody, because bindBody writes to the views that initView looks up. reset drops the Glide
 * load on the thumbnail so the view can be bound again.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessageVideoContentItem;

public class MessageVideoTemplate extends Message {

    private FrameLayout videoFrame;
    private ImageView playButton;
    private TextView videoSitename;
    private ImageView imgView;

    public MessageVideoTemplate(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    public MessageVideoTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, int layoutResource) {
        super.initView(context, layoutResource);
        // bodyContent is reassigned to the attachmentContainer view, which must exist in the
        // layout inflated by super.initView; the video layout below is added as its child.
        bodyContent = findViewById(R.id.attachmentContainer);

        View.inflate(bodyContent.getContext(), R.layout.message_video_template, bodyContent);

        videoFrame = bodyContent.findViewById(R.id.timelineFrameVideoView);
        videoSitename = bodyContent.findViewById(R.id.timelineVideoSitename);

        // The thumbnail and play button are looked up inside videoFrame, so both must be
        // descendants of timelineFrameVideoView in message_video_template.
        imgView = videoFrame.findViewById(R.id.timelineVideoThumbContent);
        playButton = videoFrame.findViewById(R.id.timelineVideoPlayButton);
    }

    @Override
    public void reset() {
        // Clears any pending or finished Glide request on the thumbnail, so an old image is not
        // left on a reused view.
        Glide.with(getContext()).clear(imgView);

    }

    @Override
    protected void bindBody(MessageItem messageItem) {

        // The cast assumes this template only gets items whose content is a
        // MessageVideoContentItem; any other content type throws ClassCastException.
        MessageVideoContentItem videoContentItem = (MessageVideoContentItem) messageItem.getContentItem();

        // Height divided by width: a 640x360 thumbnail gives 0.5625, so with a screenWidth of 1080
        // the image is set to 607 pixels tall, because the int cast truncates 607.5.
        float aspectRatio = (float) videoContentItem.getThumbnailHeight() / (float) videoContentItem.getThumbnailWidth();
        imgView.getLayoutParams().height = (int) (aspectRatio * (float) screenWidth);
        imgView.requestLayout();
        // FIT_XY stretches the bitmap to fill the box computed above, so the picture keeps its
        // proportions only when the stated thumbnail size matches the real image.
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(getContext()).asBitmap().load(videoContentItem.getThumbnail()).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerInside())
                .into(imgView);

        videoSitename.setText(videoContentItem.getSiteName());
        // Raises the play button above the thumbnail in its parent's drawing order.
        playButton.bringToFront();

    }

}
