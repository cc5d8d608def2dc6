/*
 * Turns feed data into one view-model object per message, made of a header, a detail text, an
 * optional type-specific content item, a list of action items and a refresh-time item. One
 * constructor builds placeholder messages from a bare type number. The other maps a PostMessage:
 * it settles the message type first, then uses that type both to tag each action item and to
 * choose which content item to build. Only id, type, home and work cross a Parcel, so after a
 * parcel round trip every item field is null.
 */
package com.garnelor.manjago.messaging.viewModel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.garnelor.functionalscreen.model.DeeplinkAction;
import com.garnelor.hugo.user.utils.DateUtil;
import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.api.model.ActionContent;
import com.garnelor.manjago.messaging.model.ChannelDetail;
import com.garnelor.manjago.messaging.model.DataPoint;
import com.garnelor.manjago.messaging.model.Fare;
import com.garnelor.manjago.messaging.model.Journey;
import com.garnelor.manjago.messaging.model.JourneyTemplate;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.model.Stop;
import com.garnelor.manjago.messaging.model.WeatherForecast;
import com.garnelor.manjago.utils.CurrencyUtils;

import java.util.ArrayList;

public class MessageItem implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor, and
     * calls newArray when it needs a typed array of the given size.
     */
    public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel in) {
            return new MessageItem(in);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };

    /**
     * Null until initActionItems runs. Only the PostMessage constructor calls it, so instances
     * made from a type number or a Parcel return null from getActionItems.
     */
    private ArrayList<MessageActionItem> actionItems;
    /**
     * Stays null when the message type has no case in the PostMessage switch. It is also null in
     * every instance made by the other two constructors.
     */
    @Nullable
    private MessageContentItem contentItem;
    private MessageDetailItem detailItem;
    private MessageHeaderItem headerItem;
    /**
     * home and work are set only through their setters, and they are two of the four fields
     * written to a Parcel.
     */
    private String home;
    private String id;
    private int messageType;
    private MessageRefreshTimeItem refreshTimeItem;
    private String work;

    /**
     * Constructor for special message type.
     *
     * @param type message type
     */
    public MessageItem(int type, Context context) {
        // The id is the type written in decimal, so every placeholder of type 9 shares the id "9".
        setId(Integer.toString(type));
        setMessageType(type);
        // Type 23 gets no header. Every other type gets a fixed logo, a string resource as the
        // name and the current time as the timestamp.
        if (type != 23) {
            setHeaderItem(new MessageHeaderItem(MainApplication.IMAGE_URL + "/images/user/lugo.png",
                    context.getString(R.string.LUGO), System.currentTimeMillis()));
        }
        // Only types 9, 10, 11 and 13 get detail text, each from its own string resource. Any
        // other type leaves detailItem null.
        if (type == 9) {
            setDetailItem(new MessageDetailItem(context.getString(R.string.livefeed_no_GPS_Location)));
        } else if (type == 10) {
            setDetailItem(new MessageDetailItem(context.getString(R.string.livefeed_no_GPS_Permission)));
        } else if (type == 11) {
            setDetailItem(new MessageDetailItem(context.getString(R.string.livefeed_no_Internet)));
        } else if (type == 13) {
            setDetailItem(new MessageDetailItem(context.getString(R.string.nobody_details_tech_error)));
        }
    }

    public MessageItem(PostMessage postMessage) {
        this.id = postMessage.id;
        // Must run before the action loop below, which adds to the list returned by
        // getActionItems.
        initActionItems();

        // Channel name and id are passed as empty strings when the post has no channel.
        // postMessage.user is read without a null check here and again at the end of the
        // constructor.
        if (postMessage.channel != null) {
            setHeaderItem(new MessageHeaderItem(postMessage.user.getLogo(), postMessage.user.getUserName(), postMessage.createDate, "", postMessage.channel.name, postMessage.channel.channelId, postMessage.isLiveCard));
        } else {
            setHeaderItem(new MessageHeaderItem(postMessage.user.getLogo(), postMessage.user.getUserName(), postMessage.createDate, "", "", "", postMessage.isLiveCard));
        }
        // The place part is null when the post carries no location.
        if (postMessage.location != null) {
            getHeaderItem().setCreateTimeAndPlace(postMessage.createDate, postMessage.location.address);
        } else {
            getHeaderItem().setCreateTimeAndPlace(postMessage.createDate, null);
        }
        if (postMessage.tag != null) {
            getHeaderItem().setMessageTag(postMessage.tag.getTagName());
        }

        setDetailItem(new MessageDetailItem(postMessage.message));

        // The second argument to parseMessageType is "0" unless the post has media and no
        // journeys, in which case it is the first media's type. For example, empty journeys and
        // one media item pass that item's mediaType.
        if (postMessage.journeys != null && !postMessage.journeys.isEmpty()) {
            setMessageType(MessageType.parseMessageType(postMessage.type, String.valueOf(0)));
        } else if (postMessage.medias != null && !postMessage.medias.isEmpty()) {
            setMessageType(MessageType.parseMessageType(postMessage.type, postMessage.medias.get(0).mediaType));
        } else {
            setMessageType(MessageType.parseMessageType(postMessage.type, String.valueOf(0)));
        }

        // Each ActionContent becomes an "OPEN_URL" action tagged with the message type computed
        // above. A null list from getMessageActionsClass adds nothing.
        if (postMessage.messageActions != null && postMessage.messageActions.size() > 0) {
            ArrayList<ActionContent> actionContents = postMessage.getMessageActionsClass();
            if (actionContents != null) {
                for (ActionContent actionContent : actionContents) {
                    MessageActionItem actionItem = new MessageActionItem("OPEN_URL", actionContent.getLabel(), getMessageType());
                    // The postback URL is set only for a DeeplinkAction with a non-null URL; other
                    // actions keep only their label.
                    if (actionContent.getAction() instanceof DeeplinkAction && ((DeeplinkAction) actionContent.getAction()).getDeeplinkURL() != null) {
                        actionItem.setPostBackUrl(((DeeplinkAction) actionContent.getAction()).getDeeplinkURL());
                    }
                    getActionItems().add(actionItem);
                }
            }
        }

        // Each case reads the postMessage field that belongs to its type without a null or size
        // check, so a type whose data is missing throws here. For example, type 1 with empty
        // medias fails on get(0). Types with no case, such as 9, leave contentItem null.
        switch (this.getMessageType()) {
            case 1:
                setContentItem(new MessageGifContentItem(postMessage.medias.get(0)));
                break;
            case 2:
                setContentItem(new MessageImageContentItem(postMessage.medias));
                break;
            case 3:
                setContentItem(new MessageVideoContentItem(postMessage.medias.get(0)));
                break;
            case 4:
                ArrayList<LinkTemplate> links = new ArrayList<>();
                // Copies the links into a new list, so later changes to postMessage.links do not
                // reach the content item.
                for (LinkTemplate link : postMessage.links) {
                    links.add(link);
                }
                setContentItem(new MessageLinkContentItem(postMessage.maxLinkPreviewCount, links));
                break;
            case 5:
                JourneyTemplate journeyTemplate = postMessage.journeys.get(0);
                // The date range is the start date in "EEE, dd MMM yyyy", then " | ", then the
                // start time in "HH:mm", then " - ", then the end time in "HH:mm". The date and
                // the start time both come from startTime.
                setContentItem(new MessageJourneyContentItem(journeyTemplate.origin.address, journeyTemplate.destination.address, journeyTemplate.thumbnail, journeyTemplate.type, String.format("%1$s | %2$s - %3$s", new Object[]{DateUtil.formatDateWithPattern(journeyTemplate.startTime, "EEE, dd MMM yyyy"), DateUtil.formatDateWithPattern(journeyTemplate.startTime, "HH:mm"), DateUtil.formatDateWithPattern(journeyTemplate.endTime, "HH:mm")})));
                break;
            case 6:
                Journey journey = postMessage.preJourney;
                setContentItem(new MessagePrejourneyContentItem(journey.destination.name, journey.destination.latLng));
                break;
            case 7:
                Stop stop = postMessage.stop;
                setContentItem(new MessageStopContentItem(stop.type, stop.name, stop.serviceIds));
                break;
            case 8:
                WeatherForecast weather = postMessage.weather;
                DataPoint data = weather.currently;
                // The temperature is rounded to the nearest whole number before becoming text:
                // 27.6 gives "28" and -0.4 gives "0".
                setContentItem(new MessageWeatherContentItem(weather.place, Integer.toString((int) Math.round(data.temperature)), data.summary, data.precipProbability, data.iconUrl));
                break;
            case 12:
                setContentItem(new MessageImageContentItem(postMessage.medias));
                break;
            case 15:
                setContentItem(new MessageIconContentItem(postMessage.medias));
                break;
            case 16:
                setContentItem(new MessagePlaceContentItem());
                break;
            case 17:
                ChannelDetail channelDetail = postMessage.channelDetail;
                setContentItem(new MessageChannelContentItem(channelDetail.channelId, channelDetail.name, channelDetail.description, channelDetail.thumbnail.getUrl(), channelDetail.postBackUrl));
                break;
            case 18:
                ArrayList<MessageChannelContentItem> listTuneInItems = new ArrayList<>();
                for (ChannelDetail subChannelDetail : postMessage.channelDetails) {
                    listTuneInItems.add(new MessageChannelContentItem(subChannelDetail.channelId, subChannelDetail.name, subChannelDetail.description, subChannelDetail.thumbnail.getUrl(), subChannelDetail.postBackUrl));
                }
                setContentItem(new MessageMultupleChannelsContentItem(listTuneInItems));
                break;
            case 19:
                setContentItem(new MessageQuickRepliesItem(postMessage.user.getBotId()));
                break;
            case 22:
                com.garnelor.manjago.messaging.model.Bot bot = postMessage.bot;
                setContentItem(new MessageBotContentItem(bot.id, bot.name, bot.desc, bot.logo, bot.canManageChannel));
                break;
            case 26:
                // Cases 26, 27 and 25 each wrap the post's default action in a new ActionContent
                // whose first argument is null.
                setContentItem(new MessageThreadContentItem(postMessage.id, postMessage.content, postMessage.newMsgCount, new ActionContent(null, postMessage.getDefaultActionClass())));
                break;
            case 27:
                setContentItem(new MessageCustomContentItem(postMessage.id, postMessage.getLayoutClass(), new ActionContent(null, postMessage.getDefaultActionClass())));
                break;
            case 25:
                setContentItem(new MessageMarkdownContentItem(postMessage.content, new ActionContent(null, postMessage.getDefaultActionClass())));
                break;
            case 14:
                setContentItem(new MessageItineraryContentItem(postMessage.itinerary));
        }
        // A null bot id is replaced with an empty string. The refresh item is built for every
        // post, whatever its type.
        this.refreshTimeItem = new MessageRefreshTimeItem(postMessage.user.getBotId() != null ? postMessage.user.getBotId() : "", postMessage.id, postMessage.refreshTime);
    }

    /**
     * Reads the four values in the same order writeToParcel wrote them. The two methods must
     * change together, or values land in the wrong fields.
     */
    protected MessageItem(Parcel in) {
        this.id = in.readString();
        this.messageType = in.readInt();
        this.home = in.readString();
        this.work = in.readString();
    }

    public ArrayList<MessageActionItem> getActionItems() {
        return this.actionItems;
    }

    @Nullable
    public MessageContentItem getContentItem() {
        return this.contentItem;
    }

    public MessageDetailItem getDetailItem() {
        return this.detailItem;
    }

    /**
     * Returns "-" for a null fare, a zero or negative amount, or a missing currency. Otherwise it
     * divides cents by ten to the power of fractionDigits and prints two decimals after the
     * currency symbol. For example, 1250 cents with 2 digits gives the symbol then "12.50", and 5
     * cents with 0 digits gives the symbol then "5.00". String.format uses the default locale, so
     * the decimal separator can be a comma.
     */
    public String formatFare(Fare fare) {
        if (fare == null) {
            return "-";
        }
        if (fare.getCents() <= 0 || fare.getCurrency() == null) {
            return "-";
        }
        return String.format("%s %.2f", CurrencyUtils.getCurrencySymbol(fare.getCurrency()), Double.valueOf(((double) fare.getCents()) / Math.pow(10.0d, (double) fare.getFractionDigits())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MessageHeaderItem getHeaderItem() {
        return this.headerItem;
    }

    public String getHome() {
        return this.home;
    }

    public String getId() {
        return this.id;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public MessageRefreshTimeItem getRefreshTimeItem() {
        return this.refreshTimeItem;
    }

    public String getWork() {
        return this.work;
    }

    /**
     * Replaces any existing list with a new empty one, so calling it again drops the actions
     * already collected.
     */
    public void initActionItems() {
        this.actionItems = new ArrayList<>();
    }

    public void setContentItem(@Nullable MessageContentItem contentItem) {
        this.contentItem = contentItem;
    }

    public void setDetailItem(MessageDetailItem detailItem) {
        this.detailItem = detailItem;
    }

    public void setHeaderItem(MessageHeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setWork(String work) {
        this.work = work;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.messageType);
        dest.writeString(this.home);
        dest.writeString(this.work);
    }
}
