/*
 * An edit text whose right-side icon switches between ic_close_stop and ic_search_stop, and which
 * clears its text when that icon is released. In init the view registers itself with super as its
 * own touch, focus and text listener. The public setters therefore only store caller listeners,
 * which the view forwards to afterwards. The typeface is an italic default face while the text is
 * empty and a loaded font once it is not.
 */
package com.garnelor.manjago.placesearch;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.garnelor.manjago.R;

public class PlaceSearchClearableEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    //~ Fields -------------------------------------------------------------------------------------

    private Drawable mTextRightIcon;
    /**
     * Read by updateRightIcon for drawable lookups, so it must be assigned before the first call.
     */
    private Context context;
    /**
     * Caller listeners are kept here because the overridden setters below store them instead of
     * registering them.
     */
    private OnFocusChangeListener mOnFocusChangeListener;
    private OnTouchListener mOnTouchListener;
    private Typeface mHintfont;
    private Typeface mTextfont;

    //~ Constructors -------------------------------------------------------------------------------

    public PlaceSearchClearableEditText(final Context context) {
        super(context);
        init(context);
    }

    public PlaceSearchClearableEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlaceSearchClearableEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * True picks ic_close_stop and false ic_search_stop; the existing left, top and bottom
     * compound drawables are read back so only the right slot is replaced.
     */
    private void updateRightIcon(final boolean enabled) {
        mTextRightIcon = DrawableCompat.wrap(
                enabled ? ContextCompat.getDrawable(context, R.drawable.ic_close_stop) : ContextCompat.getDrawable(context, R.drawable.ic_search_stop));
        mTextRightIcon.setBounds(0, 0, mTextRightIcon.getIntrinsicHeight(), mTextRightIcon.getIntrinsicHeight());

        Drawable[] compoundDrawables = getCompoundDrawables();

        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], mTextRightIcon, compoundDrawables[3]);

    }

    private void init(final Context context) {
        this.context = context;

        // Must come after the context assignment, since updateRightIcon reads that field.
        updateRightIcon(false);

        // Calls the super setters because the overridden ones only record caller listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        mHintfont = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        mTextfont = ResourcesCompat.getFont(context, R.font.roboto_medium);
        setTypeface(getText().toString().isEmpty() ? mHintfont : mTextfont);
    }

    @Override
    public void afterTextChanged(final Editable text) {

    }

    @Override
    public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {

    }

    public void resetRightIcon() {
        updateRightIcon(false);

    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // On both gaining and losing focus, ic_close_stop is shown only when there is text.
        updateRightIcon(getText().length() > 0);
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public final void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        // The icon follows text changes only while focused, but the typeface always follows
        // emptiness.
        if (isFocused()) {
            updateRightIcon(text.length() > 0);
        }
        setTypeface(text.toString().isEmpty() ? mHintfont : mTextfont);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // The hit zone is measured from the right edge: with width 500, right padding 16 and icon
        // width 48, any x above 436 counts as the icon.
        final int x = (int) event.getX();
        // right has been clicked
        if (mTextRightIcon.isVisible() && x > getWidth() - getPaddingRight() - mTextRightIcon.getIntrinsicWidth()) {
            // Every event in the zone is consumed and never reaches the caller listener; the text
            // and error are cleared only on release.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        }
        // Outside the zone this returns false when no caller listener is set.
        return mOnTouchListener != null && mOnTouchListener.onTouch(view, event);
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
    }

    @Override
    public void setOnTouchListener(final OnTouchListener listener) {
        mOnTouchListener = listener;
    }

}
