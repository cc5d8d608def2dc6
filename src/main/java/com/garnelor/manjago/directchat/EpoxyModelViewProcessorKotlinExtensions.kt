/*
 * Lets Epoxy model-building code add a VerticalCarousel model and configure it inline through a
 * builder lambda.
 */
package com.garnelor.manjago.directchat

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.addVerticalCarousel(modelInitializer: VerticalCarouselModelBuilder.() -> Unit)
        = add(VerticalCarouselModel_().apply(modelInitializer))
