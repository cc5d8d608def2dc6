/*
 * Builds a top app bar: a Surface holding a row with an optional navigation button, an optional
 * title, caller-supplied actions and spacers. CustomTopAppBar first records a bit pair per
 * parameter in $dirty, then fills in defaults for parameters flagged in defaults. It then composes
 * the Surface with a lambda that captures the resolved values. A lambda registered at the end
 * calls the function again with the values as they stand after that.
 */
package com.garnelor.crossbordertaxi.shared.ui.components;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableInferredTarget;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.Nullable;

public final class CustomTopAppBarKt {
    @Composable
    @ComposableInferredTarget(
        scheme = "[androidx.compose.ui.UiComposable[androidx.compose.ui.UiComposable]]"
    )
    public static final void CustomTopAppBar(@Nullable Modifier modifier,
                                              long containerColor,
                                              long contentColor,
                                              float elevation,
                                              @Nullable String title,
                                              @Nullable Function0<Unit> navigationAction,
                                              @Nullable Function3<? super RowScope, ? super Composer, ? super Integer, Unit> actions,
                                              @Nullable Composer composer,
                                              int changed,
                                              int defaults) {
        Composer $composer = composer.S(-956998927);
        int $dirty = changed;
        // Each parameter has a bit in defaults (1, 2, 4 up to 64, in argument order) and a pair of
        // bits in $dirty. A defaulted parameter sets both bits of its pair. Otherwise, if the
        // caller left the pair clear in changed, the higher bit is set when E, M, J or l0 returns
        // true and the lower bit when it returns false.
        int modifierDefault = defaults & 1;
        if (modifierDefault != 0) {
            $dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            $dirty |= $composer.E(modifier) ? 4 : 2;
        }

        if ((changed & 48) == 0) {
            // containerColor is handled differently. A defaulted value never sets both bits of 48
            // but falls to 16, and its bit group is later cleared with -113; that value is ~112,
            // so it removes the 16, 32 and 64 bits.
            $dirty |= (defaults & 2) == 0 && $composer.M(containerColor) ? 32 : 16;
        }

        if ((defaults & 4) != 0) {
            $dirty |= 384;
        } else if ((changed & 384) == 0) {
            $dirty |= $composer.M(contentColor) ? 256 : 128;
        }

        if ((defaults & 8) != 0) {
            $dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            $dirty |= $composer.J(elevation) ? 2048 : 1024;
        }

        int defaultBit = defaults & 16;
        if (defaultBit != 0) {
            $dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            $dirty |= $composer.E(title) ? 16384 : 8192;
        }

        defaultBit = defaults & 32;
        if (defaultBit != 0) {
            $dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            $dirty |= $composer.l0(navigationAction) ? 131072 : 65536;
        }

        defaultBit = defaults & 64;
        if (defaultBit != 0) {
            $dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            $dirty |= $composer.l0(actions) ? 1048576 : 524288;
        }

        // 599186 is 2+16+128+1024+8192+65536+524288, the lower bit of each of the seven pairs, and
        // the mask 599187 adds bit 1. The body is skipped only when every pair holds its lower
        // bit, bit 1 is clear and e() is true. For example, a title that makes E return true gives
        // its pair 16384 without 8192, so the test fails and the bar is composed.
        if (($dirty & 599187) == 599186 && $composer.e()) {
            $composer.v();
        } else {
            $composer.m0();
            // With bit 1 of changed set and z() false, the default block is not run. The lambda
            // registered at the end always passes changed | 1 along with the values captured after
            // this block.
            if ((changed & 1) != 0 && !$composer.z()) {
                $composer.v();
                if ((defaults & 2) != 0) {
                    $dirty &= -113;
                }
            } else {
                // The defaults are an empty Modifier, CrossBorderAppColors primary and white,
                // elevation 0, no title, no navigation action and getDefaultActions(). actions
                // must be non-null unless bit 64 is set, because the row invokes it on every pass.
                if (modifierDefault != 0) {
                    modifier = Modifier.Companion_2;
                }

                if ((defaults & 2) != 0) {
                    containerColor = CrossBorderAppColors.INSTANCE.getPrimaryColor();
                    $dirty &= -113;
                }

                if ((defaults & 4) != 0) {
                    contentColor = CrossBorderAppColors.INSTANCE.getWhite();
                }

                if ((defaults & 8) != 0) {
                    elevation = Dp.g((float)0);
                }

                if ((defaults & 16) != 0) {
                    title = null;
                }

                if ((defaults & 32) != 0) {
                    navigationAction = null;
                }

                if ((defaults & 64) != 0) {
                    actions = ComposableSingletons$CustomTopAppBarKt.INSTANCE.getDefaultActions();
                }
            }
            $composer.a0();

            if (ComposerKt.H()) {
                ComposerKt.R(-956998927, $dirty, -1, "com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar (CustomTopAppBar.kt:33)");
            }

            Modifier surfaceModifier = SizeKt.i(modifier, Dp.g((float)56));
            // These final copies let the content lambda capture the values after defaults were
            // applied, not the raw arguments.
            final Modifier barModifier = modifier;
            final Function0 onNavigation = navigationAction;
            final String barTitle = title;
            final long barContentColor = contentColor;
            final Function3 barActions = actions;
            ComposableLambda contentLambda = ComposableLambdaKt.e(1373799798, true, new Function2() {
                @Composable
                @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
                public final void invoke(Composer $composer, int it) {
                    // The row body is skipped only when (it & 3) equals 2 and e() returns true.
                    // The row's modifier is a fresh Modifier passed with 56 through SizeKt.i;
                    // the caller's modifier is applied only to the surface.
                    if ((it & 3) != 2 || !$composer.e()) {
                        if (ComposerKt.H()) {
                            ComposerKt.R(1373799798, it, -1, "com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar.<anonymous> (CustomTopAppBar.kt:40)");
                        }

                        Modifier.Companion companion = Modifier.Companion_2;
                        Modifier rowModifier = SizeKt.i(companion, Dp.g((float)56));
                        Alignment.Vertical vertical = Alignment.Companion_2.q();
                        MeasurePolicy measurePolicy = RowKt.e(Arrangement.INSTANCE.w(), vertical, $composer, 48);
                        int compositeKeyHash = Long.hashCode(ComposablesKt.l($composer, 0));
                        CompositionLocalMap localMap = $composer.l();
                        Modifier materializedModifier = ComposedModifierKt.n($composer, rowModifier);
                        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion_2;
                        Function0<ComposeUiNode> nodeFactory = nodeCompanion.b();
                        if ($composer.T() == null) {
                            ComposablesKt.r();
                        }

                        $composer.r();
                        if ($composer.Q()) {
                            $composer.r0(nodeFactory);
                        } else {
                            $composer.m();
                        }

                        Composer updater = Updater.d($composer);
                        Updater.o(updater, measurePolicy, nodeCompanion.f());
                        Updater.o(updater, localMap, nodeCompanion.h());
                        Updater.i(updater, compositeKeyHash, nodeCompanion.c());
                        Updater.l(updater, nodeCompanion.a());
                        Updater.o(updater, materializedModifier, nodeCompanion.g());
                        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                        // With a navigation action, the row starts with an IconButtonKt.D call
                        // whose content is CustomTopAppBarKt$CustomTopAppBar$1$1$2 holding
                        // barContentColor. Without one, SpacerKt.a calls with 19 and with
                        // RowScope.q(…, 1.0F, …) take its place.
                        if (onNavigation != null) {
                            $composer.F(262686360);
                            $composer.F(5004770);
                            boolean actionChanged = $composer.E(onNavigation);
                            Object clickSlot = $composer.j0();
                            // The click wrapper is rebuilt when E(onNavigation) returns true or
                            // the slot holds companion.a(). It calls whichever onNavigation was
                            // captured on that pass.
                            if (actionChanged || clickSlot == Composer.Companion_2.a()) {
                                clickSlot = (Function0<Unit>) () -> {
                                    onNavigation.invoke();
                                    return Unit.INSTANCE;
                                };
                                $composer.Z(clickSlot);
                            }

                            Function0 onClick = (Function0) clickSlot;
                            $composer.B();
                            IconButtonKt.D(onClick, null, false, null, null, null,
                                    (Function2) ComposableLambdaKt.e(521057683, true,
                                    new CustomTopAppBarKt$CustomTopAppBar$1$1$2(barContentColor), $composer, 54), $composer, 1572864,
                                    62);
                            $composer.B();
                        } else {
                            $composer.F(263154057);
                            SpacerKt.a(SizeKt.B(companion, Dp.g((float)19)), $composer, 6);
                            SpacerKt.a(RowScope.q(rowScope, companion, 1.0F, false, 2, null), $composer, 0);
                            $composer.B();
                        }

                        $composer.F(562682761);
                        // The title is drawn only when non-null, in barContentColor, with
                        // TextUnitKt.m(20) and FontWeight.Companion.k(). A null title leaves only
                        // the spacers in the row.
                        if (barTitle != null) {
                            TextKt.t(barTitle, null, barContentColor, null, TextUnitKt.m(20), null, FontWeight.Companion.k(), null, 0L,
                                    null, null, 0L, 0, false, 0, 0, null, null, $composer, 1597440, 0, 262058);
                        }

                        $composer.B();
                        // After the title come a RowScope.q spacer with 1.0F, the caller's actions
                        // invoked with rowScope, and a closing spacer with 19.
                        SpacerKt.a(RowScope.q(rowScope, companion, 1.0F, false, 2, null), $composer, 0);
                        barActions.invoke(rowScope, $composer, 6);
                        SpacerKt.a(SizeKt.B(companion, Dp.g((float)19)), $composer, 6);
                        $composer.p();
                        if (ComposerKt.H()) {
                            ComposerKt.Q();
                        }
                    } else {
                        $composer.v();
                    }

                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    this.invoke((Composer) composerArg, ((Number) changedArg).intValue());
                    return Unit.INSTANCE;
                }
            }, $composer, 54);
            // These are the flags for SurfaceKt.c. Shifting by 3 moves containerColor's pair
            // (16/32) to 128/256 under mask 896, and contentColor's pair (128/256) to 1024/2048
            // under 7168. Shifting by 6 moves elevation's pair (1024/2048) to 65536/131072 under
            // 458752, and 12582912 is always OR-ed in.
            int shiftedDirty = $dirty << 3;
            SurfaceKt.c(surfaceModifier, null, containerColor, contentColor, 0.0F, elevation, null, (Function2) contentLambda, $composer,
                    shiftedDirty & 7168 | (shiftedDirty & 896 | 12582912) | $dirty << 6 & 458752, 82);
            if (ComposerKt.H()) {
                ComposerKt.Q();
            }
        }

        // The lambda captures the parameter values as they stand here, which are resolved whenever
        // the body ran. It passes changed | 1 through RecomposeScopeImplKt.a together with the
        // original defaults, which is what the bit-1 branch above relies on.
        ScopeUpdateScope scope = $composer.U();
        if (scope != null) {
            final Modifier restartModifier = modifier;
            final long restartContainerColor = containerColor;
            final long restartContentColor = contentColor;
            final float restartElevation = elevation;
            final String restartTitle = title;
            final Function0 restartNavigationAction = navigationAction;
            final Function3 restartActions = actions;
            scope.a((Function2) (new Function2<Composer, Integer, Unit>() {
                public final Unit invoke(Composer restartComposer, Integer it) {
                    CustomTopAppBar(restartModifier, restartContainerColor, restartContentColor, restartElevation, restartTitle,
                            restartNavigationAction, restartActions, restartComposer, RecomposeScopeImplKt.a(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            }));
        }

    }
}
