/*
 * Binds Manja transactions to RecyclerView rows, showing the type, a reformatted date, a signed
 * and coloured amount, and a description chosen from the debit and credit values. The adapter
 * works on the caller's list in place, so addItems and clear change that list and announce the
 * change. formatAmount drops the decimals of whole amounts.
 */
package com.garnelor.manjago.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.wallet.model.ManjaTransaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ManjaTransactionAdapter extends RecyclerView.Adapter<ManjaTransactionAdapter.ViewHolder>{
    private final List<ManjaTransaction> mList;
    /**
     * Per-instance formatters: dateFormat reads year-month-day text and displayFormat writes
     * day/month/year.
     */
    private SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public ManjaTransactionAdapter(List<ManjaTransaction> objects) {
        mList = objects;
    }

    public void addItems(List<ManjaTransaction> itemList) {
        // New rows start at the old size, so 5 existing rows plus 3 new ones announce positions 5
        // to 7.
        int insertPosition = mList.size();
        mList.addAll(itemList);
        notifyItemRangeInserted(insertPosition, itemList.size());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ManjaTransaction transaction = mList.get(position);

        holder.transactionType.setText(transaction.getType());
        try {
            // The date is turned into text with String.valueOf and parsed as year-month-day. If
            // parsing fails (no date), the stack trace is printed and the date view is cleared.
            Date dateTemp = dateFormat.parse(String.valueOf(transaction.getDate()));
            String dateToDisplay = displayFormat.format(dateTemp);
            holder.date.setText(dateToDisplay);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            holder.date.setText("");
        }

        Double amount = transaction.getAmount();
        // Zero and positive amounts are green with a plus added; negatives are red and keep their
        // own minus. So 12.0 shows as +12 and -3.5 as -3.5.
        if(amount < 0) {
            holder.amount.setTextColor(holder.mView.getResources().getColor(R.color.transaction_amount_red_color));
            holder.amount.setText(formatAmount(amount));
        }
        else {
            holder.amount.setTextColor(holder.mView.getResources().getColor(R.color.transaction_amount_green_color));
            holder.amount.setText("+" + formatAmount(amount));
        }


        // A pure debit (debit above 0 and credit exactly 0) shows the business name, or the reward
        // program name when the business name is empty. Any other mix shows the reference number.
        // For example, debit 5, credit 0 and an empty business name give the reward program name.
        if ((transaction.getDebit() > 0) && (transaction.getCredit() == 0)){
            if (transaction.getBusinessName().length() > 0){
                holder.description.setText(transaction.getBusinessName());
            }
            else {
                holder.description.setText(transaction.getRewardProgramName());
            }
        }
        else{
            holder.description.setText(transaction.getReferenceNo());
        }
    }

    /**
     * Casting to long truncates the fraction. If the result equals the amount, the value is whole
     * and prints without decimals, so 12.0 becomes 12, while 12.5 keeps the Double text form 12.5.
     */
    public static String formatAmount(double amount){
        long tempAmount = (long) amount;
        if(amount ==  tempAmount){
            return String.format("%d", tempAmount);
        }else{
            return String.format("%s", amount);
        }

    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.card_transaction_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView date;
        protected TextView transactionType;
        protected TextView amount;
        protected TextView description;
        /**
         * The row's root view, kept so that onBindViewHolder can reach resources for the amount
         * colours.
         */
        public View mView;

        public ViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.textviewDate);
            transactionType = (TextView) v.findViewById(R.id.textViewTransactionType);
            amount = (TextView) v.findViewById(R.id.textViewAmount);
            description = (TextView) v.findViewById(R.id.textViewTransactionDescription);
            mView = v;
        }
    }

}
