/*
 * Translates message type strings into integer view-type codes and turns those codes into message
 * view templates. parseMessageType reads the type string, and the media subtype only for media
 * messages, to pick a code. createMessage is then handed that code as the view type and builds the
 * matching Message template from the parent's context. Several codes share one template, and every
 * code it does not list, including MESSAGE_TYPE_UNKNOWN, falls back to the plain text template, so
 * a view is always produced. The class holds no state, and both methods are static and can be
 * called in any order.
 */
package com.garnelor.manjago.messaging.viewModel;

import android.view.ViewGroup;

import com.garnelor.manjago.messaging.view.Message;
import com.garnelor.manjago.messaging.view.MessageBotTemplate;
import com.garnelor.manjago.messaging.view.MessageChannelTemplate;
import com.garnelor.manjago.messaging.view.MessageCustomTemplate;
import com.garnelor.manjago.messaging.view.MessageGifTemplate;
import com.garnelor.manjago.messaging.view.MessageIconTemplate;
import com.garnelor.manjago.messaging.view.MessageImageTemplate;
import com.garnelor.manjago.messaging.view.MessageItineraryTemplate;
import com.garnelor.manjago.messaging.view.MessageJourneyHistoryTemplate;
import com.garnelor.manjago.messaging.view.MessageLinkTemplate;
import com.garnelor.manjago.messaging.view.MessageLivefeedFooterTemplate;
import com.garnelor.manjago.messaging.view.MessageMutlipleChannelsTemplate;
import com.garnelor.manjago.messaging.view.MessageNoBodyTemplate;
import com.garnelor.manjago.messaging.view.MessagePlaceTemplate;
import com.garnelor.manjago.messaging.view.MessagePreJourneyTemplate;
import com.garnelor.manjago.messaging.view.MessageQuickRepliesTemplate;
import com.garnelor.manjago.messaging.view.MessageStopTemplate;
import com.garnelor.manjago.messaging.view.MessageTextTemplate;
import com.garnelor.manjago.messaging.view.MessageThreadTemplate;
import com.garnelor.manjago.messaging.view.MessageVideoTemplate;
import com.garnelor.manjago.messaging.view.MessageWeatherTemplate;
import com.garnelor.manjago.messaging.view.MessageWebviewTemplate;

public class MessageType {
    public final static int MESSAGE_TYPE_GIPHY = 1;
    public final static int MESSAGE_TYPE_IMG = 2;
    public final static int MESSAGE_TYPE_VIDEO = 3;
    public final static int MESSAGE_TYPE_POSTLINK = 4;
    public final static int MESSAGE_TYPE_JOURNEY_HISTORY = 5;
    public final static int MESSAGE_TYPE_PRE_JOURNEY = 6;
    public final static int MESSAGE_TYPE_STOP = 7;
    public final static int MESSAGE_TYPE_WEATHER = 8;
    public final static int MESSAGE_TYPE_NO_LOCATION = 9;
    public final static int MESSAGE_TYPE_NO_LOCATION_PERMISSION = 10;
    public final static int MESSAGE_TYPE_NO_INTERNET = 11;
    public final static int MESSAGE_TYPE_THUMBNAIL = 12;
    public final static int MESSAGE_TYPE_TECH_ERROR = 13;
    public final static int MESSAGE_TYPE_ITINERARY = 14;
    public final static int MESSAGE_TYPE_ICON = 15;
    public final static int MESSAGE_TYPE_PLACE = 16;
    public final static int MESSAGE_TYPE_TUNE_IN_TO_CHANNEL = 17;
    public final static int MESSAGE_TYPE_TUNE_IN_GROUP_CHANNELS = 18;
    public static final int MESSAGE_TYPE_QUICK_REPLIES = 19;
    /**
     * Codes jump from 19 to 22, so 20 and 21 are not defined in this class.
     */
    public static final int MESSAGE_TYPE_FOLLOW_BOT = 22;
    public static final int MESSAGE_TYPE_LIVEFEED_FOOTER = 23;
    /**
     * No case in createMessage handles this code and parseMessageType never returns it, so a view
     * with this type gets the text template from the default branch.
     */
    public static final int MESSAGE_TYPE_LIVEFEED_HEADER = 24;
    public static final int MESSAGE_TYPE_WEB = 25;
    public static final int MESSAGE_TYPE_THREAD = 26;
    public static final int MESSAGE_TYPE_CUSTOM = 27;
    /**
     * Zero is the code for a general message and is also what createMessage falls back to for any
     * code it does not list.
     */
    public final static int MESSAGE_TYPE_TEXT = 0;
    /**
     * parseMessageType returns this for a null type, an unrecognised type or an unrecognised media
     * subtype. createMessage has no case for it and builds a text template.
     */
    public final static int MESSAGE_TYPE_UNKNOWN = -1;

