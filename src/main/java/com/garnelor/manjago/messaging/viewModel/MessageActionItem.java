/*
 * Holds one action button of a message: its title, a Type parsed from a string, and the int
 * message type it belongs to. Optional extras are a postback URL, trip info, channel id and name,
 * and tune-in and bot-follow flags. Type.getTypeOf compares the string without regard to case
 * against each constant's action text and falls back to UNKNOWN, so an unknown or null string
 * never throws.
 */
package com.garnelor.manjago.messaging.viewModel;

import androidx.annotation.Nullable;

import com.garnelor.manjago.publictransport.model.tuneinPostdata.TripInfo;

public class MessageActionItem {

    private String id;
    private boolean isBotFollowed;
    private Type type;
    private String title;
    private String channelId;
    /**
     * Starts as an empty string, so getChannelName returns non-null unless setChannelName is later
     * given null.
     */
    private String channelName = "";
    private boolean channelTunedIn;
    private String postBackUrl;
    private TripInfo tripInfo;
    private int messageType;

    /**
     * The three constructors differ only in their extra payload: none, a postback URL, or a
     * TripInfo that may be null. The id, channel fields and flags are always left to the setters.
     */
    public MessageActionItem(String type, String title, int messageType) {
        this.title = title;
        this.type = Type.getTypeOf(type);
        this.messageType = messageType;
    }

    public MessageActionItem(String type, String title, int messageType, String postbackURL) {
        this.title = title;
        this.type = Type.getTypeOf(type);
        this.messageType = messageType;
        setPostBackUrl(postbackURL);
    }

    public MessageActionItem(String type, String title, int messageType, @Nullable TripInfo postData) {
        this.title = title;
        this.type = Type.getTypeOf(type);
        this.messageType = messageType;
        setTripInfo(postData);
    }

    public String getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPostBackUrl() {
        return postBackUrl;
    }

    public String getTitle() {
        return title;
    }

    public TripInfo getTripInfo() {
        return tripInfo;
    }

    public Type getType() {
        return type;
    }

    public boolean isBotFollowed() {
        return isBotFollowed;
    }

    public boolean isChannelTunedIn() {
        return channelTunedIn;
    }

    public void setBotFollowed(boolean botFollowed) {
        isBotFollowed = botFollowed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelTunedIn(boolean tunedIn) {
        channelTunedIn = tunedIn;
    }

    public void setPostBackUrl(String postBackUrl) {
        this.postBackUrl = postBackUrl;
    }

    public void setTripInfo(TripInfo tripInfo) {
        this.tripInfo = tripInfo;
    }

    /**
     * Each constant carries the exact text it is matched against. UNKNOWN carries an empty string,
     * so an empty input matches it, and it is also the fallback.
     */
    public enum Type {

        UNKNOWN(""),
        SHOW_ALL("SHOW_ALL"),
        REFRESH("REFRESH"),
        FAVOURITE("FAVOURITE"),
        NEARBY_STOPS("NEARBY_STOPS"),
        STOPS_AND_STATIONS("STOPS_AND_STATIONS"),
        WALLET_DETAILS("WALLET_DETAILS"),
        MANAGE_CHANNELS("MANAGE_CHANNELS"),
        TUNE_IN_CHANNEL("TUNE_IN_CHANNEL"),

        SHOW_LOCATION_DIALOGUE_REFRESH("SHOW_LOCATION_DIALOGUE_REFRESH"),
        TURN_ON_INTERNET("TURN_ON_INTERNET"),

        TUNE_IN_TO_TRIP("TUNE_IN_TO_TRIP"),
        TUNE_IN_DIALOGUE_REFRESH("TUNE_IN_DIALOGUE_REFRESH"),
        EMAIL("EMAIL"),
        GO_TO_CHANNEL("GO_TO_CHANNEL"),

        PLAN_TRIP("PLAN_TRIP"),
        GET_WIFI("GET_WIFI"),

        OPEN_URL("OPEN_URL"),

        LH_TOPICS("LH_TOPICS"),
        FOLLOW_BOT("FOLLOW_BOT"),
        REQUEST_PERMISSION("REQUEST_PERMISSION"),
        VIEW_THREAD("VIEW_THREAD");

        private String actionType;

        Type(String actionType) {
            this.actionType = actionType;
        }

        /**
         * Scans the constants in declaration order and returns the first match that ignores case.
         * For example, "open_url" gives OPEN_URL and "DANCE" gives UNKNOWN, and an empty string
         * matches UNKNOWN because it comes first.
         */
        public static Type getTypeOf(String typeString) {

            for (Type type : values()) {
                if (type.isTypeOf(typeString)) {
                    return type;
                }
            }

            return UNKNOWN;
        }

        public String getType() {
            return actionType;
        }

        /**
         * equalsIgnoreCase returns false for null, which is why getTypeOf(null) ends at UNKNOWN.
         */
        public boolean isTypeOf(String other) {
            return actionType.equalsIgnoreCase(other);
        }

    }
}
