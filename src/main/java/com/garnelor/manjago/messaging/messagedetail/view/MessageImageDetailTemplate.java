/*
 * Image row of the message detail screen: adds an image view to the base bodyContent and loads the
 * item's image source into it.
 */
package com.garnelor.manjago.messaging.messagedetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageImageDetailItem;
import com.garnelor.manjago.utils.BitmapUtils;

public class MessageImageDetailTemplate extends MessageDetail {
    private ImageView imgView;

    public MessageImageDetailTemplate(@NonNull Context context) {
        super(context);
    }

    public MessageImageDetailTemplate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        LayoutInflater.from(context).inflate(R.layout.message_detail_img_template, bodyContent, true);
        imgView = bodyContent.findViewById(R.id.timelineDetailImageView);
        // CENTER_CROP only holds until content is set; setMessageDetailBodyContent switches to
        // FIT_XY before loading.
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void setMessageDetailBodyContent(MessageDetailItem messageItem) {
        // The item must be a MessageImageDetailItem, or the cast throws ClassCastException.
        MessageImageDetailItem imageDetailItem = (MessageImageDetailItem) messageItem;
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // On success the bitmap is shown and the view made visible. A failed load leaves the view
        // exactly as it was.
        BitmapUtils.loadImage(imgView, imageDetailItem.getImgSrc(), new BitmapUtils.LoadImageListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                imgView.setImageBitmap(bitmap);
                imgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadImageFailed() {
            }
        });
    }

    @Override
    public void setMessageDetailStar(MessageDetailItem messageItem) {
    }
}
