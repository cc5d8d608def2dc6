/*
 * Installs system back handling for the current screen. BackGestureHandler reads the Navigator
 * from the Voyager LocalNavigator composition local and passes it to createBackHandler, which
 * registers the back callback. The returned BackHandler is discarded, so this composable matters
 * only for the callback it registers while it stays in composition.
 */
package com.garnelor.crossbordertaxi.shared.ui.navigation;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import cafe.adriel.voyager.navigator.Navigator;
import cafe.adriel.voyager.navigator.NavigatorKt;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

public final class BackGestureHandlerKt {
    @Composable
    public static final void BackGestureHandler(@Nullable Composer composer, final int i) {
        Composer restartComposer = composer.startRestartGroup(1466445029);
        // The body runs when i carries any change flags or the composer is not skipping; otherwise
        // skipToGroupEnd keeps the previous output and nothing is registered again.
        if (i != 0 || !restartComposer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1466445029, i, -1, "com.garnelor.crossbordertaxi.shared.ui.navigation.BackGestureHandler (BackGestureHandler.kt:11)");
            }
            BackGestureHandler_androidKt.createBackHandler((Navigator) restartComposer.consume(NavigatorKt.getLocalNavigator()), restartComposer, Navigator.$stable);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // A null scope from endRestartGroup means nothing inside needs restarting, so no
        // recomposition lambda is attached.
        final ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((recomposer, changed) -> BackGestureHandler$lambda$0(i, recomposer, (int) changed));
        }
    }

    // Re-runs this composable on recomposition with the forced-change flag set.
    private static final Unit BackGestureHandler$lambda$0(int i, Composer composer, int changed) {
        BackGestureHandler(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
