/*
 * Draws the functions screen as one reusable composable lambda. The entry point unpacks the
 * composer and the changed flags. renderContent then either skips its group or, inside an optional
 * trace span, requests notification permission and draws FunctionsApp.
 */
package com.garnelor.crossbordertaxi;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.garnelor.crossbordertaxi.feature.functions.ui.FunctionsAppKt;
import com.garnelor.crossbordertaxi.permissions.NotificationPermissionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$FunctionsActivityKt$lambda$1138441663$1
        implements Function2 {
    /**
     * One shared instance; it holds no state, so every composition can use the same object.
     */
    public static final ComposableSingletons$FunctionsActivityKt$lambda$1138441663$1 INSTANCE =
            new ComposableSingletons$FunctionsActivityKt$lambda$1138441663$1();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void renderContent(Composer composer, int changed) {
        // Nothing changed and recomposition may be skipped
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    1138441663,
                    changed,
                    -1,
                    "com.garnelor.crossbordertaxi.ComposableSingletons$FunctionsActivityKt.lambda$1138441663.<anonymous> (FunctionsActivity.kt:87)"
            );
        }
        // The permission request is emitted before FunctionsApp, in this fixed order within the
        // same group; each gets 0 as its own changed flags.
        NotificationPermissionKt.RequestNotificationPermissionIfNeeded(composer, 0);
        FunctionsAppKt.FunctionsApp(composer, 0);
        // Closes the span opened above; the skip path returns before any span is opened, so
        // nothing is left open there.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Unboxes the second argument as the changed bitmask, so a non-Number argument throws
        // ClassCastException; the result is always Unit.
        renderContent((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