    /**
     * Only parent.getContext() is read from parent, and id_view is passed unchanged to every
     * template constructor. Each call builds a new template and never returns null. Example:
     * viewType 16 builds a MessagePlaceTemplate, while viewType 24 or any unlisted value reaches
     * the default and builds a MessageTextTemplate.
     */
    public static Message createMessage(ViewGroup parent, int viewType, int id_view) {
        switch (viewType) {
            case MESSAGE_TYPE_TEXT:
                return new MessageTextTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_IMG:
                return new MessageImageTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_VIDEO:
                return new MessageVideoTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_ICON:
                return new MessageIconTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_POSTLINK:
                return new MessageLinkTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_GIPHY:
                return new MessageGifTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_JOURNEY_HISTORY:
                return new MessageJourneyHistoryTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_WEATHER:
                return new MessageWeatherTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_PRE_JOURNEY:
                return new MessagePreJourneyTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_STOP:
                return new MessageStopTemplate(parent.getContext(), id_view);
            // No location, no location permission, no internet and technical error all share
            // MessageNoBodyTemplate, so only the code tells them apart. parseMessageType never
            // produces these four codes.
            case MESSAGE_TYPE_NO_LOCATION:
                return new MessageNoBodyTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_NO_LOCATION_PERMISSION:
                return new MessageNoBodyTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_NO_INTERNET:
                return new MessageNoBodyTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_TECH_ERROR:
                return new MessageNoBodyTemplate(parent.getContext(), id_view);
            // Thumbnails reuse the image template, so codes 2 and 12 both render through
            // MessageImageTemplate.
            case MESSAGE_TYPE_THUMBNAIL:
                return new MessageImageTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_ITINERARY:
                return new MessageItineraryTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_PLACE:
                return new MessagePlaceTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_TUNE_IN_TO_CHANNEL:
                return new MessageChannelTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_TUNE_IN_GROUP_CHANNELS:
                return new MessageMutlipleChannelsTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_QUICK_REPLIES:
                return new MessageQuickRepliesTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_FOLLOW_BOT:
                return new MessageBotTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_LIVEFEED_FOOTER:
                return new MessageLivefeedFooterTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_WEB:
                return new MessageWebviewTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_THREAD:
                return new MessageThreadTemplate(parent.getContext(), id_view);
            case MESSAGE_TYPE_CUSTOM:
                return new MessageCustomTemplate(parent.getContext(), id_view);
            default:
                return new MessageTextTemplate(parent.getContext(), id_view);
        }
    }

    /**
     * Compares type case-insensitively against fixed strings in order and returns at the first
     * match, and mediaType is read only when type is "media". Example: ("MEDIA", "Gif") returns 1
     * (MESSAGE_TYPE_GIPHY), ("multilink", anything) returns 4, and ("banner", null) returns -1.
     */
    public static int parseMessageType(String type, String mediaType) {
        if (type != null) {
            if (type.equalsIgnoreCase("general")) {
                return MESSAGE_TYPE_TEXT;
            }else if (type.equalsIgnoreCase("quick_reply")) {
                return MESSAGE_TYPE_QUICK_REPLIES;
            } else if (type.equalsIgnoreCase("link")) {
                return MESSAGE_TYPE_POSTLINK;
            }
            else if (type.equalsIgnoreCase("multilink")) {
                // Single links and multilinks map to the same code and so share
                // MessageLinkTemplate.
                return MESSAGE_TYPE_POSTLINK;
            }
            else if (type.equalsIgnoreCase("media")) {
                // mediaType must be non-null here, because equalsIgnoreCase is called on it
                // directly and a null throws NullPointerException.
                if (mediaType.equalsIgnoreCase("image")) {
                    return MESSAGE_TYPE_IMG;
                } else if (mediaType.equalsIgnoreCase("video")) {
                    return MESSAGE_TYPE_VIDEO;
                } else if (mediaType.equalsIgnoreCase("gif")) {
                    return MESSAGE_TYPE_GIPHY;
                } else if (mediaType.equalsIgnoreCase("icon")) {
                    return MESSAGE_TYPE_ICON;
                } else {
                    return MESSAGE_TYPE_UNKNOWN;
                }
            }else if(type.equalsIgnoreCase("thumbnail")){
                return MESSAGE_TYPE_THUMBNAIL;
            } else if (type.equalsIgnoreCase("journey")) {
                return MESSAGE_TYPE_JOURNEY_HISTORY;
            } else if (type.equalsIgnoreCase("pre_journey")) {
                return MESSAGE_TYPE_PRE_JOURNEY;
            } else if (type.equalsIgnoreCase("stop")) {
                return MESSAGE_TYPE_STOP;
            } else if (type.equalsIgnoreCase("weather")) {
                return MESSAGE_TYPE_WEATHER;
            } else if (type.equalsIgnoreCase("ask_for_tune_in")) {
                // The "ask_for_tune_in" string maps to the itinerary code, so these messages
                // render with MessageItineraryTemplate.
                return MESSAGE_TYPE_ITINERARY;
            }else if (type.equalsIgnoreCase("place")){
                return MESSAGE_TYPE_PLACE;
            }else if (type.equalsIgnoreCase("tune_in_to_channel")){
                return MESSAGE_TYPE_TUNE_IN_TO_CHANNEL;
            } else if (type.equalsIgnoreCase("tune_in_group_channels")){
                return MESSAGE_TYPE_TUNE_IN_GROUP_CHANNELS;
            } else if (type.equalsIgnoreCase("follow_bot")){
                return MESSAGE_TYPE_FOLLOW_BOT;
            } else if (type.equalsIgnoreCase("web")) {
                return MESSAGE_TYPE_WEB;
            } else if (type.equalsIgnoreCase("thread")) {
                return MESSAGE_TYPE_THREAD;
            } else if (type.equalsIgnoreCase("custom")) {
                return MESSAGE_TYPE_CUSTOM;
            }else {
                return MESSAGE_TYPE_UNKNOWN;
            }
        } else {
            // A null type yields MESSAGE_TYPE_UNKNOWN without looking at mediaType.
            return MESSAGE_TYPE_UNKNOWN;
        }
    }
}
