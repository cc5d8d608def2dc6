/*
 * Provides one composable that emits a Box whose only child is a progress indicator tinted with
 * CrossBorderAppColors' primary color. It uses the Compose calling convention: $changed carries
 * change bits from the caller, $default marks which parameters were omitted, and a recompose
 * lambda re-enters the same function with the captured arguments. No state is kept between
 * compositions.
 */
package com.garnelor.crossbordertaxi.shared.ui.components;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public final class LoadingScreenKt {
    // Box holding a progress indicator in the app's primary color; fills the available size by default.
    @Composable
    @ComposableTarget(
            applier = "androidx.compose.ui.UiComposable"
    )
    public static final void LoadingScreen(@Nullable Modifier modifier, @Nullable Composer $composer, int $changed, int $default) {
        Composer $composer2 = $composer.S(-954671922);
        // $dirty starts from the caller's bits. When bit value 1 of $default is set, the modifier
        // was omitted and its slot is forced to 6, for example $default 1 and $changed 0 give 6.
        // Otherwise, if the caller left the 6 bits clear, 4 or 2 is chosen from the composer call
        // on modifier.
        int $dirty = $changed;
        if (($default & 1) != 0) {
            $dirty |= 6;
        } else if (($changed & 6) == 0) {
            $dirty |= $composer2.E(modifier) ? 4 : 2;
        }
        // Skipping is only possible when $dirty & 3 equals 2 and the composer call allows it. A
        // defaulted modifier gives 6 & 3 = 2, so it can skip; a value of 4 gives 0 and never
        // skips.
        if (($dirty & 3) == 2 && $composer2.e()) {
            $composer2.v();
        } else {
            // The default is substituted only after the skip check, so a skipped pass never builds
            // a modifier.
            if (($default & 1) != 0) {
                modifier = SizeKt.f(Modifier.Companion, 0.0f, 1, null);
            }
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-954671922, $dirty, -1, "com.sampleco.crossbordertaxi.shared.ui.components.LoadingScreen (LoadingScreen.kt:11)");
            }
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.i(), false);
            int compositeKeyHash = Long.hashCode(ComposablesKt.l($composer2, 0));
            CompositionLocalMap localMap = $composer2.l();
            Modifier modifierMaterializeModifier = ComposedModifierKt.n($composer2, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> constructor = companion.b();
            if ($composer2.T() == null) {
                ComposablesKt.r();
            }
            $composer2.r();
            if ($composer2.Q()) {
                $composer2.r0(constructor);
            } else {
                $composer2.m();
            }
            Composer composerA = Updater.d($composer2);
            Updater.o(composerA, measurePolicy, companion.f());
            Updater.o(composerA, localMap, companion.h());
            Updater.i(composerA, compositeKeyHash, companion.c());
            Updater.l(composerA, companion.a());
            Updater.o(composerA, modifierMaterializeModifier, companion.g());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            // Reads the color from CrossBorderAppColors on every pass that is not skipped, so a
            // change there appears the next time this branch runs.
            ProgressIndicatorKt.F(null, CrossBorderAppColors.INSTANCE.getPrimaryColor(), 0.0f, 0L, 0, 0.0f, $composer2, 0, 61);
            $composer2.p();
            if (ComposerKt.H()) {
                ComposerKt.Q();
            }
        }
        // Registers the re-entry lambda only when the composer returns a scope. modifier2 captures
        // the modifier after any default substitution, and $default is passed along too, so a
        // re-entry substitutes the same default again.
        ScopeUpdateScope scopeUpdateScopeU = $composer2.U();
        if (scopeUpdateScopeU != null) {
            Modifier modifier2 = modifier;
            scopeUpdateScopeU.updateScope((composer, i) -> {
                return LoadingScreen$lambda$0(modifier2, $changed, $default, composer, ((Integer) i).intValue());
            });
        }
    }

    /**
     * Re-entry point. It forwards the captured arguments with $changed | 1 passed through
     * updateChangedFlags, and returns Unit to match the lambda type that updateScope expects.
     */
    private static final Unit LoadingScreen$lambda$0(Modifier $modifier, int $changed, int $default, Composer $composer, int i) {
        LoadingScreen($modifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
