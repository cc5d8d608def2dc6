/*
 * Draws the back arrow inside the top bar's navigation button: the drawable for
 * AppDrawable.IC_BACK, described as "Back" and tinted with a color fixed at construction.
 * CustomTopAppBar constructs it with barContentColor, and invoke unboxes its two arguments and
 * passes them to BackIcon.
 */
package com.garnelor.crossbordertaxi.shared.ui.components;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.unit.Dp;

import com.garnelor.crossbordertaxi.shared.platform.AppDrawable;
import com.garnelor.crossbordertaxi.shared.platform.Platform_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class CustomTopAppBarKt$CustomTopAppBar$1$1$2 implements Function2 {
   /**
    * The color is stored as passed and handed to ColorFilter.Companion.d on every pass through
    * BackIcon.
    */
   final long contentColor;

   CustomTopAppBarKt$CustomTopAppBar$1$1$2(long contentColor) {
      this.contentColor = contentColor;
   }

   @Composable
   @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
   public final void BackIcon(Composer composer, int changed) {
      // The body runs unless (changed & 3) equals 2 and e() is true; in that case v() is called
      // instead.
      if ((changed & 3) != 2 || !composer.e()) {
         if (ComposerKt.H()) {
            ComposerKt.R(521057683, changed, -1, "com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar.<anonymous>.<anonymous>.<anonymous> (CustomTopAppBar.kt:48)");
         }

         String contentDescription = "Back";
         long contentColor = this.contentColor;
         // The values 10 and 18 go through SizeKt.B and SizeKt.i on a fresh Modifier, so the
         // icon's size never depends on the bar's modifier.
         ImageKt.d(Platform_androidKt.painterFor(AppDrawable.IC_BACK, composer, 6), contentDescription, SizeKt.i(SizeKt.B(Modifier.Companion_2, Dp.g((float)10)), Dp.g((float)18)), null, null, 0.0F, ColorFilter.Companion.d(ColorFilter.Companion, contentColor, 0, 2, null), composer, Painter.$stable | 432, 56);
         if (ComposerKt.H()) {
            ComposerKt.Q();
         }
      } else {
         composer.v();
      }

   }

   /**
    * Casts the raw arguments to a Composer and an int for BackIcon, then returns Unit.INSTANCE.
    */
   public Object invoke(Object composerArg, Object changedArg) {
      this.BackIcon((Composer)composerArg, ((Number)changedArg).intValue());
      return Unit.INSTANCE;
   }
}
