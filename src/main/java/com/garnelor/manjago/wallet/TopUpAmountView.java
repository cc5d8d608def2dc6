/*
 * Shows a selectable top-up amount tile made of a currency label and an amount label, inflated
 * into this layout with a selector background that follows the view's activated and selected
 * states. Every constructor inflates the layout and resets the state first. The XML constructors
 * then overwrite the labels from styled attributes. Callers toggle the tile with setViewSelected
 * and return it to the idle look with resetState.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;

public class TopUpAmountView extends RelativeLayout{
    private Context mContext;
    private boolean isSelected = false;
    private boolean isActivated = true;
    public String Currency = "MYR";
    public String Amount;
    private String away = "";
    private TextView textViewCurrency;
    private TextView textViewAmount;
    public static final int HIDE_ALL = 1;
    int DISPLAY_MODE = 0;

    public TopUpAmountView(Context context){
        super(context);
        initView(context);
    }

    public TopUpAmountView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView(context);
        applyAttributes(context, attrs);
    }

    public TopUpAmountView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context){
        mContext = context;
        // Inflation must come before the findViewById calls, which would otherwise return null;
        // attaching to this makes the inflated views children of the tile itself.
        LayoutInflater.from(context).inflate(R.layout.layout_top_up_amount,this,true);
        textViewCurrency = (TextView) findViewById(R.id.textViewCurrency);
        textViewAmount = (TextView) findViewById(R.id.textViewAmount);
        setBackgroundResource(R.drawable.ic_selector_payment_method_bg);
        // Called after the background is set, so the first drawn state is the idle one.
        resetState();
    }

    private void applyAttributes(Context context, AttributeSet attrs){
        TypedArray attrsArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TopUpAmountView, 0, 0);
        try{
            // Index 1 of the styleable is read as the currency and index 0 as the amount; an
            // absent or empty value leaves the layout's own text in place.
            String currency = attrsArray.getString(1);
            if(currency != null && !currency.isEmpty()){
                textViewCurrency.setText(currency);
            }

            // The public Amount field takes the attribute value even when it is null, while
            // Currency keeps its default because only the label text changes.
            Amount = attrsArray.getString(0);
            if(Amount != null && !Amount.isEmpty()){
                textViewAmount.setText(Amount);
            }
        } finally{
            // Done in finally so the TypedArray is recycled even if a read throws.
            attrsArray.recycle();
        }
    }

    private void setTextViewsActivated(boolean newValue) {
        textViewCurrency.setActivated(newValue);
        textViewAmount.setActivated(newValue);
    }

    private void setTextViewsColor(int pColor) {
        textViewCurrency.setTextColor(pColor);
        textViewAmount.setTextColor(pColor);
    }

    public void resetState() {
        // In the idle look the tile is neither activated nor selected, yet both labels stay
        // activated.
        setActivated(false);
        setSelected(false);
        setTextViewsActivated(true);
    }
    public void setViewSelected(boolean newValue) {
        // The tile and both labels take the same value, so passing false leaves the labels
        // inactive, unlike resetState.
        setActivated(newValue);
        setSelected(newValue);
        setTextViewsActivated(newValue);
    }
}
