/*
 * Shows a channel card message. initView inflates a title, a description and an image into the
 * body container inherited from Message, and bindBody fills them from the item's channel content.
 * The image is fetched asynchronously through BitmapUtils, and its callback writes into the view
 * later, so reset clears any pending request on that view before a recycled row is bound again.
 * The fields are assigned only in initView, so it has to run before bindBody.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageChannelContentItem;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.utils.BitmapUtils;

public class MessageChannelTemplate extends Message {


    /**
     * Taken from the inflated channel layout in initView; it stays null until then.
     */
    private ImageView imageViewChannel;
    private TextView channelTitle;
    private TextView channelDescription;

    public MessageChannelTemplate(Context context, int resLayoutId){
        super(context, resLayoutId);
    }

    public MessageChannelTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both callbacks make the view visible, so a failed load shows a placeholder instead of
     * leaving an empty gap.
     */
    private void loadImage(ImageView imgView, String imgUrl) {

        // FIT_XY stretches the delivered bitmap to the view bounds, while the cropping itself is
        // requested from BitmapUtils as CENTER_CROP.
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);

        BitmapUtils.loadImage(imgView, imgUrl, BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                imgView.setVisibility(VISIBLE);
                imgView.setImageDrawable(BitmapUtils.toDrawable(getContext(), bitmap));
            }

            @Override
            public void onLoadImageFailed() {
                imgView.setVisibility(VISIBLE);
                // The fallback bitmap comes from the img_no_image drawable and is wrapped the same
                // way as a loaded one.
                Bitmap bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.img_no_image, null)).getBitmap();
                imgView.setImageDrawable(BitmapUtils.toDrawable(getContext(), bitmap));
            }
        });
    }


    @Override
    protected void bindBody(MessageItem item) {
        // This template expects only items whose content is a MessageChannelContentItem; any other
        // content type throws ClassCastException here.
        MessageChannelContentItem channelMsgItem = (MessageChannelContentItem) item.getContentItem();
        channelTitle.setText(channelMsgItem.getTitle());
        channelDescription.setText(channelMsgItem.getDescription());
        loadImage(imageViewChannel, channelMsgItem.getImgUrl());
    }



    @Override
    protected void initView(Context context, int resLayoutId) {
        super.initView(context, resLayoutId );
        // attachToRoot is true, so the channel views become children of bodyContent and the
        // findViewById calls below can reach them.
        LayoutInflater.from(bodyContent.getContext()).inflate(R.layout.message_channel_template, bodyContent, true);
        imageViewChannel = (ImageView) findViewById(R.id.channelImgView);
        channelTitle = (TextView) findViewById(R.id.channelTitle);
        channelDescription = (TextView) findViewById(R.id.channelDescription);
    }

    @Override
    public void reset() {
        //various async image loads, without reset, might load old images into new positions
        //while scrolling up/down our view are being recycled, and their final child has not yet
        // finished loading

        Glide.with(getContext()).clear(imageViewChannel);

    }

}
