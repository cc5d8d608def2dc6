/*
 * A story as story/load returns it: the links it is made of.
 */
package com.garnelor.manjago.messaging.model

data class StoryResponse(
    @JvmField var links: ArrayList<LinkTemplate>? = null
)
