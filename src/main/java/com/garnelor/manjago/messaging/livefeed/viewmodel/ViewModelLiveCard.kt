/*
 * Describes one live card for display: its bot, content layout, icon and last update, plus an
 * optional prebuilt view and local icon resource. The companion builds a fixed pair of cards typed
 * Placeholder with empty text fields.
 */
package com.garnelor.manjago.messaging.livefeed.viewmodel

import android.view.View
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.manjago.messaging.livefeed.model.response.LinearLayoutFieldSingleton

data class ViewModelLiveCard(
    val id: String,
    val name: String,
    val description: String?,
    val botId: String,
    val botName: String,
    val content: LinearLayoutField = LinearLayoutFieldSingleton.emptyLinearLayoutField,
    val iconUrl: String,
    val lastUpdate: String,
    val liveCardType: LiveCardType,
    val contentView: View? = null,
    val localIconUrl: Int? = null
) {
    companion object {
        /**
         * The two cards differ only by id, so data-class equality keeps them distinct; contentView
         * and localIconUrl stay null.
         */
        fun placeholders(): List<ViewModelLiveCard> {
            return listOf(
                ViewModelLiveCard(
                    "placeholder_livecard_1",
                    "",
                    "",
                    "",
                    "",
                    iconUrl = "",
                    lastUpdate = "",
                    liveCardType = LiveCardType.Placeholder
                ),
                ViewModelLiveCard(
                    "placeholder_livecard_2",
                    "",
                    "",
                    "",
                    "",
                    iconUrl = "",
                    lastUpdate = "",
                    liveCardType = LiveCardType.Placeholder
                )
            )
        }
    }
}
