/*
 * These helpers let Epoxy model-building code add a carousel. Each applies the builder lambda to a
 * fresh generated model and then adds that model to the collector.
 */
package com.garnelor.functionalscreen.modelview

import com.airbnb.epoxy.ModelCollector

public fun ModelCollector.addHorizontalCarousel(
        modelInitializer: HorizontalCarouselModelBuilder.() -> Unit
) {
    add(HorizontalCarouselModel_().apply(modelInitializer))
}

public fun ModelCollector.addVerticalCarousel(
        modelInitializer: VerticalCarouselModelBuilder.() -> Unit
) {
    add(VerticalCarouselModel_().apply(modelInitializer))
}
