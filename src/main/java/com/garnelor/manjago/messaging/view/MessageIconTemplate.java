/*
 * Shows a channel icon message. bindBody loads the icon with Glide, writes the channel name as the
 * title, and reveals a super title for channels that are tuned in. Views are looked up inside
 * bodyContent after the icon layout is inflated into it. reset clears the Glide request on the
 * image view so that a recycled row does not receive a stale icon.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageIconContentItem;
import com.garnelor.manjago.messaging.viewModel.MessageItem;

public class MessageIconTemplate extends Message {


    private ImageView imageView;
    private TextView superTitle;
    private TextView title;

    public MessageIconTemplate(Context context, int resLayoutId){
        super(context, resLayoutId);
    }

    public MessageIconTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * DiskCacheStrategy.ALL keeps both the fetched data and the decoded result in Glide's disk
     * cache, so binding the same URL again does not have to fetch it again.
     */
    private void loadIcon(String url) {
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                .into(imageView);
    }

    @Override
    protected void bindBody(MessageItem item) {
        MessageIconContentItem msgItem = (MessageIconContentItem) item.getContentItem();
        loadIcon(msgItem.getImageUrl());
        title.setText(msgItem.getChannelName());
        // The super title is shown for tuned-in channels and hidden for all others.
        if(msgItem.isTunedIn())
            superTitle.setVisibility(VISIBLE);
        else
            superTitle.setVisibility(GONE);
    }


    @Override
    protected void initView(Context context, int resLayoutId) {
        super.initView(context, resLayoutId );
        LayoutInflater.from(bodyContent.getContext()).inflate(R.layout.message_icon_template, bodyContent, true);
        // These lookups go through bodyContent, which limits the search to the inflated icon
        // layout.
        imageView = (ImageView) bodyContent.findViewById(R.id.messageIconImgView);
        superTitle = (TextView) bodyContent.findViewById(R.id.messageIconSuperTitle);
        title = (TextView) bodyContent.findViewById(R.id.messageIconTitle);
    }

    @Override
    public void reset() {
        //various async image loads, without reset, might load old images into new positions
        //while scrolling up/down our view are being recycled, and their final child has not yet
        // finished loading

        Glide.with(getContext()).clear(imageView);
    }

}
