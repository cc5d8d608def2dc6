/*
 * Builds five composable lambdas once, when the object is initialized, and hands them out through
 * getters: three lazy list items, one card body in a column and one button label in a row. Every
 * getter call returns the same instance, so callers pass a stable lambda to Compose across
 * recompositions.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.intro

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances of the intro screen, each wrapped once under its group key.
@Suppress("FunctionName", "ktlint:standard:function-naming", "UNCHECKED_CAST")
object `ComposableSingletons$IntroScreenKt` {
    /**
     * The unchecked cast presents the lambda as taking its scope, a Composer and an Int, the shape
     * callers invoke it with. Only the raw Function3 type is checked, so wrong argument types
     * would fail only at the call.
     */
    private val `_lambda$_1635523160`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1635523160,
        tracked = false,
        block = `ComposableSingletons$IntroScreenKt$3`.renderItem
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Each fixed key identifies its lambda's group to Compose, so the five keys must stay
     * distinct.
     */
    private val `lambda$1772582256`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 1772582256,
        tracked = false,
        block = `ComposableSingletons$IntroScreenKt$lambda$1772582256$1`.renderItem
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    private val `_lambda$_1288320753`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1288320753,
        tracked = false,
        block = `ComposableSingletons$IntroScreenKt$1`.renderItem
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    private val `lambda$1739455588`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 1739455588,
        tracked = false,
        block = `ComposableSingletons$IntroScreenKt$lambda$1739455588$1`.renderCard
    ) as Function3<ColumnScope, Composer, Int, Unit>

    private val `_lambda$_1399765381`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1399765381,
        tracked = false,
        block = `ComposableSingletons$IntroScreenKt$2`.renderButtonLabel
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * getItemLambda yields the how-it-works item, while getSecondItemLambda yields the welcome
     * item.
     */
    fun getItemLambda(): Function3<LazyItemScope, Composer, Int, Unit> = `_lambda$_1288320753`

    fun getButtonLambda(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1399765381`

    fun getSecondItemLambda(): Function3<LazyItemScope, Composer, Int, Unit> = `_lambda$_1635523160`

    fun getCardLambda(): Function3<ColumnScope, Composer, Int, Unit> = `lambda$1739455588`

    fun getFeaturesItemLambda(): Function3<LazyItemScope, Composer, Int, Unit> = `lambda$1772582256`
}
