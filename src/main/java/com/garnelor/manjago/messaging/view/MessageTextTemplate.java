/*
 * Minimal message template with no body content of its own: it only runs the superclass setup, and
 * its bind and reset steps do nothing.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garnelor.manjago.messaging.viewModel.MessageItem;

public class MessageTextTemplate extends Message {

    public MessageTextTemplate(Context context, int resLayoutId) {
        super(context, resLayoutId);
    }

    public MessageTextTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leaves the body empty, unlike the other templates, which inflate their layouts into
     * bodyContent and fill them here.
     */
    @Override
    protected void bindBody(MessageItem messageItem) {
    }

    @Override
    protected void initView(Context context, int resLayoutId) {
        super.initView(context, resLayoutId);

        // Nothing to do.
    }

    @Override
    public void reset() {
        // Nothing to do
    }

}
