/*
 * Holds one leg of a trip; AdvancePickupTime may be null.
 */
package com.garnelor.manjago.messaging.model

data class KumpoolLegs(val type: String,
                       val providerImage: String,
                       val from: From,
                       val to: To,
                       val AdvancePickupTime: Long?)
