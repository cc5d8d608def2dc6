/*
 * Renders a bot message as a horizontal row of quick-reply entries. bindBody caps the list at four
 * replies plus a synthetic "More..." entry, switches between a placeholder and the list, and hands
 * the replies and bot id to the inner adapter. The adapter diffs the new replies against its
 * current list and dispatches the changes. Taps go back through the adapter to the outer listener,
 * which must be set with setListener before any reply is clicked. initView creates the adapter and
 * layout manager that bindBody relies on.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.QuickReplyDiffCallback;
import com.garnelor.manjago.messaging.api.model.QuickReply;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessageQuickRepliesItem;
import com.garnelor.manjago.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageQuickRepliesTemplate extends Message {

    /**
     * Number of real replies shown before the rest are folded into a single "More..." entry.
     */
    public static final int MAX_QUICK_REPLIES_COUNT = 4;

    public interface Listener {
        void onReplyClicked(String botId, int quickReplyIndex);
        void onMoreClicked(String botId);
    }

    /**
     * A non-static inner class, so its click handler can read the outer listener field directly.
     */
    public class QuickRepliesRecyclerViewAdapter
            extends RecyclerView.Adapter<QuickRepliesRecyclerViewAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            View view;
            TextView textViewQuickReply;
            ImageView AvatarQuickReply;
            View layout;

            ViewHolder(View itemView) {
                super(itemView);
                this.view = itemView;
                textViewQuickReply = this.view.findViewById(R.id.textViewQuickReply);
                AvatarQuickReply = this.view.findViewById(R.id.AvatarQuickReply);
                layout = this.view.findViewById(R.id.layout);
            }
        }

        private LayoutInflater inflater;
        private List<QuickReply> quickReplies = new ArrayList<>();
        private String botId;

        QuickRepliesRecyclerViewAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.layout_message_quick_reply, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // The holder is captured rather than a position, because positions can shift after
            // binding; the position is resolved at click time.
            holder.view.setOnClickListener(v -> QuickRepliesRecyclerViewAdapter.this.onItemClick(holder, v));
            return holder;
        }

        private void onItemClick(ViewHolder holder, View view) {
            // NO_POSITION occurs when the item is being removed or the adapter's data is pending;
            // such clicks are ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                // The synthetic entry is recognised only by its type string. Every other entry
                // reports its adapter position, which equals its index in the item's reply list,
                // because the shown replies are that list's first four in order.
                if (getReply(pos).getType().equals("MORE_OPTION")) {
                    listener.onMoreClicked(botId);
                } else {
                    listener.onReplyClicked(botId, pos);
                }
            }
        }

        @Override
        public int getItemCount() {
            return quickReplies.size();
        }

        QuickReply getReply(int id) {
            return quickReplies.get(id);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            QuickReply quickReply = quickReplies.get(position);
            holder.textViewQuickReply.setText(quickReply.getDesc());

            // Holders are recycled, so the avatar is hidden explicitly for a reply without an
            // image or after a failed load; otherwise an earlier reply's picture could remain.
            if (quickReply.getImage() != null) {
                BitmapUtils.loadImage(holder.AvatarQuickReply, quickReply.getImage(), BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        holder.AvatarQuickReply.setVisibility(View.VISIBLE);
                        holder.AvatarQuickReply.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadImageFailed() {
                        holder.AvatarQuickReply.setVisibility(View.GONE);
                    }
                });
            } else {
                holder.AvatarQuickReply.setVisibility(View.GONE);
            }
        }

        public void updateReplies(String botId, List<QuickReply> quickReplies) {
            // Copies the incoming list, so later changes to the caller's list do not alter the
            // adapter's data.
            ArrayList<QuickReply> sortedQuickReplies = new ArrayList<>(quickReplies);
            QuickReplyDiffCallback diffCallback =
                    new QuickReplyDiffCallback(sortedQuickReplies, this.quickReplies);
            // The diff between the new list and the current one is dispatched before the field is
            // replaced; rebinding happens later during layout, when quickReplies already holds the
            // new list.
            DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);

            // botId is stored along with the list, so clicks always report the bot of the most
            // recently bound message.
            this.botId = botId;
            this.quickReplies = sortedQuickReplies;
        }
    }

    private Context context;
    private QuickRepliesRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private View placeHolder;
    private LinearLayoutManager linearLayoutManager;

    private Listener listener;

    public MessageQuickRepliesTemplate(Context context, int resLayoutId) {
        super(context, resLayoutId);
    }

    public MessageQuickRepliesTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindBody(MessageItem messageItem) {
        MessageQuickRepliesItem item = (MessageQuickRepliesItem) messageItem.getContentItem();

        ArrayList<QuickReply> quickReplies;
        // If there are more than 4 quick replies, show only the first 4 followed by a "More..." option
        if(item.getQuickReplies() == null){
            quickReplies = new ArrayList<>();
        }else if(item.getQuickReplies().size() > MAX_QUICK_REPLIES_COUNT){
            quickReplies = new ArrayList<>(item.getQuickReplies().subList(0, MAX_QUICK_REPLIES_COUNT));
            quickReplies.add(new QuickReply("", "MORE_OPTION", "More...", null, null, null));
        }else{
            quickReplies = item.getQuickReplies();
        }
        
        // Visibility depends on the size of the original reply list, not the capped one; an empty
        // list shows the placeholder in place of the list.
        if(item.getQuickReplies() != null && item.getQuickReplies().size() > 0) {
            // to keep it at certain position
            placeHolder.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            placeHolder.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        adapter.updateReplies(item.getBotId(), quickReplies);
        linearLayoutManager.scrollToPosition(0);
    }

    @Override
    protected void initView(Context context, int resLayoutId) {
        super.initView(context, resLayoutId);

        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.message_quick_replies_template, bodyContent, true);
        recyclerView =  contentView.findViewById(R.id.recyclerViewQuickReplies);
        placeHolder = contentView.findViewById(R.id.placeholder);

        // The adapter and layout manager are kept in fields because bindBody updates both on every
        // bind.
        adapter = new QuickRepliesRecyclerViewAdapter(this.context);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is disabled, so the horizontal list takes no part in the parent's
        // nested scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void reset() {
        // Nothing to do
    }

    /**
     * Produces the same state as binding an empty reply list: placeholder shown, list hidden but
     * still taking up layout space.
     */
    public void showPlaceholder() {
        placeHolder.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
