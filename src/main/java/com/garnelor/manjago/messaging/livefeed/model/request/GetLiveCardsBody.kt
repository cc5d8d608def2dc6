/*
 * Body of the live-cards request: whether the bots behind the cards should be told the user is
 * looking (false while the user edits the feed).
 */
package com.garnelor.manjago.messaging.livefeed.model.request

class GetLiveCardsBody(
    val notifyBot: Boolean
)
