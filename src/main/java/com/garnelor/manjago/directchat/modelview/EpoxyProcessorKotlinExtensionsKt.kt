/*
 * Extension functions that give Epoxy controllers a builder-style way to add each chat row model.
 * Each call creates a new generated model, runs the caller's lambda on it through the model's
 * builder interface, and only then passes the configured model to the collector. No state is
 * shared between calls. Rows are added in the order these functions are called inside the
 * controller's model-building code, because each call adds exactly one model.
 */
package com.garnelor.manjago.directchat.modelview

import com.airbnb.epoxy.ModelCollector

/**
 * `apply` runs `modelInitializer` with the new model as its receiver and returns that same
 * instance. `add` therefore sees the model only after every setter in the lambda has run. All the
 * functions below follow this same pattern.
 */
public fun ModelCollector.addBotCarouselItem(modelInitializer: BotCarouselItemModelBuilder.() -> Unit) {
    add(BotCarouselItemModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotCarouselSingleImage(modelInitializer: BotCarouselSingleImageModelBuilder.() -> Unit) {
    add(BotCarouselSingleImageModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotCarouselSingleMix(modelInitializer: BotCarouselSingleMixModelBuilder.() -> Unit) {
    add(BotCarouselSingleMixModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotDatePicker(modelInitializer: BotDatePickerModelBuilder.() -> Unit) {
    add(BotDatePickerModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotDateTimePicker(modelInitializer: BotDateTimePickerModelBuilder.() -> Unit) {
    add(BotDateTimePickerModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotItemPicker(modelInitializer: BotItemPickerModelBuilder.() -> Unit) {
    add(BotItemPickerModel_().apply(modelInitializer))
}

/**
 * The function name spells `LinearLayout` with a capital L, but the model and builder it uses are
 * `BotLinearlayoutModel_` and `BotLinearlayoutModelBuilder`.
 */
public fun ModelCollector.addBotLinearLayout(modelInitializer: BotLinearlayoutModelBuilder.() -> Unit) {
    add(BotLinearlayoutModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotRichContentItem(modelInitializer: BotRichContentItemModelBuilder.() -> Unit) {
    add(BotRichContentItemModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotTextOnly(modelInitializer: BotTextOnlyModelBuilder.() -> Unit) {
    add(BotTextOnlyModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotTextWithAction(modelInitializer: BotTextWithActionModelBuilder.() -> Unit) {
    add(BotTextWithActionModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotThread(modelInitializer: BotThreadModelBuilder.() -> Unit) {
    add(BotThreadModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotTimePicker(modelInitializer: BotTimePickerModelBuilder.() -> Unit) {
    add(BotTimePickerModel_().apply(modelInitializer))
}

public fun ModelCollector.addBotWeb(modelInitializer: BotWebModelBuilder.() -> Unit) {
    add(BotWebModel_().apply(modelInitializer))
}

/**
 * The lambda must set both `chatType` and `listener`. `LoadOlderMessageModel` declares them
 * `lateinit` and reads them when its holder is constructed.
 */
public fun ModelCollector.addLoadOlderMessage(modelInitializer: LoadOlderMessageModelBuilder.() -> Unit) {
    add(LoadOlderMessageModel_().apply(modelInitializer))
}

/**
 * `LoadingModel` defaults `listener` and `timestamp` to null, so the lambda can omit them, but it
 * must still set `chatType`.
 */
public fun ModelCollector.addLoading(modelInitializer: LoadingModelBuilder.() -> Unit) {
    add(LoadingModel_().apply(modelInitializer))
}

/**
 * `NoThreadMessageModel` declares no attributes of its own, so this lambda has none of its own to
 * set.
 */
public fun ModelCollector.addNoThreadMessage(modelInitializer: NoThreadMessageModelBuilder.() -> Unit) {
    add(NoThreadMessageModel_().apply(modelInitializer))
}

public fun ModelCollector.addThreadBotMessageHeader(modelInitializer: ThreadBotMessageHeaderModelBuilder.() -> Unit) {
    add(ThreadBotMessageHeaderModel_().apply(modelInitializer))
}

public fun ModelCollector.addThreadMessage(modelInitializer: ThreadMessageModelBuilder.() -> Unit) {
    add(ThreadMessageModel_().apply(modelInitializer))
}

public fun ModelCollector.addThreadUserMessageHeader(modelInitializer: ThreadUserMessageHeaderModelBuilder.() -> Unit) {
    add(ThreadUserMessageHeaderModel_().apply(modelInitializer))
}

public fun ModelCollector.addThreadUserTextOnly(modelInitializer: ThreadUserTextOnlyModelBuilder.() -> Unit) {
    add(ThreadUserTextOnlyModel_().apply(modelInitializer))
}

public fun ModelCollector.addUserTextOnly(modelInitializer: UserTextOnlyModelBuilder.() -> Unit) {
    add(UserTextOnlyModel_().apply(modelInitializer))
}
