/*
 * Wrapping row of chips (quick replies, topics, itinerary icons): a FlowLayout that the journey
 * and preference screens fill with their own child views.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.util.AttributeSet;

import com.garnelor.manjago.publictransport.FlowLayout;

public class FlowLayoutNew extends FlowLayout {

    public FlowLayoutNew(Context context) {
        super(context);
    }

    public FlowLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
