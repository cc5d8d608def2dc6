/*
 * Kotlin DSL helpers for adding input models to an Epoxy ModelCollector. Each helper creates the
 * matching generated model class, runs the caller's lambda on it with that model as the receiver,
 * and only then passes it to add. Because the lambda runs first, everything it sets, such as the
 * id and attributes, is already in place when the collector receives the model.
 */
@file:JvmName("EpoxyProcessorKotlinExtensionsKt")

package com.garnelor.functionalscreen.modelview.input

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.addCheckBoxInput(modelInitializer: CheckBoxInputModelBuilder.() -> Unit) {
    // This compiles only because CheckBoxInputModel_ implements CheckBoxInputModelBuilder. Inside
    // the lambda the caller therefore sees the builder setters, not the model class itself.
    add(CheckBoxInputModel_().apply { modelInitializer() })
}

/**
 * Same pattern for the date-time input: create the model, run the initializer, then add it.
 */
fun ModelCollector.addInputDateTime(modelInitializer: InputDateTimeModelBuilder.() -> Unit) {
    add(InputDateTimeModel_().apply { modelInitializer() })
}

fun ModelCollector.addInputLabel(modelInitializer: InputLabelModelBuilder.() -> Unit) {
    add(InputLabelModel_().apply { modelInitializer() })
}

fun ModelCollector.addInputPassword(modelInitializer: InputPasswordModelBuilder.() -> Unit) {
    add(InputPasswordModel_().apply { modelInitializer() })
}

fun ModelCollector.addInputPhone(modelInitializer: InputPhoneModelBuilder.() -> Unit) {
    add(InputPhoneModel_().apply { modelInitializer() })
}

fun ModelCollector.addInputText(modelInitializer: InputTextModelBuilder.() -> Unit) {
    add(InputTextModel_().apply { modelInitializer() })
}

fun ModelCollector.addRangeSlider(modelInitializer: RangeSliderModelBuilder.() -> Unit) {
    add(RangeSliderModel_().apply { modelInitializer() })
}

fun ModelCollector.addRating(modelInitializer: RatingModelBuilder.() -> Unit) {
    add(RatingModel_().apply { modelInitializer() })
}

/**
 * Each helper adds exactly one model per call, so calling it twice adds two models.
 */
fun ModelCollector.addRichOptionInput(modelInitializer: RichOptionInputModelBuilder.() -> Unit) {
    add(RichOptionInputModel_().apply { modelInitializer() })
}

fun ModelCollector.addToggleInput(modelInitializer: ToggleInputModelBuilder.() -> Unit) {
    add(ToggleInputModel_().apply { modelInitializer() })
}

/**
 * Same pattern for the fallback model used by unsupported input types.
 */
fun ModelCollector.addUnsupportedInput(modelInitializer: UnsupportedInputModelBuilder.() -> Unit) {
    add(UnsupportedInputModel_().apply { modelInitializer() })
}

/**
 * Value slider variant: the model is configured by the lambda before it is added.
 */
fun ModelCollector.addValueSlider(modelInitializer: ValueSliderModelBuilder.() -> Unit) {
    add(ValueSliderModel_().apply { modelInitializer() })
}
