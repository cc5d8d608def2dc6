/*
 * Footer with one tappable text line rendered from HTML; a tap is passed to a FooterClickListener
 * when one is set. The default text is built from resources at construction. The XML constructors
 * may then replace it with HTML from a styled attribute, and setHtmlText can replace it again
 * later.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;

public class TopUpFooterView extends RelativeLayout {

    private Context context;
    private FooterClickListener listener;

    private TextView contactButton;

    public TopUpFooterView(Context context){
        super(context);
        initView(context);
    }

    public TopUpFooterView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView(context);
        applyAttributes(context,attrs);
    }

    public TopUpFooterView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.sample_top_up_footer_view, this,true);

        contactButton = (TextView) findViewById(R.id.contactButton);

        // The footer text resource is a format pattern whose placeholder receives the website
        // string, and the result is parsed as HTML for the label.
        String htmlStr = String.format(
                getResources().getString(R.string.fragment_topupfooter_text),
                getResources().getString(R.string.fragment_topupfooter_manjalink_website)
        );
        contactButton.setText(Html.fromHtml(htmlStr));

        contactButton.setOnClickListener(new View.OnClickListener(){
           @Override
            public void onClick(View v){
               // The listener may be set after construction or never, so the null check makes taps
               // before that harmless.
               if(listener != null){
                   listener.onContactClick();
               }
           }
        });
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attrsArray = context.getTheme().obtainStyledAttributes(attributeSet
                , R.styleable.TopUpFooterView, 0, 0);

        try{
            // Index 0 of the styleable holds the HTML; when it is absent or empty, the
            // resource-built default text stays.
            String htmlStr = attrsArray.getString(0);
            if(htmlStr!=null && !htmlStr.isEmpty()){
                setHtmlText(htmlStr);
            }
        } finally {
            // Done in finally so the array is returned even if reading fails.
            attrsArray.recycle();
        }
    }

    public void setHtmlText(String htmlStr){
        // Replaces whatever text the constructor or the attributes set.
        contactButton.setText(Html.fromHtml(htmlStr));
    }

    public interface FooterClickListener{
        void onContactClick();
    }

    public void setListener(FooterClickListener listener){
        this.listener = listener;
    }
}
