/*
 * Holds the quick-reply options for a bot. MessageItem creates it for type 19 with the post's bot
 * id and an empty list, which callers then fill through the add methods or replace. The nested
 * Type enum maps action type strings to constants.
 */
package com.garnelor.manjago.messaging.viewModel;

import com.garnelor.manjago.messaging.api.model.QuickReply;

import java.util.ArrayList;

public class MessageQuickRepliesItem extends MessageContentItem {

    private String botId;
    private ArrayList<QuickReply> quickReplies;

    public MessageQuickRepliesItem(String botId) {
        this.botId = botId;
        quickReplies = new ArrayList<>();
    }

    public void addQuickReply(QuickReply quickReply) {
        quickReplies.add(quickReply);
    }

    /**
     * Appends all the given replies to the current list. A null argument throws
     * NullPointerException from addAll.
     */
    public void addQuickReplies(ArrayList<QuickReply> quickReplies) {
        this.quickReplies.addAll(quickReplies);
    }

    public String getBotId() {
        return botId;
    }

    public ArrayList<QuickReply> getQuickReplies() {
        return quickReplies;
    }

    public void setQuickReplies(ArrayList<QuickReply> quickReplies) {
        this.quickReplies = quickReplies;
    }

    public enum Type {
        /**
         * UNKNOWN holds the empty string, so getTypeOf("") returns UNKNOWN by a match, before the
         * fallback is reached.
         */
        UNKNOWN(""),
        FIND_STOP("FIND_STOP"),
        OPEN_FREE_WIFI("OPEN_FREE_WIFI"),
        PLAN_TRIP("PLAN_TRIP"),
        LOAD_MESSAGE("LOAD_MESSAGE"),
        LOAD_MORE("LOAD_MORE"),
        MORE_OPTION("MORE_OPTION"),
        WALLET_DETAILS("WALLET_DETAILS"),
        MANAGE_CHANNELS("MANAGE_CHANNELS"),
        GO_TO_CHANNEL("GO_TO_CHANNEL"),
        OPEN_LH_TOPIC("OPEN_LH_TOPIC"),
        OPEN_KUMPOOL_ZONE("OPEN_KUMPOOL_ZONE"),
        LOAD_LIVEFEEDS("LOAD_LIVEFEEDS"),
        LOAD_QUICK_REPLIES("LOAD_QUICK_REPLIES");

        private String actionType;

        Type(String actionType) {
            this.actionType = actionType;
        }

        /**
         * Checks the constants in declaration order and returns the first whose string equals the
         * argument ignoring case; for example, "plan_trip" gives PLAN_TRIP. A null or unmatched
         * string gives UNKNOWN, since equalsIgnoreCase returns false for null.
         */
        public static Type getTypeOf(String actionType) {
            for (Type type : values()) {
                if (type.isTypeOf(actionType)) {
                    return type;
                }
            }

            return UNKNOWN;
        }

        public String getType() {
            return this.actionType;
        }

        public boolean isTypeOf(String typeName) {
            return this.actionType.equalsIgnoreCase(typeName);
        }
    }
}
