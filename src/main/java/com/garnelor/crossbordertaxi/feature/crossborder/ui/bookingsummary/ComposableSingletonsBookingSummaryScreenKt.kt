/*
 * Holds six composable content lambdas as object-level properties. Each one forwards to a render
 * method on a matching object and passes along its receiver scope where it has one.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletonsBookingSummaryScreenKt {
    val `securePaymentLambda`: @Composable ColumnScope.() -> Unit = {
        SecurePaymentLambda.renderSecurePayment(this)
    }

    val `dismissButtonLambda`: @Composable RowScope.() -> Unit = {
        DismissButtonLambda.renderDismissButton(this)
    }

    val `cancellationPolicyLambda`: @Composable ColumnScope.() -> Unit = {
        CancellationPolicyLambda.renderCancellationPolicy(this)
    }

    val `cancelButtonLambda`: @Composable RowScope.() -> Unit = {
        CancelButtonLambda.renderCancelButton(this)
    }

    val `okButtonLambda`: @Composable RowScope.() -> Unit = {
        OkButtonLambda.renderOkButton(this)
    }

    /**
     * This lambda has no receiver, so it fits a slot that takes a plain composable, while the
     * others need a ColumnScope or RowScope caller.
     */
    val `selectTimeLambda`: @Composable () -> Unit = {
        SelectTimeLambda.renderSelectTime()
    }
}
