/*
 * Shows the wallet's cards as a RecyclerView list. Position 0 is always an unlink row. After it
 * come either one row per dataset entry or a single "no card registered" placeholder. updateCards
 * rebuilds the caller-supplied list in place, adding one synthetic header entry before the first
 * credit card, and then notifies the view. Card rows can expand. One dataset index is tracked as
 * selected: rows are bound expanded or collapsed from it, and a tap on another card collapses the
 * old row and animates the new one open. Every user action is forwarded to the Listener.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.wallet.model.Card;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletCardRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /* Item view types */
    private static final int ITEM_TYPE_UNLINK = 0;
    /**
     * Card rows inflate the expandable layout; their ViewHolder is the only holder that carries
     * bound data.
     */
    private static final int ITEM_TYPE_CARD = 1;
    /**
     * Used only when the dataset is empty, for the single row after the unlink row.
     */
    private static final int ITEM_TYPE_NO_CARD_REGISTERED = 2;
    /**
     * Used for dataset entries whose card type is the "Header" marker that updateCards inserts.
     */
    private static final int ITEM_TYPE_CARD_HEADER = 3;


    /**
     * Fade-in length passed to BitmapUtils when a card design image loads.
     */
    private static final int IMAGE_FADE_IN_DURATION_MILLIS = 500;

    /**
     * Formats the balance timestamp shown on card rows as year-month-day.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Adapter position p shows mDataset.get(p - 1), because position 0 is taken by the unlink row.
     * This is the caller's list object, and updateCards mutates it in place.
     */
    private ArrayList<Card> mDataset;

    //Fragment that the adapter is part of
    private BaseFragment mFragment;

    private Listener mListener;
    //Keeps track of which item (card) is selected (expanded)
    private int mIdxSelectedCard = 0;
    /**
     * Holder currently bound to the selected card. It is set during binding and replaced on each
     * tap, so the next tap can collapse it.
     */
    private ViewHolder mSelectedViewHolder;
    private String mDefaultCardCuID;
    private Card mUpdatedCard = null;
    /**
     * Assigned only by the second constructor.
     */
    private Context context;

    /**
     * Keeps the given list by reference rather than copying it, so later updateCards calls change
     * the caller's list too.
     */
    public WalletCardRecyclerViewAdapter(BaseFragment fragment, ArrayList<Card> pItems, String defaultCardCuID, Listener listener) {
        mDataset = pItems;
        mFragment = fragment;
        mDefaultCardCuID = defaultCardCuID;
        mListener = listener;
    }
    /**
     * Unlike the first constructor, this one leaves the default card ID unset and stores the
     * Context.
     */
    public WalletCardRecyclerViewAdapter(BaseFragment fragment, ArrayList<Card> pItems, Listener listener, Context context) {
        mDataset = pItems;
        mFragment = fragment;
        mListener = listener;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        // One row per card plus the unlink row: for example, 3 cards give 4 rows.
        if(0 <mDataset.size()) {
            return mDataset.size() + 1;
        }
        // With no cards there are still two rows, the unlink row and the "no card registered"
        // placeholder.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(0 == position) {
            return ITEM_TYPE_UNLINK;
        }
        else {
            if(0 < mDataset.size()){
                Card dat = mDataset.get(position-1);
                // Header marker entries come from updateCards, which sets this card type on the
                // synthetic header card.
                if(dat.getCardType() == "Header"){
                    return ITEM_TYPE_CARD_HEADER;
                }else{
                    return ITEM_TYPE_CARD;
                }

            }
            else {
                return ITEM_TYPE_NO_CARD_REGISTERED;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // Each branch pairs one layout with the holder class that onBindViewHolder later casts to
        // for the same view type.
        if (viewType == ITEM_TYPE_UNLINK) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_card_list_unlink, parent, false);
            HeaderViewHolder unlinkViewHolder = new HeaderViewHolder(v);
            vh = unlinkViewHolder;
        }
        else if (viewType == ITEM_TYPE_CARD) {
            // create a new view
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_card_item_expandable, parent, false);
            ViewHolder cardViewHolder = new ViewHolder(v);
            vh = cardViewHolder;
        }
        else if (viewType == ITEM_TYPE_CARD_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_card_item_header, parent, false);
            CardTypeHeaderViewHolder cardTypeHeaderViewHolder = new CardTypeHeaderViewHolder(v);
            vh = cardTypeHeaderViewHolder;
        }else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_no_card_registered, parent, false);
            NoCardsRegisteredViewHolder noCardViewHolder = new NoCardsRegisteredViewHolder(v);
            vh = noCardViewHolder;
        }
        return vh;
    }
    public void updateCards(List<Card> items) {
        // Builds the new list separately and then copies it into mDataset, so the caller's list
        // object stays the one this adapter shows.
        final List<Card> newCards = new ArrayList<Card>();
        // A single synthetic card object serves as the header, and it is added at most once per
        // call.
        Card cardTypeHeader = new Card();
        cardTypeHeader.setCuID("dummy");
        cardTypeHeader.setCardType("Header");
        boolean shouldAdd = false;
        for(int i =0; i<items.size(); i++){
            // Only the first CREDITCARD entry gets the header before it. For example, [A,
            // B(CREDITCARD), C(CREDITCARD)] becomes [A, header, B, C]. Every item needs a non-null
            // card type, because equals is called on it.
            if((items.get(i).getCardType()).equals("CREDITCARD") && shouldAdd == false){
                newCards.add(cardTypeHeader);
                newCards.add(items.get(i));
                shouldAdd = true;
            }
            else {
                newCards.add(items.get(i));
            }
        }
        // Both branches clear mDataset. An empty input therefore leaves only the unlink and
        // placeholder rows after the notify.
        if (0 < newCards.size()) {
            mDataset.clear();
            mDataset.addAll(newCards);
        }
        else {
            mDataset.clear();
        }
        notifyDataSetChanged();


    }


    public int getSelectedIndex() {
        return mIdxSelectedCard;
    }

    /**
     * Changes only the stored index; it does not rebind or notify. Rows pick up the new selection
     * the next time they are bound.
     */
    public void setSelectedIndex(int idx) {
        mIdxSelectedCard = idx;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    /**
     * btnAddCard is wired in onBindViewHolder to Listener.onAddCardClick.
     */
    public static class NoCardsRegisteredViewHolder extends RecyclerView.ViewHolder {
        public Button btnAddCard;

        public NoCardsRegisteredViewHolder(View v) {
            super(v);
            btnAddCard = v.findViewById(R.id.btnAddCard);
        }
    }

    private static class CardTypeHeaderViewHolder extends RecyclerView.ViewHolder {

        public CardTypeHeaderViewHolder(View v) {
            super(v);
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewCardID;
        public TextView mTextViewExpiryDate;
        public TextView mTextViewCredit;
        public TextView mTextViewTransactionHistory;
        public ImageView mImageViewCard;
        public View mParentView;
        public TextView mTopUpCard;
        public ViewGroup mLayoutCollapsedCard;
        public ViewGroup mLayoutExpandable;
        public ViewGroup mCardOnlineBalance;
        public TextView mCurrentBalanceTextView;
        public TextView mCardTopUpTextView;
        public TextView mTextViewCreditLabel;

        /**
         * Dataset index (adapter position minus one) that this holder was last bound to. The tap
         * handler compares it with the selection.
         */
        public int mPosition;
        /**
         * Natural height of the expandable section, measured once when the holder is created. It
         * is the target height for expanding.
         */
        public int mLayoutExpandableHeight;

        public ViewHolder(View v) {
            super(v);
            mTextViewCardID = (TextView) v.findViewById(R.id.textViewCardID);
            mTextViewExpiryDate = (TextView) v.findViewById(R.id.textViewCardExpiry);
            mTextViewCredit = (TextView) v.findViewById(R.id.textViewCardCredit);
            mTextViewCreditLabel = v.findViewById(R.id.textViewCreditBalanceLabel);
            mTextViewTransactionHistory = (TextView) v.findViewById(R.id.textViewTransactionHistory);
            mTopUpCard = (TextView) v.findViewById(R.id.textViewTopUpCard);
            mImageViewCard = (ImageView) v.findViewById(R.id.imageViewCard);
            mParentView = v.findViewById(R.id.parentView);
            mLayoutCollapsedCard = (ViewGroup) v.findViewById(R.id.layoutCollapsedCardItem);
            mLayoutExpandable = (ViewGroup) v.findViewById(R.id.layoutExpandable);
            mCardOnlineBalance = (ViewGroup) v.findViewById(R.id.layoutOnlineCardBalance);
            mCardTopUpTextView = (TextView) v.findViewById(R.id.onlineCardBalanceTextView);
            mCurrentBalanceTextView = (TextView) v.findViewById(R.id.textViewBalanceTimestamp);


            // The row's width (the screen's, less the row's margins) and an unspecified height let
            // the section report its full content height, wrapped as shown, while it is detached.
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            int rowWidth = v.getResources().getDisplayMetrics().widthPixels - margins.leftMargin - margins.rightMargin;
            mLayoutExpandable.measure(
                    View.MeasureSpec.makeMeasureSpec(rowWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            mLayoutExpandableHeight = mLayoutExpandable.getMeasuredHeight();
        }
    }

    //Listener for WalletCard item interactions
    public interface Listener {
        void onCardSelected(Card card);
        void onCardRemoved(Card card);
        void onTransactionHistoryClick(Card card);
        void onTopUpClick(Card card);
        void onUnlinkClick();
        void onAddCardClick();
        void onOnlineBalanceClick();
    }

    /**
     * Applies the layout param for the expandable to match the value specified in isExpanded.
     */
    private void applyExpandedHeight(final ViewHolder viewHolder, Boolean isExpanded) {
        // Sets the height directly with no animation. Binding uses this so recycled holders show
        // the correct state at once.
        ViewGroup.LayoutParams params = viewHolder.mLayoutExpandable.getLayoutParams();
        params.height = isExpanded?
                viewHolder.mLayoutExpandableHeight:
                0;
        viewHolder.mLayoutExpandable.setLayoutParams(params);
    }

    // Animates the expandable layout from its current height by plus or minus its measured height
    private void animateExpansion(final ViewHolder viewHolder, final boolean doExpand) {
        // Reads the on-screen height before the final layout params are applied, so the animation
        // starts from where the view really is.
        int initialHeight = viewHolder.mLayoutExpandable.getHeight();
        applyExpandedHeight(viewHolder,doExpand);
        int offset = doExpand?1:-1;

        // Collapsed at 0 with a measured height of 120, the animation runs from 0 to 120 on
        // expand, and from 120 to 0 on collapse. Each frame overwrites the height that
        // applyExpandedHeight set.
        ValueAnimator va = ValueAnimator.ofInt(initialHeight, initialHeight + offset*viewHolder.mLayoutExpandableHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = viewHolder.mLayoutExpandable.getLayoutParams();
                layoutParams.height = (Integer) animation.getAnimatedValue();
                viewHolder.mLayoutExpandable.setLayoutParams(layoutParams);
            }
        });
        va.start();
    }

    private void bindOnlineBalance(final ViewHolder viewHolder, Card card) {
        // The redemption amount is held as a string. Text that is not numeric throws
        // NumberFormatException here.
        Double balance = Double.parseDouble(card.getAmountInRedemption());
        // Zero or a negative amount hides the online balance row.
        if (balance > 0) {
            viewHolder.mCardOnlineBalance.setVisibility(View.VISIBLE);
            // Two decimal places with the TCR suffix: "12.5" becomes "12.50 TCR".
            String currentBalanceStr = String.format("%.2f", balance) + " TCR";
            viewHolder.mCardTopUpTextView.setText(currentBalanceStr);
            viewHolder.mCardOnlineBalance.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onSafeClick(View v) {
                    mListener.onOnlineBalanceClick();
                }
            });
        } else {
            viewHolder.mCardOnlineBalance.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _holder, final int position) {
        //Position 0 is the unlink item
        if(0 == position) {
            _holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onUnlinkClick();
                }
            });
        }
        //No cards registered: no cards available in mDataset
        else if(null == mDataset || 0 == mDataset.size() || mDataset.isEmpty()) {
            // Reached only when getItemViewType returned the placeholder type, so this cast
            // matches the holder that was created.
            NoCardsRegisteredViewHolder noCardViewHolder = (NoCardsRegisteredViewHolder) _holder;
            noCardViewHolder.btnAddCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onAddCardClick();
                }
            });
        }
        //Otherwise: go ahead and bind the positions
        else {
            // Header rows have no views to fill, so binding does nothing more for them.
            if(_holder.getItemViewType() == ITEM_TYPE_CARD_HEADER){
                CardTypeHeaderViewHolder cardTypeHeaderViewHolder = (CardTypeHeaderViewHolder) _holder;
            }else {
                //Convert view holder
                final Card card = mDataset.get(position-1);
                final ViewHolder vh = (ViewHolder) _holder;
                // Stores the dataset index so the tap handler can compare this holder with the
                // selected card.
                vh.mPosition = position - 1;

                // - replace the contents of the view with that element
                vh.mTextViewCardID.setText(card.getPrintedSerial());
                vh.mTextViewCredit.setText(card.getCurrentBalance());
                // The expiry text is the localized prefix followed directly by the card's expiry
                // value.
                vh.mTextViewExpiryDate.setText(vh.mTextViewExpiryDate.getContext().getString(R.string.wallet_card_expires) + card.getCardExpiry());
                vh.mTextViewTransactionHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onTransactionHistoryClick(card);
                    }
                });

                // The top-up action is shown only for cards that allow top-up. A click listener is
                // attached in both branches.
                if (card.isTopUpable()){
                    vh.mTopUpCard.setVisibility(View.VISIBLE);
                    vh.mTopUpCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mListener.onTopUpClick(card);
                        }
                    });
                } else {
                    vh.mTopUpCard.setVisibility(View.GONE);
                    vh.mTopUpCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mListener.onTopUpClick(card);
                        }
                    });
                }

                Date currentBalanceTimeStamp = card.getCurrentBalanceTimestamp();
                if (currentBalanceTimeStamp != null) {
                    // The resource string is a format pattern that receives the timestamp as
                    // year-month-day. This reads the Context of the row's own view.
                    vh.mCurrentBalanceTextView.setText(String.format(vh.mCurrentBalanceTextView.getContext().getString(R.string.wallet_card_balance_timestamp), dateFormat.format(currentBalanceTimeStamp)));
                    vh.mCurrentBalanceTextView.setVisibility(View.VISIBLE);
                } else {
                    vh.mCurrentBalanceTextView.setVisibility(View.GONE);
                }

                BitmapUtils.loadImageWithFadeIn(vh.mImageViewCard, card.getCardDesignURL(), IMAGE_FADE_IN_DURATION_MILLIS);

                // Tapping the collapsed part of a card selects it. With no holder bound to the
                // selection yet (e.g. the selection is the credit card header), none is collapsed.
                vh.mLayoutCollapsedCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int selectionIdx = mSelectedViewHolder != null ? mSelectedViewHolder.mPosition : -1;
                        // Tapping the card that is already selected leaves the expansion as it is.
                        if(selectionIdx == vh.mPosition) {
                            return;
                        }

                        // The previous holder is collapsed only if it still shows the selected
                        // index. A holder recycled onto another row is not animated.
                        if(mSelectedViewHolder != null && selectionIdx == mIdxSelectedCard) {
                            animateExpansion(mSelectedViewHolder,false);
                        }

                        // The selection is updated before this row expands, so rebinds started by
                        // the animation see the new selection.
                        mSelectedViewHolder = vh;
                        mIdxSelectedCard = mSelectedViewHolder.mPosition;

                        animateExpansion(vh, true);


                    }
                });
                // Recycled holders can arrive expanded or collapsed, so the height is always reset
                // from the current selection.
                applyExpandedHeight(vh,mIdxSelectedCard == position - 1);
                bindOnlineBalance(vh, card);

                // Binding the selected row records its holder as the one a later tap will
                // collapse.
                if(mIdxSelectedCard == position - 1) {
                    mSelectedViewHolder = vh;
                }

                // Credit cards show no stored credit, so both the amount and its label are hidden.
                // Other types make them visible again after recycling.
                if((card.getCardType()).equals("CREDITCARD")){
                    vh.mTextViewCredit.setVisibility(View.GONE);
                    vh.mTextViewCreditLabel.setVisibility(View.GONE);
                }else{
                    vh.mTextViewCredit.setVisibility(View.VISIBLE);
                    vh.mTextViewCreditLabel.setVisibility(View.VISIBLE);
                }
            }


        }

    }

    /**
     * Stores the ID only; none of the code here reads it after it is set.
     */
    public void setDefaultCardCuID(String defaultCardCuID) {
        mDefaultCardCuID = defaultCardCuID;
    }

}
