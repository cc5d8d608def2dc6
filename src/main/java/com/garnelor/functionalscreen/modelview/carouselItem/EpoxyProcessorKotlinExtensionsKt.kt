/*
 * Lets Epoxy model-building code add each carousel item type with a builder lambda. Each function
 * creates the matching underscore model, applies the lambda to it to set attributes, and then adds
 * it to the ModelCollector. For example, addButtonCarouselItem { item(x) } yields one
 * ButtonCarouselItemModel_ carrying x.
 */
package com.garnelor.functionalscreen.modelview.carouselItem

import com.airbnb.epoxy.ModelCollector

/**
 * add runs right after apply, so the lambda must set every lateinit attribute, such as item,
 * carouselBackgroundColor and onClickListener for a button item, before binding can succeed.
 */
fun ModelCollector.addButtonCarouselItem(modelInitializer: ButtonCarouselItemModelBuilder.() -> Unit) {
  add(ButtonCarouselItemModel_().apply(modelInitializer))
}

fun ModelCollector.addImageButtonCarouselItem(modelInitializer: ImageButtonCarouselItemModelBuilder.()
    -> Unit) {
  add(ImageButtonCarouselItemModel_().apply(modelInitializer))
}

fun ModelCollector.addImageCarouselItem(modelInitializer: ImageCarouselItemModelBuilder.() -> Unit) {
  add(ImageCarouselItemModel_().apply(modelInitializer))
}

fun ModelCollector.addLinearLayoutCarouselItem(modelInitializer: LinearLayoutCarouselItemModelBuilder.()
    -> Unit) {
  add(LinearLayoutCarouselItemModel_().apply(modelInitializer))
}

fun ModelCollector.addRichContentCarouselItem(modelInitializer: RichContentCarouselItemModelBuilder.()
    -> Unit) {
  add(RichContentCarouselItemModel_().apply(modelInitializer))
}

fun ModelCollector.addTextCarouselItem(modelInitializer: TextCarouselItemModelBuilder.() -> Unit) {
  add(TextCarouselItemModel_().apply(modelInitializer))
}

/**
 * Same create, apply and add sequence, used for carousel items no other model type handles.
 */
fun ModelCollector.addUnsupportedCarouselItem(modelInitializer: UnsupportedCarouselItemModelBuilder.()
    -> Unit) {
  add(UnsupportedCarouselItemModel_().apply(modelInitializer))
}
