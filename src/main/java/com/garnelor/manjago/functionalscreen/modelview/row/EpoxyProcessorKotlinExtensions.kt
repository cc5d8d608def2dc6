/*
 * Registers each listed row type with an Epoxy ModelCollector through a builder-style call: each
 * function creates a fresh instance of the underscore-suffixed model class, runs the caller's
 * initializer block on it, then adds it to the collector.
 */
package com.garnelor.manjago.functionalscreen.modelview.row

import com.airbnb.epoxy.ModelCollector

/**
 * Every call builds a new model, so calling it twice adds two separate rows; the initializer must
 * set any attributes the model needs before add runs.
 */
fun ModelCollector.addTokenStakeCardRow(modelInitializer: TokenStakeCardRowModelBuilder.() -> Unit) {
    add(TokenStakeCardRowModel_().apply(modelInitializer))
}

fun ModelCollector.addTokenRewardCardRow(modelInitializer: TokenRewardCardRowModelBuilder.() -> Unit) {
    add(TokenRewardCardRowModel_().apply(modelInitializer))
}

fun ModelCollector.addTokenBalanceCardRow(modelInitializer: TokenBalanceCardRowModelBuilder.() -> Unit) {
    add(TokenBalanceCardRowModel_().apply(modelInitializer))
}

fun ModelCollector.addActionCardRow(modelInitializer: ActionCardRowModelBuilder.() -> Unit) {
    add(ActionCardRowModel_().apply(modelInitializer))
}

fun ModelCollector.addPublicTransportServiceEtaRow(modelInitializer: PublicTransportServiceEtaRowModelBuilder.() -> Unit) {
    add(PublicTransportServiceEtaRowModel_().apply(modelInitializer))
}

fun ModelCollector.addSelectZoneCardRow(modelInitializer: SelectZoneCardRowModelBuilder.() -> Unit) {
    add(SelectZoneCardRowModel_().apply(modelInitializer))
}

fun ModelCollector.addAdsRow(modelInitializer: AdsRowModelBuilder.() -> Unit) {
    add(AdsRowModel_().apply(modelInitializer))
}
