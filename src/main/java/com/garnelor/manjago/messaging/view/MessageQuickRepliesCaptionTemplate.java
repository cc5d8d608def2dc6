/*
 * Shows a caption-style message detail. initView inflates the caption layout into bodyContent,
 * caches the header, text, avatar and placeholder views, hides view3 and sets the background
 * colour. setMessageDetailBodyContent later swaps the placeholders for real content. The body must
 * be a MessageCaptionDetailItem, and the avatar is fetched asynchronously, so it may appear after
 * the text.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.messagedetail.view.MessageDetail;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageCaptionDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailItem;
import com.garnelor.manjago.utils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageQuickRepliesCaptionTemplate extends MessageDetail {

    private CircleImageView avatar;
    private ImageView btnClose;
    private TextView title;
    private TextView subtitle;
    private TextView text;
    private View titlePlaceholder;
    private View subtitlePlaceholder;
    private View textPlaceholder;

    public interface Listener {
        void onClose();
    }

    public MessageQuickRepliesCaptionTemplate(@NonNull Context context) {
        super(context);
    }

    public MessageQuickRepliesCaptionTemplate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        LayoutInflater.from(context).inflate(R.layout.message_quick_replies_details_caption_template, bodyContent, true);

        this.mContext = context;

        // Looked up inside bodyContent, where the caption layout was just inflated.
        avatar = bodyContent.findViewById(R.id.timelineDetailUserAvatar);
        title = bodyContent.findViewById(R.id.timelineDetailHeaderTitle);
        subtitle = bodyContent.findViewById(R.id.timelineDetailHeaderSubtitle);
        text = bodyContent.findViewById(R.id.timelineDetailTextView);
        btnClose = bodyContent.findViewById(R.id.timelineDetailBtnClose);

        titlePlaceholder = bodyContent.findViewById(R.id.timelineDetailHeaderTitlePlaceholder);
        subtitlePlaceholder = bodyContent.findViewById(R.id.timelineDetailHeaderSubtitlePlaceholder);
        textPlaceholder = bodyContent.findViewById(R.id.timelineDetailPlaceholder);

        // view3 is searched for in the whole view rather than in bodyContent, so it belongs to the
        // layout set up by the superclass initView.
        View view3 = findViewById(R.id.view3);
        view3.setVisibility(GONE);

        // Background color
        bodyContent.setBackgroundColor(ContextCompat.getColor(context, R.color.quickreplies_caption_message_bg_color));
    }

    /* OVERRIDES */

    @Override
    public void setMessageDetailBodyContent(MessageDetailItem body) {
        // Placeholders are hidden and the real title, subtitle and text shown together, so the
        // skeleton state ends as soon as any body is bound.
        titlePlaceholder.setVisibility(GONE);
        subtitlePlaceholder.setVisibility(GONE);
        textPlaceholder.setVisibility(GONE);

        title.setVisibility(VISIBLE);
        subtitle.setVisibility(VISIBLE);
        text.setVisibility(VISIBLE);

        // A body of any other MessageDetailItem subtype throws ClassCastException here.
        MessageCaptionDetailItem item = (MessageCaptionDetailItem) body;

        // An empty image source skips loading and leaves the avatar as it was; a failed load hides
        // the avatar instead. getImgSrc must not return null, since isEmpty is called on it
        // directly.
        if (!item.getImgSrc().isEmpty()) {
            BitmapUtils.loadImage(avatar, item.getImgSrc(), BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    avatar.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadImageFailed() {
                    avatar.setVisibility(View.GONE);
                }
            });
        }
        title.setText(item.getName());
        subtitle.setText(item.getTimePlace());
        text.setText(item.getText());
    }


    @Override
    public void setMessageDetailStar(MessageDetailItem body) {
        // Unused
    }

}
