/*
 * Holds the fixed composable pieces of the cancel-trip screen's loading state and the retry
 * button's label, each kept as a lambda value so the same instance is reused on every composition.
 * The loading card passes the spinner-and-caption lambda straight in as its content, so that
 * content appears only through the card. Each lambda's receiver matches the slot it fills:
 * ColumnScope for the card's body, RowScope for a button's label, and LazyItemScope for an item in
 * a lazy list. The card's border colour comes from cardBorder in this same package.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A singleton object, so each lambda below is built once when the object is first used. Callers
 * read these values rather than writing the same composables inline.
 */
internal object ComposableSingletonsCancelTripScreenKt {
  // Spinner with a caption, shown while the trip details are loading
  val loadingContent: @Composable ColumnScope.() -> Unit = {
      androidx.compose.foundation.layout.Column (
          modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally,
          content = {
              androidx.compose.material3.CircularProgressIndicator (
                  modifier = Modifier.size(40.dp),
                  color = com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors.brandPrimary
              )
              Spacer(modifier = Modifier.height(16.dp))
              androidx.compose.material3.Text (
                  text = "Loading trip details...",
                  color = com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors.gray3,
                  fontSize = 16.sp,
                  fontWeight = FontWeight.Bold
              )
          }
      )
  }

  // Label of the retry button
  val retryButtonText: @Composable RowScope.() -> Unit = {
      androidx.compose.material3.Text (text = "Retry", color = androidx.compose.ui.graphics.Color.White, fontWeight = FontWeight.Bold)
  }

  // Bordered white card wrapping the loading content
  val loadingCard: @Composable LazyItemScope.() -> Unit = {
      androidx.compose.material3.Card (
          modifier = Modifier.fillMaxWidth(),
          shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp),
          colors = androidx.compose.material3.CardDefaults.cardColors(
              containerColor = androidx.compose.ui.graphics.Color.White
          ),
          border = androidx.compose.foundation.BorderStroke(1.dp, com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip.cardBorder),
          content = ComposableSingletonsCancelTripScreenKt.loadingContent
      )
  }
}
