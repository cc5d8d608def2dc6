/*
 * Holds one stored composable lambda for each booking dialog slot, and each one delegates to a
 * content function in its own object. The RowScope-receiver lambdas enter their object with
 * with(...) so the extension function can be called on the row the caller supplies.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each val is built once, when the object is first used, so every caller and every recomposition
 * gets the same lambda instance.
 */
object BookingDialogSingletons {

    val contactLinkLambda:  @Composable () -> Unit = { ContactLinkLambda.ContactLinkContent() }

    val noticeColumnLambda:  @Composable () -> Unit = { NoticeColumnLambda.NoticeColumnContent() }

    /**
     * Inside with(GotItButtonLambda), GotItButtonContent runs on the RowScope receiver that the
     * slot's caller provides.
     */
    val gotItButtonLambda:  @Composable (RowScope.() -> Unit) = { with(GotItButtonLambda) { GotItButtonContent() } }

    val thanksInterestLambda:  @Composable () -> Unit = { ThanksInterestLambda.ThanksInterestContent() }

    val thankYouInterestAltLambda:  @Composable () -> Unit = { ThankYouInterestAltLambda.ThankYouInterestAltContent() }

    val thankYouInterestLambda:  @Composable () -> Unit = { ThankYouInterestLambda.ThankYouInterestContent() }

    val thankYouGotItButtonLambda:  @Composable (RowScope.() -> Unit) = { with(ThankYouGotItButtonLambda) { ThankYouGotItButtonContent() } }

    val underDevelopmentLambda:  @Composable () -> Unit = { UnderDevelopmentLambda.UnderDevelopmentContent() }

    val infoGotItButtonLambda:  @Composable (RowScope.() -> Unit) = { with(InfoGotItButtonLambda) { InfoGotItButtonContent() } }
}
