/*
 * Shows one information card: a remote icon, a remote content image, a description, an optional
 * minutes figure and a date-and-source line. initView inflates the layout into this view and looks
 * up every child once, so it must run before setInfo; both constructors make sure of that. setInfo
 * starts both image loads through BitmapUtils, each with its own listener object, and fills the
 * text views directly. When the icon fails to load, its listener falls back to a bundled
 * placeholder.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.DateUtils;

public class CustomInfoView extends ConstraintLayout {
    private ImageView imageViewIcon;
    protected Context mContext;
    private ImageView mImageView;
    private Resources mResources;
    private TextView mTextViewSource;
    private TextView mtimelineHeaderTitle;
    private TextView textViewDesc;
    private TextView textViewMin;
    private TextView textViewMins;
    private TextView textViewProvider;

    /**
     * An inner class rather than a static one, so it can reach the enclosing view's imageViewIcon
     * and context.
     */
    class IconImageListener implements BitmapUtils.LoadImageListener {
        IconImageListener() {
        }

        @Override
        public void onImageLoaded(Bitmap bitmap) {
            CustomInfoView.this.imageViewIcon.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadImageFailed() {
            // On failure the icon is made visible and filled with the bundled no-image drawable
            // after passing it through BitmapUtils.X; the cast requires that drawable to be a
            // BitmapDrawable.
            CustomInfoView.this.imageViewIcon.setVisibility(VISIBLE);
            Bitmap bitmap = ((BitmapDrawable) CustomInfoView.this.mContext.getResources().getDrawable(R.drawable.img_no_image)).getBitmap();
            CustomInfoView.this.imageViewIcon.setImageBitmap(BitmapUtils.transformBitmap(CustomInfoView.this.getContext(), bitmap));
        }
    }

    class LogoImageListener implements BitmapUtils.LoadImageListener {
        LogoImageListener() {
        }

        @Override
        public void onImageLoaded(Bitmap bitmap) {
        }

        @Override
        public void onLoadImageFailed() {
        }
    }

    public CustomInfoView(Context context) {
        super(context);
        initView(context);
    }

    public CustomInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        this.mResources = this.mContext.getResources();
        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.view_customlnfo, this, true);
        this.imageViewIcon = findViewById(R.id.imageViewIcon);
        this.textViewDesc = findViewById(R.id.textViewDesc);
        this.textViewMins = findViewById(R.id.textViewMins);
        this.textViewMin = findViewById(R.id.textViewMin);
        this.textViewProvider = findViewById(R.id.textViewProvider);
        this.mImageView = findViewById(R.id.imageViewContent);
        this.mTextViewSource = findViewById(R.id.textViewSource);
        this.mtimelineHeaderTitle = findViewById(R.id.username);
    }

    public void setInfo(String desc, String type, long originalDate, String source, String iconUrl, String typeIconUrl) {
        // FIT_XY stretches the loaded icon to the view's bounds regardless of its aspect ratio.
        this.imageViewIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        BitmapUtils.loadImage(this.imageViewIcon, iconUrl, new IconImageListener());
        this.mtimelineHeaderTitle.setText(source);
        // The formatted date goes to mTextViewSource, while the source string itself goes to
        // mtimelineHeaderTitle above.
        this.mTextViewSource.setText(DateUtils.getRelativeTimeAgo(this.mContext, originalDate));
        BitmapUtils.loadImage(this.mImageView, typeIconUrl, new LogoImageListener());
        this.textViewDesc.setText(desc);
        // A null, empty or whitespace-only type hides both the number and its "mins" label;
        // otherwise type is shown as given, untrimmed.
        if (type == null || type.trim().isEmpty()) {
            this.textViewMins.setVisibility(GONE);
            this.textViewMin.setVisibility(GONE);
        } else {
            this.textViewMins.setVisibility(VISIBLE);
            this.textViewMin.setVisibility(VISIBLE);
            this.textViewMins.setText(type);
            this.textViewMin.setText("mins");
        }
        // Starts the provider line with the date and appends a bullet separator and the source
        // only when source is non-null; for example, source "Rail" gives the date followed by " •
        // Rail".
        StringBuilder sb = new StringBuilder();
        sb.append(DateUtils.getRelativeTimeAgo(this.mContext, originalDate));
        if (source != null) {
            sb.append(" • " + source);
        }
        this.textViewProvider.setText(sb.toString());
    }
}
