/*
 * A TextView used as a flat text button, which gets a bold 14sp default look when it is created
 * without XML attributes. The one- and two-argument constructors pass R.style.cardInnerButtonStyle
 * as the third super argument, and every constructor then calls applyDefaultStyle.
 */
package com.garnelor.manjago.publictransport.trip;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.garnelor.manjago.R;

public class TextButton extends AppCompatTextView {

    public TextButton(Context context) {
        super(context, null, R.style.cardInnerButtonStyle);
        applyDefaultStyle(context, null);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.cardInnerButtonStyle);
        applyDefaultStyle(context, attrs);
    }

    public TextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStyle(context, attrs);
    }

    private void applyDefaultStyle(Context context, AttributeSet attrs) {
        // Views inflated from XML have attrs and keep their own styling. Only instances built in
        // code, such as through the one-argument constructor, get the defaults below.
        if (attrs != null) {
            return;
        }
        setTextAppearance(R.style.cardInnerButtonStyle);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

}
