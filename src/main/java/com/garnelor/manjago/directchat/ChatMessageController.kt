/*
 * Extension helpers let an EpoxyController add carousel models through a builder lambda: each
 * creates a fresh generated model, applies the caller's settings and adds it to the controller.
 */
package com.garnelor.manjago.directchat

import com.airbnb.epoxy.CarouselModelBuilder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.garnelor.manjago.directchat.modelview.ChatCarouselModelBuilder
import com.garnelor.manjago.directchat.modelview.ChatCarouselModel_

fun EpoxyController.buildVerticalCarousel(modelInitializer: VerticalCarouselModelBuilder.() -> Unit) {
    VerticalCarouselModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.buildChatCarousel(modelInitializer: ChatCarouselModelBuilder.() -> Unit) {
    ChatCarouselModel_().apply(modelInitializer).addTo(this)
}

/**
 * Maps every item to one model in list order and sets that list as the carousel's models; an empty
 * list gives an empty carousel.
 */
fun <T> CarouselModelBuilder.addModelsToCarousel(
    items: List<T>,
    modelBuilder: (T) -> EpoxyModel<*>
) {
    models(items.map { modelBuilder.invoke(it) })
}
