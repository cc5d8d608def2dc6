/*
 * Shows a story's link items in a RecyclerView, choosing a small or large link template for each
 * item from its detail type. updateList runs DiffUtil with a StoryDiffCallback over the new and
 * current lists before storing the new one. Views are built by MessageDetailType.create. Each
 * template's click callbacks become onItemAction calls that carry the holder's position at click
 * time and a LinkTemplateClickType, and the owning Listener acts on them.
 */
package com.garnelor.manjago.messaging.story;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.messaging.LinkTemplateClickType;
import com.garnelor.manjago.messaging.messagedetail.view.LinkTemplateListener;
import com.garnelor.manjago.messaging.messagedetail.view.MessageDetail;
import com.garnelor.manjago.messaging.messagedetail.view.MessageLinkDetailLargeTemplate;
import com.garnelor.manjago.messaging.messagedetail.view.MessageLinkDetailSmallTemplate;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailType;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageLinkDetailItem;

import java.util.ArrayList;

public class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Implemented by the owner; onItemAction receives the adapter position and the kind of tap.
     */
    public interface Listener {
        void onListChanged();
        void onItemAction(int position, LinkTemplateClickType action);
    }

    /**
     * Stored as given, without copying; updateList replaces the reference rather than editing the
     * list.
     */
    private ArrayList<MessageLinkDetailItem> list;
    private Listener listener;
    private static final String TAG_ERROR = "[HUGO:MSG_DETAIL_ADPTR]";
    private static final String MSG_FAILED_CREATE_VIEWHOLDER = "[HUGO:ERROR] Create view holder failed.";

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public MessageDetail messageDetail;

        /**
         * Every item view must be a MessageDetail, since this cast runs for each holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            messageDetail = (MessageDetail) itemView;
        }
    }

    public void updateList(ArrayList<MessageLinkDetailItem> newOne) {
        StoryDiffCallback diffCallback = new StoryDiffCallback(newOne,this.list);
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
        list = newOne;
    }

    public StoryAdapter(ArrayList<MessageLinkDetailItem> messages, Listener listener) {

        this.list = messages;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return this.list.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The item's detail type doubles as the view type, so one number selects the view built in
        // onCreateViewHolder and the cast in onBindViewHolder.
        return this.list.get(position).getDetailType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Only types 1 and 2 are bound; any other type leaves the holder's view as created.
        switch (getItemViewType(position)) {
            // small link template
            case 1:
                MessageLinkDetailSmallTemplate linkBodyViewSmall = (MessageLinkDetailSmallTemplate) viewHolder.messageDetail;
                linkBodyViewSmall.setMessageDetailBodyContent(this.list.get(position));
                break;

            // large link template
            case 2:
                MessageLinkDetailLargeTemplate linkBodyViewLarge = (MessageLinkDetailLargeTemplate) viewHolder.messageDetail;
                linkBodyViewLarge.setMessageDetailBodyContent(this.list.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // MessageDetailType.create builds the view for this viewType; the instanceof checks
            // below decide which listener wiring applies.
            MessageDetail messageDetailView = MessageDetailType.create(parent, viewType);
            ViewHolder holder = new ViewHolder(messageDetailView);

            // small link template view
            if (messageDetailView instanceof MessageLinkDetailSmallTemplate) {
                MessageLinkDetailSmallTemplate linkBodyViewSmall = (MessageLinkDetailSmallTemplate) messageDetailView;
                linkBodyViewSmall.setListener(new LinkTemplateListener() {
                    @Override
                    public void onItemClick() {
                        // getBindingAdapterPosition is read when the tap happens, not captured at
                        // creation, so the reported index follows later inserts, moves and
                        // removals.
                        listener.onItemAction(holder.getBindingAdapterPosition(), LinkTemplateClickType.STAR);
                    }

                    @Override
                    public void onStarClick() {
                        listener.onItemAction(holder.getBindingAdapterPosition(),LinkTemplateClickType.VIEW_STORY);
                    }

                    @Override
                    public void onMenuClick() {
                        listener.onItemAction(holder.getBindingAdapterPosition(),LinkTemplateClickType.ITEM);
                    }

                    @Override
                    public void onViewStoryClick() {
                        listener.onItemAction(holder.getBindingAdapterPosition(),LinkTemplateClickType.MENU);
                    }
                });
            }

            // large link template view
            else if (messageDetailView instanceof MessageLinkDetailLargeTemplate) {
                MessageLinkDetailLargeTemplate linkBodyViewLarge = (MessageLinkDetailLargeTemplate) messageDetailView;
                linkBodyViewLarge.setListener(new LinkTemplateListener() {
                    @Override
                    public void onItemClick() {
                        // Same mapping as the small template, so both layouts report taps to the
                        // Listener identically.
                        listener.onItemAction(holder.getBindingAdapterPosition(), LinkTemplateClickType.STAR);
                    }

                    @Override
                    public void onStarClick() {
                        listener.onItemAction(holder.getBindingAdapterPosition(),LinkTemplateClickType.VIEW_STORY);
                    }

                    @Override
                    public void onMenuClick() {
                        listener.onItemAction(holder.getBindingAdapterPosition(),LinkTemplateClickType.ITEM);
                    }

                    @Override
                    public void onViewStoryClick() {
                        listener.onItemAction(holder.getBindingAdapterPosition(),LinkTemplateClickType.MENU);
                    }
                });
            }

            return holder;

        } catch (Exception e) {
            return null;
        }
    }

}
