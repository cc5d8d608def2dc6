/*
 * Full-screen style error panel inflated from error_display_view with a title, a message and an
 * icon, on the error background colour. The icon is shown through Fresco, so animated images such
 * as GIFs can play. It has no action button.
 */
package com.garnelor.manjago.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garnelor.manjago.R;

public class ErrorDisplayView extends LinearLayout {

    private TextView titleText, msgText;
    private SimpleDraweeView iconImageView;
    private LayoutInflater mInflater;

    /**
     * @param context  Activity context
     * @param inflater the layout inflater to use
     */
    public ErrorDisplayView(Context context, LayoutInflater inflater) {
        super(context);
        mInflater = inflater;
        init(context);
    }

    /**
     * @param context Activity context
     */
    public ErrorDisplayView(Context context) {
        super(context);
        init(context);
    }

    public ErrorDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context c) {
        // Falls back to an inflater from the context when the constructor did not supply one.
        if (mInflater == null)
            mInflater = LayoutInflater.from(c);
        mInflater.inflate(R.layout.error_display_view, this, true);
        msgText = (TextView) findViewById(R.id.textViewErrorDescription);
        titleText = (TextView) findViewById(R.id.textViewErrorTitle);
        iconImageView = (SimpleDraweeView) findViewById(R.id.imageViewError);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // ContextCompat resolves the colour resource with the context's theme on every API level.
        setBackgroundColor(ContextCompat.getColor(c, R.color.error_view_background_color));
    }

    /**
     * The resource id is wrapped in an ImageRequest only to obtain its source URI, which the
     * Fresco controller then loads. Auto-play is on so an animated resource starts by itself.
     * Layout is requested and FIT_XY set before the controller is attached.
     */
    public void setIcon(int resId) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(resId).build();
        iconImageView.requestLayout();
        iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageRequest.getSourceUri())
                .setAutoPlayAnimations(true) // For GIF image.
                .build();


        iconImageView.setController(controller);
    }

    public void setMessage(int resId) {
        msgText.setText(resId);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

}
