/*
 * Shows a link message as a full-width card with a preview image sized to the screen width, a
 * title, a subtitle, and star, more and view-story buttons. initView inflates the card into the
 * inherited bodyContent and caches its children, so it must run before setListener or either bind
 * method uses those fields. setMessageDetailBodyContent fills the card from a
 * MessageLinkDetailItem and starts an asynchronous image load whose callbacks replace the picture
 * later. setMessageDetailStar refreshes only the star.
 */
package com.garnelor.manjago.messaging.messagedetail.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageLinkDetailItem;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.MiscUtils;

import java.util.Objects;

public class MessageLinkDetailLargeTemplate extends MessageDetail {
    private ImageView imgView;
    private ImageView btnMore;
    private TextView title;
    private TextView subTitle;
    private ImageView btnStar;
    private ImageView btnViewStory;

    public MessageLinkDetailLargeTemplate(@NonNull Context context) {
        super(context);
    }

    public MessageLinkDetailLargeTemplate(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the card joins bodyContent and the lookups below search inside
        // it.
        inflater.inflate(R.layout.message_single_link_detail_template_item_large, bodyContent, true);

        imgView = (ImageView) bodyContent.findViewById(R.id.image);
        title = (TextView)bodyContent.findViewById(R.id.timelineSingleTitle);
        subTitle = (TextView)bodyContent.findViewById(R.id.timelineSingleSubTitle);
        btnMore = (ImageView)bodyContent.findViewById(R.id.btnMore);
        btnStar = (ImageView)bodyContent.findViewById(R.id.btnStar);
        btnViewStory = (ImageView)bodyContent.findViewById(R.id.btnViewStory);
    }

    /**
     * All four lambdas capture the same listener, so it must be non-null; calling this again
     * replaces every handler.
     */
    public void setListener(LinkTemplateListener listener) {
        setOnClickListener((view -> {
            listener.onMenuClick();
        }));

        btnMore.setOnClickListener((view -> {
            listener.onViewStoryClick();
        }));

        btnStar.setOnClickListener((view -> {
            listener.onItemClick();
        }));

        btnViewStory.setOnClickListener((view -> {
            listener.onStarClick();
        }));
    }

    @Override
    public void setMessageDetailBodyContent(MessageDetailItem body) {
        // Any other MessageDetailItem subtype makes this cast throw ClassCastException.
        MessageLinkDetailItem item = ((MessageLinkDetailItem) body);
        // Image setup runs only for the LARGE layout type, in any letter case.
        if (item.getLayoutType().equalsIgnoreCase(MessageLinkDetailItem.LAYOUT_LARGE)) {
            if (!Objects.equals(item.getImgSrc(), "")) {
                imgView.setVisibility(View.VISIBLE);
                // Cleared so a reused card never shows the previous message's picture while the
                // new one loads.
                imgView.setImageDrawable(null);

                // A 400x300 thumbnail on a 1080-pixel-wide display gives a ratio of 0.75 and a
                // height of 810 pixels; the float casts keep integer division from truncating the
                // ratio to 0.
                float ratio = (float)item.getImgSrcHeight() / (float)item.getImgSrcWidth();
                imgView.getLayoutParams().height = (int)(ratio * MiscUtils.getDisplayMetrics2(getContext()).widthPixels);
                imgView.requestLayout();
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);

                BitmapUtils.loadImage(imgView,
                        item.getImgSrc(),
                        new BitmapUtils.LoadImageListener() {
                            @Override
                            public void onImageLoaded(Bitmap loadedImage) {
                                // Once the bitmap arrives, the width becomes MATCH_PARENT (-1)
                                // and the height sized from the screen width above stays.
                                getImgView().setImageBitmap(loadedImage);
                                ViewGroup.LayoutParams params = getImgView().getLayoutParams();
                                params.width = -1;

                                getImgView().requestLayout();
                            }

                            @Override
                            public void onLoadImageFailed() {
                                getImgView().setVisibility(View.VISIBLE);

                                // The cast assumes img_no_image is a bitmap resource; its bitmap
                                // goes through BitmapUtils.transformBitmap before display.
                                Resources res = MessageLinkDetailLargeTemplate.this.getResources();
                                BitmapDrawable drawable = (BitmapDrawable) ResourcesCompat.getDrawable(res,
                                        R.drawable.img_no_image,
                                        null);
                                Bitmap bitmap = drawable.getBitmap();
                                getImgView().setImageBitmap(BitmapUtils.transformBitmap(
                                        MessageLinkDetailLargeTemplate.this.getContext(),
                                        bitmap));

                            }
                        });

            } else {
                // With no thumbnail the ImageView stays visible but empty.
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageDrawable(null);
            }
        }

        btnStar.setSelected(item.isStar());

        title.setText(item.getText());
        subTitle.setText(item.getSiteName());

        if (item.hasCoverage()) {
            btnViewStory.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the button's space, unlike the small template, which keeps it.
            btnViewStory.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMessageDetailStar(MessageDetailItem body) {
        MessageLinkDetailItem item = ((MessageLinkDetailItem) body);
        btnStar.setSelected(item.isStar());
    }

    /**
     * Used by the load callbacks to reach the field at the time they run.
     */
    private ImageView getImgView() {
        return this.imgView;
    }
}
