/*
 * Base layout for message detail rows: inflates message_detail into itself and exposes its
 * bodyContent container, into which subclasses inflate their own layout and then fill it from a
 * MessageDetailItem.
 */
package com.garnelor.manjago.messaging.messagedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailItem;

public abstract class MessageDetail extends RelativeLayout {
    protected Context mContext;
    protected ConstraintLayout bodyContent;

    public MessageDetail(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MessageDetail(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from both constructors, before subclass fields are initialized. Overrides must call
     * super first so that bodyContent exists.
     */
    protected void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.message_detail, this, true);
        bodyContent = this.findViewById(R.id.timelineDetailBodyContent);
    }

    protected abstract void setMessageDetailBodyContent(MessageDetailItem messageDetailItem);

    public abstract void setMessageDetailStar(MessageDetailItem messageDetailItem);

}
