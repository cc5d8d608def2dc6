/*
 * Binds a list of card transactions to RecyclerView rows, each showing a formatted date, a signed
 * and coloured amount, and the transaction type. The adapter keeps the caller's list rather than a
 * copy, so addItems and clear change that same list and then tell the RecyclerView what changed.
 * Rows alternate background shades by position, and only the final row shows its separator.
 */
package com.garnelor.manjago.wallet;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.wallet.model.CardTransaction;

import java.text.SimpleDateFormat;
import java.util.List;

public class CardTransactionArrayAdapter extends RecyclerView.Adapter<CardTransactionArrayAdapter.ViewHolder> {

    private final List<CardTransaction> mList;
    /**
     * A single formatter shared by every instance. It writes day, short month name, year and a
     * 12-hour time with an AM/PM marker.
     */
    private static final SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mma");

    public CardTransactionArrayAdapter(List<CardTransaction> objects) {
        mList = objects;
    }

    /**
     * New items go after the current end, so the insert position is the old size. With 3 rows and
     * 2 new items, positions 3 and 4 are announced as inserted.
     */
    public void addItems(List<CardTransaction> itemList) {
        int insertPosition = mList.size();
        mList.addAll(itemList);
        notifyItemRangeInserted(insertPosition, itemList.size());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CardTransaction cardTransaction = mList.get(position);

        String dateString = displayFormat.format(cardTransaction.getDate());
        holder.date.setText(dateString);

        Double amount = cardTransaction.getAmount();
        // Zero takes the green branch. Negatives already carry their minus sign, while positives
        // get a plus added. Where the locale groups with commas, -1234.5 shows as -1,234.50 and
        // 1234.5 as +1,234.50.
        if(amount < 0) {
            holder.amount.setTextColor(holder.itemView.getResources().getColor(R.color.transaction_amount_red_color));
            holder.amount.setText(String.format("%1$,.2f", amount));
        }
        else {
            holder.amount.setTextColor(holder.itemView.getResources().getColor(R.color.transaction_amount_green_color));
            holder.amount.setText(String.format("+%1$,.2f", amount));
        }

        holder.transactionType.setText(cardTransaction.getType());

        // Even positions get white and odd positions the other shade, which stripes the list.
        if(position % 2 == 0)
            holder.content.setBackgroundColor(Color.WHITE);
        else
            holder.content.setBackgroundColor(Color.parseColor("#0F383838"));

        // Only the position equal to size minus one shows the separator. All other rows hide it
        // with GONE, so it takes no space.
        holder.separator.setVisibility(position == mList.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.manjalink_card_transaction_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView date;
        protected TextView transactionType;
        protected TextView amount;
        public View separator;
        public View content;

        public ViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.textviewDate);
            transactionType = (TextView) v.findViewById(R.id.textViewTransactionType);
            amount = (TextView) v.findViewById(R.id.textViewAmount);
            separator = v.findViewById(R.id.separator);
            content = v.findViewById(R.id.content);
        }
    }
}
