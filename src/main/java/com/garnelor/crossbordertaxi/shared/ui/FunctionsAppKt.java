/*
 * Renders a top-level menu that switches between two sub-apps using one remembered MutableState
 * holding a SelectedApp or null. Null shows FunctionsScreen, whose two callbacks write CrossBorder
 * or KumCharter into the state. A non-null value shows that app's content, with LocalBackToMenu
 * providing a callback that sets the state back to null. The helpers at the bottom are the only
 * writers of the state, and every lambda here captures the same selectedApp instance.
 */
package com.garnelor.crossbordertaxi.shared.ui;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

public final class FunctionsAppKt {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void FunctionsApp(@Nullable Composer composer, int changed) {
        Composer $composer = composer.S(-1405974281);
        // The body runs when changed is non-zero or e() returns false; otherwise the else branch
        // calls v() instead.
        if (changed != 0 || !$composer.e()) {
            if (ComposerKt.H()) {
                ComposerKt.R(-1405974281, changed, -1, "com.garnelor.crossbordertaxi.shared.ui.FunctionsApp (FunctionsApp.kt:25)");
            }

            $composer.F(1849434622);
            Object stateSlot = $composer.j0();
            Composer.Companion companion = Composer.Companion_2;
            // A MutableState is built only when the slot value equals companion.a(), and it starts
            // at null so the first render shows the menu. The new state is then handed to Z.
            if (stateSlot == companion.a()) {
                stateSlot = SnapshotStateKt.l(null, null, 2, null);
                $composer.Z(stateSlot);
            }

            final MutableState selectedApp = (MutableState) stateSlot;
            $composer.B();
            $composer.F(5004770);
            Object backToMenuSlot = $composer.j0();
            if (backToMenuSlot == companion.a()) {
                // The back callback captures selectedApp and clears it to null. It is created only
                // under the same slot check as the state.
                backToMenuSlot = (Function0) (new Function0<Unit>() {
                    public final Unit invoke() {
                        return clearSelectedApp(selectedApp);
                    }
                });
                $composer.Z(backToMenuSlot);
            }

            Function0 backToMenu = (Function0) backToMenuSlot;
            $composer.B();
            SelectedApp app = getSelectedApp(selectedApp);
            // Null means no app is chosen, so the menu is shown. The two callbacks below follow
            // the same slot check, and each writes one enum constant into selectedApp.
            if (app == null) {
                $composer.F(1773420838);
                $composer.F(5004770);
                Object onCrossBorder = $composer.j0();
                if (onCrossBorder == companion.a()) {
                    Function0 crossBorderAction = (Function0) (new Function0<Unit>() {
                        public final Unit invoke() {
                            return selectCrossBorder(selectedApp);
                        }
                    });
                    $composer.Z(crossBorderAction);
                    onCrossBorder = crossBorderAction;
                }

                $composer.B();
                $composer.F(5004770);
                Object onKumCharter = $composer.j0();
                if (onKumCharter == companion.a()) {
                    Function0 kumCharterAction = (Function0) (new Function0<Unit>() {
                        public final Unit invoke() {
                            return selectKumCharter(selectedApp);
                        }
                    });
                    $composer.Z(kumCharterAction);
                    onKumCharter = kumCharterAction;
                }

                $composer.B();
                FunctionsScreenKt.FunctionsScreen((Function0) onCrossBorder, (Function0) onKumCharter, null, $composer, 54, 4);
                $composer.B();
            } else if (app == SelectedApp.CrossBorder) {
                $composer.F(1773427548);
                // The back callback is supplied through LocalBackToMenu only around each app's
                // content. Nothing in the menu branch provides it.
                CompositionLocalKt.e(BackToMenuKt.getLocalBackToMenu().f(backToMenu), ComposableSingletons$FunctionsAppKt.INSTANCE.getCrossBorderContent(), $composer, ProvidedValue.$stable | 0x30);
                $composer.B();
            } else if (app == SelectedApp.KumCharter) {
                $composer.F(1773432922);
                CompositionLocalKt.e(BackToMenuKt.getLocalBackToMenu().f(backToMenu), ComposableSingletons$FunctionsAppKt.INSTANCE.getKumCharterContent(), $composer, ProvidedValue.$stable | 0x30);
                $composer.B();
            } else {
                // With the two current SelectedApp constants and null all handled above, this
                // branch cannot be taken. A new constant would land here and throw
                // NoWhenBranchMatchedException.
                $composer.F(1773420032);
                $composer.B();
                throw new NoWhenBranchMatchedException();
            }

            if (ComposerKt.H()) {
                ComposerKt.Q();
            }
        } else {
            $composer.v();
        }

        // When U() returns a scope, the lambda handed to it calls FunctionsApp again with changed
        // | 1 passed through RecomposeScopeImplKt.a.
        ScopeUpdateScope scope = $composer.U();
        if (scope != null) {
            scope.a((Function2) (new Function2<Composer, Integer, Unit>() {
                public final Unit invoke(Composer restartComposer, Integer it) {
                    FunctionsAppKt.FunctionsApp(restartComposer, RecomposeScopeImplKt.a(changed | 1));
                    return Unit.INSTANCE;
                }
            }));
        }
    }

    private static final SelectedApp getSelectedApp(MutableState<SelectedApp> state) {
        return state.getValue();
    }

    private static final void setSelectedApp(MutableState<SelectedApp> state, SelectedApp value) {
        state.setValue(value);
    }

    /**
     * Each helper returns Unit.INSTANCE so it can serve as a Function0<Unit> result.
     * clearSelectedApp is the back action; the other two are the menu choices.
     */
    private static final Unit clearSelectedApp(MutableState state) {
        setSelectedApp(state, null);
        return Unit.INSTANCE;
    }

    private static final Unit selectCrossBorder(MutableState state) {
        setSelectedApp(state, SelectedApp.CrossBorder);
        return Unit.INSTANCE;
    }

    private static final Unit selectKumCharter(MutableState state) {
        setSelectedApp(state, SelectedApp.KumCharter);
        return Unit.INSTANCE;
    }
}
