/*
 * Shows a journey summary made of a map thumbnail loaded through BitmapUtils and a column of
 * caption and value rows. The rows are rebuilt on each bind: bindBody clears any rows left from an
 * earlier binding and always adds a Date row. It then adds an At row for type 0, or From and To
 * rows for type 1. initView inflates the journey layout, then points bodyContent at the attachment
 * container before looking up the map and row views.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessageJourneyContentItem;
import com.garnelor.manjago.utils.BitmapUtils;

public class MessageJourneyHistoryTemplate extends Message {

    ImageView imageViewMap;
    LinearLayout linearTexts;

    public MessageJourneyHistoryTemplate(Context context, int resLayoutId){
        super(context, resLayoutId);
    }

    public MessageJourneyHistoryTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each row is a new LinearLayout holding an inflated message_journey_text layout, with the
     * caption and the value written into its two TextViews.
     */
    private LinearLayout createTextRow(Context context, String caption, String text){
        LinearLayout linearText = new LinearLayout(context);
        LayoutInflater.from(linearText.getContext()).inflate(R.layout.message_journey_text, linearText, true);
        TextView textViewCaption = (TextView) linearText.findViewById(R.id.timelineJourneyTextCaption);
        TextView textViewText = (TextView) linearText.findViewById(R.id.timelineJourneyTextValue);
        textViewCaption.setText(caption);
        textViewText.setText(text);

        return linearText;
    }

    @Override
    protected void bindBody(MessageItem item) {
        MessageJourneyContentItem journeyItem = (MessageJourneyContentItem) item.getContentItem();

        BitmapUtils.loadImage(imageViewMap, journeyItem.getThumbnailURL(), BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                imageViewMap.setVisibility(VISIBLE);
                imageViewMap.setImageDrawable(BitmapUtils.toDrawable(getContext(), bitmap));
            }

            @Override
            public void onLoadImageFailed() {
                // A failed map load removes the image from the layout instead of showing an empty
                // frame.
                imageViewMap.setVisibility(GONE);
                //TO-DO : set map placeholder image when map won't load
            }
        });


        // The old rows must be removed first, or a recycled view would collect rows from earlier
        // messages.
        linearTexts.removeAllViewsInLayout();


        // Passing getChildCount as the index appends the row, so rows appear in the order they are
        // added, with Date first.
        linearTexts.addView(createTextRow(linearTexts.getContext(), "Date", journeyItem.getDateTimeRangeStr()), linearTexts.getChildCount());


        // Any type other than 0 or 1 leaves only the Date row.
        if(journeyItem.getType() == 0) {
            linearTexts.addView(createTextRow(linearTexts.getContext(), "At", journeyItem.getOrigin()), linearTexts.getChildCount());
        }else if(journeyItem.getType() == 1){
            linearTexts.addView(createTextRow(linearTexts.getContext(), "From", journeyItem.getOrigin()), linearTexts.getChildCount());
            linearTexts.addView(createTextRow(linearTexts.getContext(), "To", journeyItem.getDestination()), linearTexts.getChildCount());
        }

    }

    @Override
    protected void initView(Context context, int resLayoutId) {
        super.initView(context, resLayoutId );
        LayoutInflater.from(bodyContent.getContext()).inflate(R.layout.message_journey_template, bodyContent, true);
        // The reassignment comes after inflation, so the journey layout goes into whatever
        // bodyContent held before this line. Later uses of bodyContent then see the attachment
        // container.
        bodyContent = (RelativeLayout) findViewById(R.id.attachmentContainer);
        imageViewMap = (ImageView) findViewById(R.id.timelineJourneyImageViewMap);
        linearTexts = (LinearLayout) findViewById(R.id.timelineJourneyLinearTexts);
    }

    @Override
    public void reset() {
    }

}
