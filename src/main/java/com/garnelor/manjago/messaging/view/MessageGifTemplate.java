/*
 * Renders an animated GIF message whose thumbnail view is sized to the GIF's aspect ratio at full
 * screen width. bindBody either gives Fresco a controller for the GIF URL that starts animating by
 * itself, or shows the still thumbnail with a play icon over it. initView points bodyContent at
 * the attachment container before inflating, so the GIF layout lands inside it, and it adds side
 * padding only for the live feed layout.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageGifContentItem;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.utils.BitmapUtils;

public class MessageGifTemplate extends Message {

    SimpleDraweeView imageViewThumbnail;

    ProgressBar progressBarLoadingGif;
    ImageView imageViewPlay;
    /**
     * Holds the context passed to initView.
     */
    Context context;

    public MessageGifTemplate(Context context, int resLayoutId){
        super(context, resLayoutId);
    }

    public MessageGifTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindBody(MessageItem item) {
        MessageGifContentItem gifMsgItem = (MessageGifContentItem) item.getContentItem();
        // The progress bar is hidden on every bind, whatever state a recycled view left it in.
        progressBarLoadingGif.setVisibility(View.INVISIBLE);

        // This is the thumbnail's height over its width. For example, 200 high by 300 wide gives
        // about 0.667, and with a screenWidth of 1080 the view becomes 720 pixels tall.
        float factor = (float) gifMsgItem.getThumbnailHeight() / (float) gifMsgItem.getThumbnailWidth();

        imageViewThumbnail.getLayoutParams().height = (int) (factor * screenWidth);
        // Editing the params object in place does not start a layout pass, so requestLayout is
        // needed for the new height to take effect.
        imageViewThumbnail.requestLayout();

        imageViewThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

        // With autoplay the GIF itself is loaded and animates. Otherwise only the thumbnail URL is
        // shown and the play icon is made visible.
        if(gifMsgItem.isAutoPlay()){

            imageViewPlay.setVisibility(View.INVISIBLE);

            Uri uri = Uri.parse(gifMsgItem.getGifURL());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();

            imageViewThumbnail.setController(controller);

        }else{
            imageViewPlay.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse(gifMsgItem.getThumbnailURL());

            imageViewThumbnail.setImageURI(uri);
        }

    }


    @Override
    protected void initView(Context context, int resLayoutId) {
        super.initView(context, resLayoutId);
        this.context = context;
        bodyContent = (RelativeLayout) findViewById(R.id.attachmentContainer);
        LayoutInflater.from(bodyContent.getContext()).inflate(R.layout.message_gif_template, bodyContent, true);
        // Only the live feed layout gets 10 dp, converted to pixels, as left and right padding.
        // Other layouts keep their own padding.
        if(resLayoutId == R.layout.message_livefeed) {
            int horizontalPaddingInPixels = BitmapUtils.dpToPx(10, context);
            bodyContent.setPadding(horizontalPaddingInPixels, 0, horizontalPaddingInPixels, 0);
        }
        imageViewThumbnail = (SimpleDraweeView) findViewById(R.id.imageView);
        progressBarLoadingGif = (ProgressBar) findViewById(R.id.progressBarLoadingGif);
        imageViewPlay = (ImageView) findViewById(R.id.imageViewPlayGif);
    }

    @Override
    public void reset() {
    }

}
