/*
 * Composable entry for back navigation. It reads the Navigator from LocalNavigator, logs the
 * navigator and its stack size, then delegates to createSwipeGestureHandler, which installs only a
 * back handler. Logging happens on every composition that runs the body, not just the first. The
 * ISwipeGestureHandler result is ignored here.
 */
package com.garnelor.crossbordertaxi.shared.ui.navigation;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import cafe.adriel.voyager.core.screen.Screen;
import cafe.adriel.voyager.navigator.Navigator;
import cafe.adriel.voyager.navigator.NavigatorKt;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

public final class SwipeGestureHandlerKt {
    @Composable
    public static final void SwipeGestureHandler(@Nullable Composer composer, final int i) {
        Composer restartComposer = composer.startRestartGroup(751584495);
        // The body runs when i is nonzero or the composer is not skipping; otherwise
        // skipToGroupEnd keeps the previous composition and nothing is logged.
        if (i != 0 || !restartComposer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(751584495, i, -1, "com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeGestureHandler (SwipeGestureHandler.kt:12)");
            }
            Navigator navigator = (Navigator) restartComposer.consume(NavigatorKt.getLocalNavigator());
            LoggerKt.logDebug("SwipeGestureHandler", "🔍 DEBUG: SwipeGestureHandler() called with navigator: " + navigator);
            List<Screen> items;
            Integer itemCount;
            // itemCount stays null when there is no navigator or no item list, so the log prints
            // null instead of throwing. For example, a stack of two screens logs 2.
            if (navigator != null && (items = navigator.getItems()) != null) {
                itemCount = items.size();
            } else {
                itemCount = null;
            }
            LoggerKt.logDebug("SwipeGestureHandler", "🔍 DEBUG: Navigator items size: " + itemCount);
            // The returned handler is not kept, so its dispose is never called from this
            // composable.
            SwipeGestureHandler_androidKt.createSwipeGestureHandler(navigator, restartComposer, Navigator.$stable);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // A null scope means there is nothing to restart, so no restart lambda is attached.
        final ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((recomposer, changed) -> SwipeGestureHandler$lambda$0(i, recomposer, (int) changed));
        }
    }

    // Re-runs this composable on recomposition with the forced-change flag set.
    private static final Unit SwipeGestureHandler$lambda$0(int i, Composer composer, int i2) {
        SwipeGestureHandler(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
