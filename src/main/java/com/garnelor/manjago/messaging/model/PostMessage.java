/*
 * Models one chat message that is parsed from Key-annotated JSON fields, stored by Room and passed
 * between Android components as a Parcelable. Only fields without @Ignore become table columns,
 * and user, tag, location and channelDetail are flattened into those columns through @Embedded.
 * The raw layout, default action and message actions stay untyped until their getters first run,
 * when the object mapper turns them into BaseView, Action and ActionContent objects and caches
 * them. Writing to and reading from a parcel must keep the same field order, and equality rests on
 * id alone.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.api.client.util.Key;
import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.BaseView;
import com.garnelor.manjago.messaging.api.model.ActionContent;
import com.garnelor.manjago.messaging.api.model.ActionContentRaw;
import com.garnelor.manjago.messaging.api.model.QuickReply;
import com.garnelor.manjago.messaging.api.model.Tag;
import com.garnelor.manjago.messaging.api.model.User;
import com.garnelor.manjago.utils.MiscUtils;

import java.util.ArrayList;

@Entity
public class PostMessage implements Parcelable {

    /**
     * Primary key and the only value used by equals and hashCode, so two messages with the same id
     * count as one in sets, maps and list lookups.
     */
    @NonNull
    @PrimaryKey
    @Key
    public String id;

    @Embedded
    @Key
    @NonNull
    public User user;

    @Embedded
    @Key
    public Tag tag;

    @Ignore
    @Key
    @Nullable
    public ArrayList<Tag> tags;

    @Ignore
    @Key
    @Nullable
    public Channel channel;

    @Key
    @NonNull
    public String type;

    @Key
    @Nullable
    public String message;

    @Key
    @Nullable
    public String content;

    /**
     * Written to a parcel as 0 when null, so a message read back from a parcel always has a
     * non-null count.
     */
    @Key
    @Nullable
    public Integer newMsgCount;

    @Embedded
    @Key
    @Nullable
    public Place location;

    @Ignore
    @Key
    @Nullable
    public ArrayList<MediaTemplate> medias;

    /**
     * Both constructors start this at 1, so it stays 1 unless the source sets it; a parcel can
     * still carry it as null through its presence byte.
     */
    @Key
    @Nullable
    public Integer maxLinkPreviewCount;

    @Ignore
    @Key
    @Nullable
    public ArrayList<LinkTemplate> links;

    @Ignore
    @Key
    @Nullable
    public ArrayList<JourneyTemplate> journeys;

    @Ignore
    @Key
    @Nullable
    public Stop stop;

    @Ignore
    @Key
    @Nullable
    public WeatherForecast weather;

    @Ignore
    @Key
    @Nullable
    public Journey preJourney;

    @Embedded
    @Key
    @Nullable
    public ChannelDetail channelDetail;

    @Ignore
    @Key
    @Nullable
    public ArrayList<ChannelDetail> channelDetails;

    @Key
    @Nullable
    public Long createDate;

    @Key
    @Nullable
    @Ignore
    public Long expireDate;

    @Key
    @Nullable
    @Ignore
    public com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary itinerary;

    @Key
    @Nullable
    @Ignore
    public ArrayList<QuickReply> quickReplies;

    @Key
    @Nullable
    @Ignore
    public boolean isLiveCard;

    @Key
    @Nullable
    @Ignore
    public String postBackUrl;

    @Nullable
    @Key
    @Ignore
    public Bot bot;

    /**
     * This field and the ones below it, except threadId and refreshTime, are not written to the
     * parcel, so a copy rebuilt from a parcel has them all null.
     */
    @Key
    @Ignore
    @Nullable
    public ArrayList<ActionContentRaw> messageActions;

    /**
     * Untyped layout value as parsed; getLayoutClass converts it into a BaseView on demand.
     */
    @Key
    @Nullable
    @Ignore
    private Object layout;

    @Key
    @Nullable
    @Ignore
    private Object defaultAction;

    /**
     * Cache filled by generateMessageActionsClass; stays null until its getter first runs or a
     * value is set directly.
     */
    @Key
    @Ignore
    @Nullable
    private ArrayList<ActionContent> messageActionsClass;

    @Key
    @Ignore
    @Nullable
    private Action defaultActionClass;

    @Key
    @Ignore
    @Nullable
    private BaseView layoutClass;

    @Nullable
    @Key
    @Ignore
    public String threadId;

    /**
     * Written as 0 when null, so after a parcel round trip a missing time reads as 0.
     */
    @Key
    @Ignore
    @Nullable
    public Long refreshTime;

    @Key
    @Ignore
    @Nullable
    public KumpoolTrip kumPoolTrip;

    @Key
    @Ignore
    @Nullable
    public KumpoolHistory kumPoolTripHistory;

    public PostMessage() {
        this.maxLinkPreviewCount = 1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must be
     * added at the same place in the other, or every later read shifts. Nullable Integer and Long
     * fields come after a presence byte in which 0 means null.
     */
    protected PostMessage(Parcel in) {
        maxLinkPreviewCount = 1;
        id = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        tag = in.readParcelable(Tag.class.getClassLoader());
        tags = in.createTypedArrayList(Tag.CREATOR);
        channel = in.readParcelable(Channel.class.getClassLoader());
        type = in.readString();
        message = in.readString();
        content = in.readString();
        // Reads back the 0 written for a null count, so the null is not restored.
        newMsgCount = in.readInt();
        location = in.readParcelable(Place.class.getClassLoader());
        medias = in.createTypedArrayList(MediaTemplate.CREATOR);
        if (in.readByte() == 0) {
            maxLinkPreviewCount = null;
        } else {
            maxLinkPreviewCount = in.readInt();
        }
        links = in.createTypedArrayList(LinkTemplate.CREATOR);
        journeys = in.createTypedArrayList(JourneyTemplate.CREATOR);
        stop = in.readParcelable(Stop.class.getClassLoader());
        weather = in.readParcelable(WeatherForecast.class.getClassLoader());
        preJourney = in.readParcelable(Journey.class.getClassLoader());
        channelDetail = in.readParcelable(ChannelDetail.class.getClassLoader());
        channelDetails = in.createTypedArrayList(ChannelDetail.CREATOR);
        if (in.readByte() == 0) {
            createDate = null;
        } else {
            createDate = in.readLong();
        }
        if (in.readByte() == 0) {
            expireDate = null;
        } else {
            expireDate = in.readLong();
        }
        itinerary = in.readParcelable(
                com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary.class.getClassLoader());
        quickReplies = in.createTypedArrayList(QuickReply.CREATOR);
        // One byte, where any non-zero value means true.
        isLiveCard = in.readByte() != 0;
        postBackUrl = in.readString();
        bot = in.readParcelable(Bot.class.getClassLoader());
        threadId = in.readString();
        // There is no presence byte here, so a null refreshTime comes back as 0.
        refreshTime = in.readLong();
    }

    /**
     * Used by the Android parcel machinery to rebuild single messages and arrays of messages.
     */
    public static final Creator<PostMessage> CREATOR = new Creator<PostMessage>() {
        @Override
        public PostMessage createFromParcel(Parcel in) {
            return new PostMessage(in);
        }

        @Override
        public PostMessage[] newArray(int size) {
            return new PostMessage[size];
        }
    };

    /**
     * Builds the list from messageActions on the first call and caches it. Returns null while
     * messageActions is null, and an empty list when messageActions is empty.
     */
    @Nullable
    public ArrayList<ActionContent> getMessageActionsClass() {

        if (messageActionsClass == null) {

            generateMessageActionsClass();
        }

        return messageActionsClass;
    }

    /**
     * Replaces the cache directly; passing null makes the next getter call rebuild it from
     * messageActions.
     */
    public void setMessageActionsClass(@Nullable ArrayList<ActionContent> messageActionsClass) {
        this.messageActionsClass = messageActionsClass;
    }

    /**
     * Converts defaultAction into an Action on the first call and caches it; returns null while
     * defaultAction is null.
     */
    @Nullable
    public Action getDefaultActionClass() {

        if (defaultActionClass == null) {

            generateDefaultActionClass();
        }

        return defaultActionClass;
    }

    public void setDefaultActionClass(@Nullable Action defaultActionClass) {
        this.defaultActionClass = defaultActionClass;
    }

    /**
     * Same lazy pattern as the other getters: returns null while layout is null, otherwise
     * converts once and reuses the cached view.
     */
    @Nullable
    public BaseView getLayoutClass() {

        if (layoutClass == null) {

            generateLayoutClass();
        }

        return layoutClass;
    }

    // Converts the raw layout JSON into a typed view once, on first access
    private void generateLayoutClass() {

        // Returns early when there is nothing to convert or a view is already cached, so repeated
        // calls never convert again.
        if (layout == null || layoutClass != null) {
            return;
        }

        layoutClass = MiscUtils.getObjectMapper().convertValue(layout, BaseView.class);
    }

    private void generateDefaultActionClass() {

        if (defaultAction == null || defaultActionClass != null) {
            return;
        }

        defaultActionClass = MiscUtils.getObjectMapper().convertValue(defaultAction, Action.class);
    }

    private void generateMessageActionsClass() {

        if (messageActions == null || messageActionsClass != null) {
            return;
        }

        ArrayList<ActionContent> actionsClass = new ArrayList<>();

        // Each raw entry becomes one ActionContent that keeps its label and gets its action
        // converted into an Action, in list order, so two raw entries give a two-element list.
        for (ActionContentRaw messageAction : messageActions) {

            Action action = MiscUtils.getObjectMapper().convertValue(
                    messageAction.getAction(),
                    Action.class
            );
            ActionContent content = new ActionContent(
                    messageAction.getLabel(),
                    action
            );
            actionsClass.add(content);
        }

        // Assigned only after the whole loop finishes, so if a conversion throws, the cache stays
        // null and the next getter call tries again.
        messageActionsClass = actionsClass;
    }

    /**
     * Does not clear layoutClass, so once a view has been converted, getLayoutClass ignores a new
     * raw layout until setLayoutClass(null) is called.
     */
    public void setLayout(@Nullable Object layout) {
        this.layout = layout;
    }

    public void setLayoutClass(@Nullable BaseView layoutClass) {
        this.layoutClass = layoutClass;
    }

    @Nullable
    public Object getLayout() {
        return layout;
    }

    /**
     * Matches only objects of exactly this class with an equal id; every other field, including
     * content and dates, is ignored.
     */
    @Override
    public boolean equals(@Nullable Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PostMessage temp = (PostMessage) obj;
        return id.equals(temp.id);
    }

    /**
     * Derived from id alone so it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here defines the parcel layout that the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(tag, flags);
        dest.writeTypedList(tags);
        dest.writeParcelable(channel, flags);
        dest.writeString(type);
        dest.writeString(message);
        dest.writeString(content);
        // A null count is written as 0 with no presence byte.
        dest.writeInt(newMsgCount != null ? newMsgCount : 0);
        dest.writeParcelable(location, flags);
        dest.writeTypedList(medias);
        // Presence byte 0 for null, or 1 followed by the value; createDate and expireDate use the
        // same scheme.
        if (maxLinkPreviewCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maxLinkPreviewCount);
        }
        dest.writeTypedList(links);
        dest.writeTypedList(journeys);
        dest.writeParcelable(stop, flags);
        dest.writeParcelable(weather, flags);
        dest.writeParcelable(preJourney, flags);
        dest.writeParcelable(channelDetail, flags);
        dest.writeTypedList(channelDetails);
        if (createDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(createDate);
        }
        if (expireDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(expireDate);
        }
        dest.writeParcelable(itinerary, flags);
        dest.writeTypedList(quickReplies);
        dest.writeByte((byte) (isLiveCard ? 1 : 0));
        dest.writeString(postBackUrl);
        dest.writeParcelable(bot, flags);
        dest.writeString(threadId);
        dest.writeLong(refreshTime != null ? refreshTime : 0);
    }
}
