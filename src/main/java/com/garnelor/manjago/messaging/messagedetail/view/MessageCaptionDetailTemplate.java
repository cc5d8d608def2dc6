/*
 * Header view for the message detail screen: shows the sender avatar, name, time-and-place line
 * and message text inside the base layout's bodyContent, plus a close button. initView runs from
 * the base constructor, inflates the caption layout and caches the child views.
 * setMessageDetailBodyContent fills those views from a MessageCaptionDetailItem. applyHideProgress
 * switches between the full header and a collapsed look that keeps only the close button. All of
 * this needs construction to have finished.
 */
package com.garnelor.manjago.messaging.messagedetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageCaptionDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailItem;
import com.garnelor.manjago.utils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageCaptionDetailTemplate extends MessageDetail {
    /**
     * Hides MessageDetail's mContext; initView assigns both. Fields here must have no
     * initializers, because initView runs inside the super constructor and an initializer would
     * reset the value to null afterwards.
     */
    private Context mContext;
    private LinearLayout bgBtnClose;
    private CircleImageView avatar;
    private TextView title;
    private TextView subtitle;
    private TextView text;
    private ImageView btnClose;

    public MessageCaptionDetailTemplate(@NonNull Context context) {
        super(context);
    }

    public MessageCaptionDetailTemplate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        LayoutInflater.from(context).inflate(R.layout.message_detail_caption_template, bodyContent, true);
        mContext = context;
        avatar = bodyContent.findViewById(R.id.timelineDetailUserAvatar);
        title = bodyContent.findViewById(R.id.timelineDetailHeaderTitle);
        subtitle = bodyContent.findViewById(R.id.timelineDetailHeaderSubtitle);
        text = bodyContent.findViewById(R.id.timelineDetailTextView);
        btnClose = bodyContent.findViewById(R.id.timelineDetailBtnClose);
        bgBtnClose = bodyContent.findViewById(R.id.bgBtnClose);
        View view = findViewById(R.id.view3);
        // The base layout's view3 is hidden for the header row.
        view.setVisibility(GONE);
        bodyContent.setBackgroundColor(ContextCompat.getColor(context, R.color.lugo_sub4));
    }

    @Override
    public void setMessageDetailBodyContent(MessageDetailItem messageItem) {
        // The item must be a MessageCaptionDetailItem, or the cast throws ClassCastException.
        MessageCaptionDetailItem captionDetailItem = (MessageCaptionDetailItem) messageItem;
        // An empty image source skips loading and leaves the avatar as it was. A failed load hides
        // the avatar.
        if (!captionDetailItem.getImgSrc().isEmpty()) {
            BitmapUtils.loadImage(avatar, captionDetailItem.getImgSrc(), BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    avatar.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadImageFailed() {
                    avatar.setVisibility(GONE);
                }
            });
        }
        title.setText(captionDetailItem.getName());
        subtitle.setText(captionDetailItem.getTimePlace());
        text.setText(captionDetailItem.getText());
        // Drawing the close icon into a bitmap of its intrinsic size sets its bounds to that size
        // before the button gets it.
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.btn_close_white, null);
        Canvas canvas = new Canvas();
        canvas.setBitmap(Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888));
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        btnClose.setImageDrawable(drawable);
    }

    @Override
    public void setMessageDetailStar(MessageDetailItem messageItem) {
    }

    /**
     * proc is compared exactly. 0 collapses the header: texts hidden, darker background, black
     * close icon on an oval. 1 restores the full header with a transparent button background and a
     * white icon. Any other value, e.g. 0.5, only shows the texts and sets bodyContent alpha to
     * 0.5, keeping the colors from the last 0 or 1 call.
     */
    public void applyHideProgress(float proc) {
        if (proc == 0) {
            avatar.setVisibility(INVISIBLE);
            title.setVisibility(INVISIBLE);
            subtitle.setVisibility(INVISIBLE);
            text.setVisibility(INVISIBLE);
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_oval, null);
            Canvas canvas = new Canvas();
            canvas.setBitmap(Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888));
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            bodyContent.setAlpha(1f);
            btnClose.setColorFilter(Color.argb(255, 0, 0, 0));
            bodyContent.setBackgroundResource(R.drawable.darker_bg);
            bgBtnClose.setBackground(drawable);
        } else if (proc == 1) {
            avatar.setVisibility(VISIBLE);
            title.setVisibility(VISIBLE);
            subtitle.setVisibility(VISIBLE);
            text.setVisibility(VISIBLE);

            bodyContent.setAlpha(1f);
            bgBtnClose.setBackgroundColor(0x00000000);
            btnClose.setColorFilter(Color.argb(255, 255, 255, 255));
            bodyContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lugo_sub4));
        } else {
            avatar.setVisibility(VISIBLE);
            title.setVisibility(VISIBLE);
            subtitle.setVisibility(VISIBLE);
            text.setVisibility(VISIBLE);
            bodyContent.setAlpha(proc);
        }
    }

    /**
     * Each call replaces the close button's previous click listener.
     */
    public void setOnCloseListener(Listener listener) {
        btnClose.setOnClickListener((v) -> {
            listener.onClose();
        });
    }

    public interface Listener {
        void onClose();
    }
}
