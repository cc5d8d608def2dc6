/*
 * Keeps one shared composable that draws the frame around a profile text field: full width, 44 dp
 * tall, a 1 dp gray1 border with 8 dp corners and 12 dp of side padding. The caller passes in the
 * field's own content, which is placed inside the frame.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * Cached decoration box for the profile text fields: a bordered, rounded box
 * that hosts the inner text field.
 */
public object ComposableSingletonsEditProfileScreenKt {
  /**
   * Takes the inner field as its only argument, so one instance can wrap any field that accepts
   * this slot shape.
   */
  public val lambda: @Composable (@Composable () -> Unit) -> Unit =
      {
            innerTextField: @Composable () -> Unit ->
          Box(modifier =
              Modifier.fillMaxWidth()
                  .height(44.dp)
                  .border(1.dp, CrossBorderAppColors.gray1, RoundedCornerShape(8.dp))
                  .padding(horizontal = 12.dp)
                  )
          {
            // The editable text is drawn only here; without this call the frame would render
            // empty.
            innerTextField()
          }
        }
}
