/*
 * Lets Epoxy model-building code add a ChatCarousel by configuring its generated model inline.
 */
@file:JvmName("EpoxyModelViewProcessorKotlinExtensionsKt")

package com.garnelor.manjago.directchat.modelview

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.addChatCarousel(modelInitializer: ChatCarouselModelBuilder.()-> Unit) {
     add(ChatCarouselModel_().also(modelInitializer))
}
