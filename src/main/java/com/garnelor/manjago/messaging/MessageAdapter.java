/*
 * RecyclerView adapter for messages kept by string id: the shown order is a list of ids, a
 * parallel list holds stable item ids, and the MessageItem objects sit in an LruCache that falls
 * back to MessageRepository on a miss. The append, prepend, replace, update and toggle methods
 * change the cache and then notify the RecyclerView with either a full rebind or a TIMESTAMP or
 * STAR payload. Each message's type is also its view type, which picks the Message view, and the
 * template listener that forwards clicks to Listener.
 */
package com.garnelor.manjago.messaging;

import android.content.Context;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.functionalscreen.model.Action;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.api.model.ActionContent;
import com.garnelor.manjago.messaging.api.model.QuickReply;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.repository.MessageRepository;
import com.garnelor.manjago.messaging.view.Message;
import com.garnelor.manjago.messaging.view.MessageCustomTemplate;
import com.garnelor.manjago.messaging.view.MessageLinkTemplate;
import com.garnelor.manjago.messaging.view.MessagePlaceTemplate;
import com.garnelor.manjago.messaging.view.MessageQuickRepliesTemplate;
import com.garnelor.manjago.messaging.view.MessageStopTemplate;
import com.garnelor.manjago.messaging.view.MessageThreadTemplate;
import com.garnelor.manjago.messaging.view.MessageWebviewTemplate;
import com.garnelor.manjago.messaging.viewModel.MessageActionItem;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessageQuickRepliesItem;
import com.garnelor.manjago.messaging.viewModel.MessageType;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static int DefaultActionIndex = -1;
    
    /**
     * TIMESTAMP and STAR are sent as payloads that the partial onBindViewHolder handles. ITEM has
     * no payload branch there: updateMessage turns it into a plain notifyItemChanged, which leads
     * to a full rebind.
     */
    public enum MessageAdapterUpdateType {TIMESTAMP,STAR,ITEM}
    public enum MessageAdapterType {LIVEFEED,TIMELINE}

    /**
     * Receives everything the adapter forwards from its template views. The quick-reply callbacks
     * onQuickReplyBound and onQuickReplyClicked come from CommonContract.QuickRepliesListener.
     */
    public interface Listener extends CommonContract.QuickRepliesListener {
        void onLinkTemplateClick(String messageId, int actionPosition, LinkTemplateClickType interactionType);

        void onWebviewAction(String messageId, ActionContent action);

        void onBotActionSelected(String botId, String actionKey);

        void onThreadOpen(String msgid, int index);

        void onMessageVisible(String messageId);

        void onPlaceMapClick();

        void onPlaceNavigateClick();

        void onStopTemplateAction(String messageId,int stopSign);

        void onMessageBodyClick(String messageId);

        void onCustomAction(String messageId, Action action);
    }

    /**
     * The item view is cast to Message, so every view that onCreateViewHolder builds through
     * MessageType.createMessage must be a Message.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Message message;

        public ViewHolder(View v) {
            super(v);
            message = (Message) v;
        }
    }

    /**
     * Message ids in display order. Adapter position i means messageList[i], and the MessageItem
     * for it is looked up in messageCache by that id.
     */
    private ArrayList<String> messageList = new ArrayList<>();
    /**
     * Kept in step with messageList, so entry i is the stable id of message i. Every method that
     * adds, removes or replaces ids updates both lists together.
     */
    private ArrayList<Long> itemIdList = new ArrayList<>();
    /**
     * LruCache with a capacity of 100, so with more than 100 messages the older entries can be
     * evicted. getMessageItem then rebuilds them from the repository. Changes to an item survive
     * only while it stays cached, which is why the mutators call cacheMessage again.
     */
    private LruCache<String, MessageItem> messageCache = new LruCache<String, MessageItem>(100);
    private Listener listener;
    private String channelId = "";
    private Context context;
    /**
     * Selects the timeline or livefeed layout in onCreateViewHolder, and is passed to
     * bindActionItems on every full bind.
     */
    private MessageAdapterType adapterType;
    /**
     * Set only in onAttachedToRecyclerView. replaceMessages and clearAll use its recycled view
     * pool, so they must not run before the adapter is attached.
     */
    private RecyclerView recyclerView;

    /**
     * Full bind: the header, the detail and the action items are all rebuilt from the cached or
     * reloaded MessageItem at this position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        ViewHolder castedHolder = (ViewHolder) holder;
        MessageItem msg = getMessageItemAt(position);

        castedHolder.message.bindHeader(msg.getMessageType(), msg.getHeaderItem(), listener);
        castedHolder.message.setMessageDetail(msg);
        castedHolder.message.bindActionItems(msg, adapterType);

    }

    /**
     * RecyclerView may merge several payloads into one list, so each one is checked. With no
     * payloads it falls back to the full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        if (payloads.isEmpty()) {

            onBindViewHolder(holder, position);
        } else {

            // The holder's own adapter position replaces the position that was passed in, and the
            // item is looked up at that position.
            position = holder.getAdapterPosition();

            if (holder instanceof ViewHolder) {

                ViewHolder castedHolder = (ViewHolder) holder;
                MessageItem msg = getMessageItemAt(position);

                for (Object payload : payloads) {

                    if (payload instanceof MessageAdapterUpdateType && ((MessageAdapterUpdateType) payload).equals(MessageAdapterUpdateType.TIMESTAMP)) {

                        castedHolder.message.updateTimeAndPlace(msg.getHeaderItem());

                    }

                    if (payload instanceof MessageAdapterUpdateType && ((MessageAdapterUpdateType) payload).equals(MessageAdapterUpdateType.STAR)) {
                        castedHolder.message.updateDetail(msg);
                    }
                }
            }
        }
    }

    /**
     * Fills the id list, the stable id list and the cache in the order given. recyclerView stays
     * null until attach.
     */
    public MessageAdapter(ArrayList<MessageItem> messages, MessageAdapterType messageAdapterType, Listener listener) {

        for (MessageItem msg : messages) {
            messageList.add(msg.getId());
            itemIdList.add(stableIdOf(msg.getId()));
            messageCache.put(msg.getId(), msg);
        }

        this.listener = listener;
        this.adapterType = messageAdapterType;
        // With stable ids on, RecyclerView uses getItemId, which reads itemIdList, so the same
        // message keeps the same id across replaceMessages and prepends.
        setHasStableIds(true);
    }

    /**
     * Hashes the id's bytes (default charset) into a name-based UUID and keeps its upper 64 bits.
     * The same id string always gives the same long, so an id that comes back after
     * replaceMessages maps to the same item id.
     */
    private long stableIdOf(String messageId) {
        return UUID.nameUUIDFromBytes(messageId.getBytes()).getMostSignificantBits();
    }

    private MessageItem getMessageItemAt(int index) {
        return getMessageItem(getMessageIdAt(index));
    }

    private String getMessageIdAt(int index) {
        return messageList.get(index);
    }

    /**
     * type is the view type captured when the holder was created, not looked up again at click
     * time.
     */
    private void onBodyClick(ViewHolder holder,
                             final int type,
                             View v) {

        // The holder is not bound to a position at the moment, so there is no message id to
        // report.
        if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        // these view types get no body click callback
        if (
            listener != null && type != 11 &&
            type != 9 &&
            type != 10 &&
            type != 13 &&
            type != 8 &&
            type != 0 &&
            type != 12 &&
            type != 15 &&
            type != 16 &&
            type != 24 &&
            type != 26
            ) {
            listener.onMessageBodyClick(getMessageIdAt(holder.getBindingAdapterPosition()));
        }
    }

    /**
     * Uses the holder's position at click time, so the message id matches the row even after items
     * have moved.
     */
    private void onLinkClick(ViewHolder holder,
                             LinkTemplateClickType clickType,
                             int actionPosition) {

        if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onLinkTemplateClick(getMessageIdAt(holder.getBindingAdapterPosition()), actionPosition,
                                         clickType);
        }
    }

    private void onStopClick(ViewHolder holder,
                             int stopSign) {
        if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onStopTemplateAction(getMessageIdAt(holder.getBindingAdapterPosition()), stopSign);
        }
    }

    private void onThreadClick(String id,int type){

        listener.onThreadOpen(id, type);
    }

    /**
     * Compares ids without regard to case, while indexOfMessage uses the exact equality of
     * List.indexOf.
     */
    private boolean containsMessage(String msgId) {

        for (String msg : messageList) {
            if (msg.equalsIgnoreCase(msgId)) {
                return true;
            }
        }

        return false;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Walks the list in order and stops after the first type 19 message whose
     * MessageQuickRepliesItem has this botId. Only that row is rebound; later messages from the
     * same bot are left unchanged.
     */
    public void updateQuickReplies(String botId, List<QuickReply> quickReplies) {
        for (String msgId : messageList) {
            Integer position = indexOfMessage(msgId);
            if (getItemCount() > position) {
                MessageItem message = getMessageItem(msgId);
                if (19 == message.getMessageType()) {
                    MessageQuickRepliesItem item = (MessageQuickRepliesItem) message.getContentItem();
                    if (botId.equals(item.getBotId())) {
                        // A copy is stored, so later changes to the caller's list do not reach the
                        // item.
                        item.setQuickReplies(new ArrayList<>(quickReplies));
                        notifyItemChanged(position);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks every FOLLOW_BOT action on the message as followed, puts the item back in the cache
     * and rebinds the row in full.
     */
    public void followBot(String id) {

        Integer position = indexOfMessage(id);

        if (position >= 0 && getItemCount() > position) {

            MessageItem msg =  getMessageItem(id);
            List<MessageActionItem> actionItems = msg.getActionItems();

            for (MessageActionItem actionItem : actionItems) {
                if (actionItem.getType() == MessageActionItem.Type.FOLLOW_BOT) {
                    actionItem.setBotFollowed(true);
                }
            }

            cacheMessage(id,msg);
            notifyItemChanged(position);
        }
    }

    /**
     * The item is cached before the notify so that the rebind reads the new object through
     * getMessageItemAt. ITEM causes a full rebind and STAR a partial updateDetail. TIMESTAMP is
     * cached but no row is notified.
     */
    public void updateMessage(MessageItem msg, MessageAdapterUpdateType updateType) {

        Integer position = indexOfMessage(msg.getId());

        cacheMessage(msg.getId(),msg);

        if(updateType.equals(MessageAdapterUpdateType.ITEM)){

            if (position >= 0 && getItemCount() > position) {
                notifyItemChanged(position);
            }

        }else if(updateType.equals(MessageAdapterUpdateType.STAR)) {

            if (position >= 0 && getItemCount() > position) {
                notifyItemChanged(position, MessageAdapterUpdateType.STAR);
            }
        }
    }

    /**
     * New lists are built and then swapped in, which drops the old order entirely. Old ids are not
     * evicted from the cache.
     */
    public void replaceMessages(List<MessageItem> messages) {

        List<String> idList = new ArrayList<>();
        List<Long> stableIdList = new ArrayList<>();

        idList.clear();
        for (MessageItem msg : messages) {
            cacheMessage(msg.getId(),msg);
            idList.add(msg.getId());
            stableIdList.add(stableIdOf(msg.getId()));
        }

        messageList = new ArrayList<>(idList);
        itemIdList = new ArrayList<>(stableIdList);

        // Pooled holders are cleared so that none bound to the old data are reused before
        // notifyDataSetChanged rebinds every row.
        recyclerView.getRecycledViewPool().clear();

        notifyDataSetChanged();

    }

    /**
     * Example: visible range 5..8, and the given messages sit at adapter positions 10, 7 and 3
     * when read from the end. 10 is skipped, 7 gets a TIMESTAMP payload, and at 3 the method
     * returns.
     */
    public void refreshTimestamps(List<MessageItem> messages, int firstVisiblePostion,int lastVisiblePosition) {
        // starting from the end; stops once a message lies before the visible range
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageItem message = messages.get(i);
            if (containsMessage(message.getId())) {
                int indexOfMessage = indexOfMessage(message.getId());
                if(indexOfMessage>=firstVisiblePostion && indexOfMessage<=lastVisiblePosition) {
                    notifyItemChanged(indexOfMessage, MessageAdapterUpdateType.TIMESTAMP);
                }

                if(indexOfMessage<firstVisiblePostion){
                    return;
                }
            }
        }
    }

    /**
     * Note:
     * Be sure to remember to cache the updated items
     */
    public void toggleTuneIn(String messageId) {

        Integer messagePosition = indexOfMessage(messageId);

        // indexOf gives -1 for an unknown id, so the >= 0 check keeps a missing message from
        // reaching getMessageItemAt.
        if (messagePosition >= 0 && getItemCount() > messagePosition) {

            MessageItem msg = getMessageItemAt(messagePosition);
            List<MessageActionItem> actionItems = msg.getActionItems();

            for (MessageActionItem actionItem : actionItems) {
                if (actionItem.getType() == MessageActionItem.Type.TUNE_IN_CHANNEL) {
                    actionItem.setChannelTunedIn(!actionItem.isChannelTunedIn());
                }
            }

            cacheMessage(messageId,msg);
            notifyItemChanged(messagePosition);
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public long getItemId(int position) {
        return itemIdList.get(position);
    }

    /**
     * The message type is the view type, so onCreateViewHolder receives it as viewType when it
     * builds the Message view and wires the listeners.
     */
    @Override
    public int getItemViewType(int position) {

        return getMessageItemAt(position).getMessageType();
    }

    /**
     * When the adapter already holds messages, the whole list is replaced by the given ones. When
     * it is empty, it is cleared and the messages are inserted at index 0, walking backwards. For
     * [a, b, c] this inserts c, then b, then a, which leaves the order a, b, c. Ids already
     * present are skipped, and one range insert covers all that were added.
     */
    public void prependMessages(List<MessageItem> messages) {

        if (messageList.size() > 0) {

            replaceMessages(messages);

        } else {

            clearAll();
            int insertedCount = 0;

            for (int i = messages.size() - 1; i >=0; --i) {
                MessageItem msg = messages.get(i);
                if (!containsMessage(msg.getId())) {
                    messageList.add(0, msg.getId());
                    itemIdList.add(0, stableIdOf(msg.getId()));
                    messageCache.put(msg.getId(), msg);
                    insertedCount++;
                }
            }

            if (insertedCount > 0) {
                notifyItemRangeInserted(0, insertedCount);
            }
        }
   
    }

    /**
     * Appends the messages to the end of the list.
     * @param messages List of MessageItem
     */
    public void appendMessages(List<MessageItem> messages) {

        // Each message is announced with its own notifyItemInserted at the new last index.
        for (MessageItem msg: messages) {

            messageList.add(msg.getId());
            itemIdList.add(stableIdOf(msg.getId()));
            messageCache.put(msg.getId(),msg);
            notifyItemInserted(messageList.size() - 1);
        }
    }

    /**
     * Empty list gives false. Otherwise the result is true only if every message's type is 13, 11,
     * 9 or 10. For example, types [9, 13] give true, and [9, 4] give false.
     */
    public boolean isAllNonInteractive() {
        boolean nonInteractiveMessagesOnly = true;

        if (messageList.size() < 1) {
            nonInteractiveMessagesOnly = false;
        } else {
            for (String msgId : messageList) {
                MessageItem message = getMessageItem(msgId);

                if (13 != message.getMessageType() &&
                    11 != message.getMessageType() &&
                    9 != message.getMessageType() &&
                    10 != message.getMessageType()) {
                    nonInteractiveMessagesOnly = false;
                }
            }
        }

        return nonInteractiveMessagesOnly;
    }

    /**
     * Empties both id lists and the cache together. Like replaceMessages, it needs recyclerView to
     * be set already.
     */
    public void clearAll() {
        messageList.clear();
        itemIdList.clear();
        messageCache.evictAll();
        recyclerView.getRecycledViewPool().clear();

        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        // On every scroll state change other than dragging, each id from firstVisibleItemPosition
        // up to and including lastVisibleItemPosition is reported through onMessageVisible; with
        // no visible row both are NO_POSITION and nothing is reported.
        // The layout manager must be a LinearLayoutManager, or the cast fails.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    int firstVisibleItemPosition =  ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    for (int i = Math.max(firstVisibleItemPosition, 0); i <= lastVisibleItemPosition; i++) {
                        String messageId = getMessageIdAt(i);

                        if (messageId != null) {
                            listener.onMessageVisible(messageId);
                        }
                    }
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context kept here is what getMessageItem passes to MessageRepository.getInstance on
        // a cache miss.
        context = parent.getContext();
        Message message = adapterType == MessageAdapterType.TIMELINE ? MessageType.createMessage(parent, viewType,R.layout.message)
                : MessageType.createMessage(parent, viewType,R.layout.message_livefeed);

        final ViewHolder viewHolder = new ViewHolder(message);

        // The lambdas capture the holder rather than a position, so clicks read the position the
        // holder has at click time.
        viewHolder.message.getBodyContent().setOnClickListener((view -> {
            onBodyClick(viewHolder, viewType, view);
        }));

        if (viewType == 4) {

            ((MessageLinkTemplate) viewHolder.message).setListener((clickType, actionPosition) -> onLinkClick(viewHolder,clickType,actionPosition));

        } else if (viewType == 7) {

            ((MessageStopTemplate) viewHolder.message).setListener((stopSign) -> onStopClick(viewHolder,stopSign));

        } else if (viewType == 16) {

            ((MessagePlaceTemplate) viewHolder.message).setListener(new MessagePlaceTemplate.Listener() {

                @Override
                public void onHomeSelected() {

                    listener.onPlaceMapClick();
                }

                @Override
                public void onWorkSelected() {

                    listener.onPlaceNavigateClick();
                }
            });
        
        } else if (viewType == 19) {

            ((MessageQuickRepliesTemplate) viewHolder.message).setListener(new MessageQuickRepliesTemplate.Listener() {
                @Override
                public void onReplyClicked(String messageId, int position) {
                    listener.onQuickReplyBound(messageId, position, viewHolder.message.getLayoutMessage(),
                                               viewHolder.message.getMessageUserAvatar(), viewHolder.message.getMessageTitle(),
                                               viewHolder.message.getMessageDetailText(), viewHolder.message.getLayoutQuickReply());
                }

                @Override
                public void onMoreClicked(String botId) {
                    listener.onQuickReplyClicked(botId);
                }
            });
        } else if (viewType == 26) {

            ((MessageThreadTemplate)viewHolder.message).setListener((id,pos)->{

                onThreadClick(id,pos);
            });

        }
        else if (viewType == 25) {

            ((MessageWebviewTemplate)viewHolder.message).setListener(new MessageWebviewTemplate.Listener() {

                @Override
                public void onAction(@NotNull String messageId, @NotNull ActionContent action) {
                    listener.onWebviewAction(messageId,action);
                }
            });

        }
        else if (viewType == 27) {

            ((MessageCustomTemplate)viewHolder.message).setListener(new MessageCustomTemplate.Listener() {

                @Override
                public void onAction(@NotNull String messageId, @NotNull Action action) {

                    listener.onCustomAction(messageId,action);
                }

                @Override
                public void onItemClick(@NotNull String messageId, int itemIndex) {

                }
            });

        }

        return viewHolder; 
    }

    /**
     * Disposes the Message view's subscriptions before the holder goes back to the pool.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((ViewHolder) holder).message.disposeSubscriptions();
        super.onViewRecycled(holder);
    }

    /**
     * A cache hit is returned as it is. On a miss, the message is read through findMessageLocally,
     * wrapped in a new MessageItem and cached, so the next lookup for the same id is a hit.
     */
    public MessageItem getMessageItem(String key) {

        MessageItem msg;

        if (messageCache.get(key) != null) {
            msg = messageCache.get(key);

        } else {

            msg = messageCache.get(key);

            // not cached: load the message from the repository
            if (msg == null) {

                PostMessage postMessage = MessageRepository.getInstance(context).findMessageLocally(key)
                                            .subscribeOn(Schedulers.io()).blockingGet();
                msg = new MessageItem(postMessage);

                cacheMessage(key,msg);
            }
        }

        return msg;
    }

    /**
     * Exact, case-sensitive match. Returns -1 when the id is absent.
     */
    public Integer indexOfMessage(String messageId){

        return messageList.indexOf(messageId);
    }

    /**
     * Only cached items have their header text cleared; evicted items reload with whatever the
     * repository has. No row is notified, so rows on screen change only at their next bind.
     */
    public void clearDrafts() {
        for (MessageItem message : messageCache.snapshot().values()) {
            message.getHeaderItem().setTitle("");
        }
    }

    public void cacheMessage(String messageId, MessageItem item){
        messageCache.put(messageId,item);
    }
}
