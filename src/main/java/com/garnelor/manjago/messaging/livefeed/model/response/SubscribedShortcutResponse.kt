/*
 * Jackson builds this nested model from the subscribed-shortcuts reply, and unknown properties are
 * ignored at every level. Both lists are nullable, so an absent list arrives as null rather than
 * empty. The live card type is kept as a raw string and mapped to LiveCardType only when fromValue
 * is called.
 */
package com.garnelor.manjago.messaging.livefeed.model.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response holding the subscribed shortcuts.
 * It brings 2 type of information namely, [Shortcut] and [LiveCard].
 * @property status status of the response
 * @property shortcuts list of [Shortcut]s
 * @property liveCards list of [LiveCard]s
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SubscribedShortcutResponse @JsonCreator constructor(
    @JsonProperty("status") val status: Status,
    @JsonProperty("shortcuts") val shortcuts: List<Shortcut>? = null,
    @JsonProperty("liveCards") val liveCards: List<LiveCard>? = null,
) {

    /**
     * It holds whether server successfully parsed the request and sent the data as [success] and
     * if error it pass the detail in the [message].
     * @property success response status of network as boolean value
     * @property message details of the message received from the server.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Status @JsonCreator constructor(
        @JsonProperty("success") val success: Boolean,
        @JsonProperty("message") val message: String
    )

    /**
     * A shortcut received from the server.
     * This model just hold 2 information, one is [id] and [botShortcutId].
     * @property id id of the shortcut.
     * @property botShortcutId id of the bot shortcut.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Shortcut @JsonCreator constructor(
        @JsonProperty("id") val id: String,
        @JsonProperty("botShortcutId") val botShortcutId: String,
    )

    /**
     * A live card received from the server.
     * In order to distinguish type of the cards, we have [LiveCardType] enum.
     * @property id id of the live card.
     * @property botShortcutId id of the bot shortcut.
     * @property liveCardType type of the live card.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class LiveCard @JsonCreator constructor(
        @JsonProperty("id") val id: String,
        @JsonProperty("botShortcutId") val botShortcutId: String,
        @JsonProperty("liveCardType") val liveCardType: String,
    ) {

        /**
         * Distinguished type of live cards information get from the server with string value
         * of active booking, wallet balance or frequent trip.
         * @property value representation of the live card types in string type.
         */
        enum class LiveCardType(val value: String) {
            /**
             * The string values are matched exactly against the server's liveCardType text.
             * Changing their spelling or case breaks that mapping.
             */
            ActiveBooking("Active Booking"),
            WalletBalance("Wallet balance"),
            FrequentTrip("Frequently Trip");

            companion object {
                /**
                 * Scans the constants in order and returns the first whose value equals the
                 * argument exactly, or null if none does. For example, "Wallet balance" gives
                 * WalletBalance, but "Wallet Balance" gives null because the match is
                 * case-sensitive. Callers must therefore handle null for any card type the server
                 * adds.
                 */
                fun fromValue(value: String) = values().find { it.value == value }
            }
        }
    }
}
