/*
 * Builds messaging analytics events. Each method packs details of a message, link or quick reply
 * into a Bundle under fixed keys and sends it with Analytic.logEventWithParams under the given
 * screen name. Attachment taps and impressions share trackMessageEvent. That method either adds a
 * link URL or, for a message tied to a stop, checks the saved routes and logs once it knows
 * whether that stop is starred.
 */
package com.garnelor.manjago.messaging

import android.content.Context
import android.os.Bundle
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.messaging.api.model.ActionContent
import com.garnelor.manjago.messaging.model.LinkTemplate
import com.garnelor.manjago.messaging.model.PostMessage
import com.garnelor.manjago.preference.model.PreferenceCategory
import com.garnelor.manjago.preference.model.PreferenceRoute
import com.garnelor.manjago.preference.repository.PreferenceRepository
import io.reactivex.schedulers.Schedulers

/**
 * Helper class to easily track messaging analytics.
 */
class MessageAnalyticHelper {
    companion object {
        /**
         * Track action tap.
         *
         * @param screenName The screen in which the action was tap.
         * @param message    The post message containing the action.
         * @param action     The action tapped.
         */
        @JvmStatic
        fun trackActionTap(screenName: String,
                           message: PostMessage,
                           action: ActionContent) {
            // Location and channel are added only when present, so those keys are absent from the
            // event rather than empty.
            val params = Bundle()
            params.putString("id", message.id)
            if (message.location != null) {
                params.putString("State", message.location!!.address)
            }
            if (message.channel != null) {
                params.putString("Channel", message.channel!!.name)
            }
            params.putString("Message", message.message)

            val actionClass = action.action
            // Records only the simple class name of the action object, or null when the content
            // has no action.
            params.putString("Action class", actionClass?.javaClass?.simpleName)
            params.putString("Action Label", action.label)
            Analytic.logEventWithParams(screenName, "Message_TapOnAction", params)
        }

        /**
         * Track link event.
         *
         * @param screenName The screen in which the action was tap.
         * @param event      The name of the event
         * @param link       The link that was tap.
         */
        @JvmStatic
        fun trackLinkEvent(context: Context, screenName: String, event: String, link: LinkTemplate) {
            val params = Bundle()
            // Sends just the URL, under whatever event name the caller gives.
            params.putString("Link", link.url)
            Analytic.logEventWithParams(screenName, event, params)
        }

        /**
         * Track attachment tap.
         *
         * @param screenName The screen tracking the action.
         * @param message    The message containing the attachment.
         */
        @JvmStatic
        fun trackAttachmentTap(context: Context, screenName: String, message: PostMessage) {
            // Always reports the first link, at index 0.
            trackAttachmentTapAtIndex(context, screenName, message)
        }

        /**
         * Track attachment tap.
         *
         * @param screenName The screen tracking the action.
         * @param message    The message containing the attachment.
         * @param [index]   Link index at which to get the URL attachment.
         */
        @JvmStatic
        @JvmOverloads
        fun trackAttachmentTapAtIndex(context: Context, screenName: String, message: PostMessage, index: Int = 0) {
            trackMessageEvent(context, screenName, "Message_TapOnAttachment", message, index)
        }

        /**
         * Track message impression.
         *
         * @param screenName The name of the screen tracking the impression.
         * @param message    The message displayed.
         */
        @JvmStatic
        fun trackImpression(context: Context, screenName: String, message: PostMessage) {
            // Impressions always use index 0, so a message with several links reports only its
            // first one.
            trackMessageEvent(context, screenName, "Message_Impression", message, 0)
        }

        /**
         * Track quick reply tap.
         *
         * @param screenName The screen tracking the action.
         * @param label      The label of the quick reply.
         */
        @JvmStatic
        fun trackQuickReplyTap(screenName: String, label: String) {
            val params = Bundle()
            // The key is upper-case here, unlike the mixed-case keys of the other events.
            params.putString("LABEL", label)
            Analytic.logEventWithParams(screenName, "Message_TapOnQuickReply", params)
        }

        /**
         * Track message event.
         *
         * @param context   The context.
         * @param screenName Screen name of the screen tracking the event.
         * @param event The name of the event.
         * @param message   The message.
         * @param [index]  Link index at which to get the URL attachment.
         */
        private fun trackMessageEvent(context: Context,
                                      screenName: String?,
                                      event: String?,
                                      message: PostMessage,
                                      index: Int) {
            // The context is needed only by the stop branch, which uses it to open the preference
            // repository.
            val params = Bundle()
            params.putString("id", message.id)
            params.putString("Type", message.type)
            params.putString("Message", message.message)
            if (message.location != null) {
                params.putString("State", message.location!!.address)
            }
            if (message.channel != null) {
                params.putString("Channel", message.channel!!.name)
            }

            // A message with a stop never gets a Link key, even if it also has links. Its event is
            // sent from the lambda passed to the route query, after the routes arrive.
            if (message.stop != null) {
                val stop = message.stop
                params.putString("StopId", stop!!.id)
                PreferenceRepository.Shared.getRepository(context)
                    .getRoutes(PreferenceCategory.CategoryType.ROUTES.string)
                    .subscribeOn(Schedulers.io())
                    .subscribe { input ->
                        val matches = arrayListOf<PreferenceRoute>()
                        // A saved route counts when its city and its stop's place id both match
                        // the message's stop. For example, with saved routes for stops A and B in
                        // the same city and a message at stop B, one route matches, so
                        // StarredService is Yes.
                        for (route in input!!) {
                            if (route.cityId == stop.cityId && route.stop.placeId == stop.id) {
                                matches.add(route)
                            }
                        }
                        if (matches.isEmpty()) {
                            params.putString("StarredService", "No")
                        } else {
                            params.putString("StarredService", "Yes")
                        }
                        Analytic.logEventWithParams(screenName, event, params)
                    }
                // Returns before the log call below, so a stop event is sent only once, from the
                // lambda.
                return
            } else if (message.links != null) {
                val links = message.links
                // index must lie within the list; an empty list leaves the Link key out.
                if (!links!!.isEmpty()) {
                    params.putString("Link", links[index].url)
                }
            }
            // Reached only for messages without a stop, with or without a Link key.
            Analytic.logEventWithParams(screenName, event, params)
        }
    }
}
