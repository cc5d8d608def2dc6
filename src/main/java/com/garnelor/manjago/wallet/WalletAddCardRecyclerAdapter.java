/*
 * Binds card types to a list whose first row is always a header, followed by one row per CardType,
 * so list index equals adapter position minus one. onCreateViewHolder inflates the header layout
 * or the item layout by view type and stores the parent's Context, which binding and the image
 * callbacks later use. Each content row shows the type's name and description, plus an icon that
 * BitmapUtils loads; if that load fails, a placeholder image is shown. A click on a row reports
 * its bound CardType through Listener. The list may be null and is replaced by setCardTypeList,
 * after which the caller must notify the adapter.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.wallet.model.CardType;

import java.util.List;

public class WalletAddCardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference as given. It may be null.
     */
    private List<CardType> lsCardType;
    /**
     * Set in onCreateViewHolder and null until the first holder is created. The image callbacks in
     * onBindViewHolder read it.
     */
    private Context context;

    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_CONTENT = 2;

    public static interface Listener {
        public void onCardTypeSelected(CardType item);
    }
    private Listener mListener;


    public WalletAddCardRecyclerAdapter(List<CardType> list, Listener l) {
        this.lsCardType = list;
        mListener = l;
    }

    private void onItemClicked(CardType item, View view) {
        mListener.onCardTypeSelected(item);
    }


    @Override
    public int getItemCount() {
        // One extra position for the header. For example, 3 card types give 4 positions, and a
        // null or empty list gives 1, the header alone.
        if (lsCardType != null && lsCardType.size() > 0) {
            return lsCardType.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position is a card row.
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        }

        return ITEM_TYPE_CONTENT;
    }

    public void setCardTypeList(List<CardType> lsCardType) {
        this.lsCardType = lsCardType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        int itemType = getItemViewType(listPosition);
        // The header has no data to bind.
        if (itemType == ITEM_TYPE_HEADER) {
            return;
        }
        // Subtracts one to skip the header. For example, position 1 binds item 0 and position 3
        // binds item 2.
        CardType item = lsCardType.get(listPosition - 1);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvCardType.setText(item.getCardType());
        viewHolder.tvCardTypeDescription.setText(item.getDescription());
        // The ImageView is held in a final local so the anonymous image callbacks below can use
        // it.
        final ImageView imgView = viewHolder.ivCardIcon;
        String iconURL = item.getIconURL();

        viewHolder.ivCardIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BitmapUtils.loadImage(imgView, iconURL, BitmapUtils.ScaleType.FIT_CENTER,new BitmapUtils.LoadImageListener() {
            @Override
            public void onImageLoaded(Bitmap loadedImage) {
                // Makes the icon view visible only when an image has loaded.
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageDrawable(BitmapUtils.toDrawable(context, loadedImage));
            }

            @Override
            public void onLoadImageFailed() {
                // The placeholder is read as a bitmap from the img_no_image drawable and turned
                // back into a drawable the same way a loaded image is.
                Bitmap bp = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.img_no_image)).getBitmap();
                imgView.setImageDrawable(BitmapUtils.toDrawable(context, bp));
            }
        });
        viewHolder.tvCardType.setText(item.getCardType());
        // The lambda captures this binding's item. Each rebind replaces the click listener, so a
        // recycled row always reports the card it currently shows.
        View.OnClickListener listener = (View v) -> onItemClicked(item, v);
        holder.itemView.setOnClickListener(listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captures the Context here because binding and the image callbacks have no other source
        // for it.
        context = parent.getContext();
        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.wallet_add_card_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.wallet_add_card_item, parent, false);
            return new ViewHolder(view);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View header) {
            super(header);
        }
    }

    /**
     * Finds the row's three views once per inflated row, so binding does not have to search for
     * them again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCardType;
        public TextView tvCardTypeDescription;
        public ImageView ivCardIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCardType = (TextView) itemView.findViewById(R.id.tvCardType);
            tvCardTypeDescription = (TextView) itemView.findViewById(R.id.tvCardTypeDescription);
            ivCardIcon = (ImageView)itemView.findViewById(R.id.ivCardIcon);
        }
    }
}
