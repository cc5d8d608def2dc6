/*
 * Builds the KumCharter intro's "why choose" pieces in Jetpack Compose. The first is a bordered
 * card whose content comes from ComposableSingletons$IntroScreenKt. The second is a reusable
 * feature row with a 32dp icon beside a title and subtitle, set on a tinted, bordered background.
 * Both composables take the current Composer plus a changed bitmask, may skip their body when the
 * mask marks inputs as unchanged, and register a lambda that re-invokes them through an update
 * helper. Public access functions forward to the private composables, and getters expose the
 * feature colours.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.BorderStrokeKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardDefaults;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.TextKt;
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
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors;
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable;
import com.garnelor.crossbordertaxi.shared.platform.Platform_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntroScreenKt {

    /**
     * Colour constants are computed once at class load from fixed packed numbers. introBodyGray
     * has no getter and is used directly for the subtitle.
     */
    private static final long introTitleGray = ColorKt.d(4280232247L);

    private static final long introBodyGray = ColorKt.d(4281811281L);

    private static final long featureBlueBg = ColorKt.d(4293916415L);

    private static final long featureBlueBorder = ColorKt.d(4290763774L);

    private static final long featureGreenBg = ColorKt.d(4293983732L);

    private static final long featureGreenBorder = ColorKt.d(4290508752L);

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final void featureRow(String title, String subtitle, AppDrawable icon, long backgroundColor, long borderColor, Composer composer, int changed) {
        // changed holds three bits per parameter starting at bit 1: title in bits 1–3, subtitle in
        // 4–6, icon in 7–9, backgroundColor in 10–12 and borderColor in 13–15. dirty starts from
        // it and fills in any slot whose low bits the caller left at zero.
        int dirty = changed;
        Composer restartComposer = composer.S(-965630191);
        // Masks 6, 48, 384, 3072 and 24576 each select the two lower bits of one slot. When those
        // are zero, the slot gets 4 or 2 from the composer's check; for example, title gets 4 if
        // E(title) is true and 2 otherwise.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.E(title) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= restartComposer.E(subtitle) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            // The icon goes to L as its ordinal int rather than as the enum value.
            dirty |= restartComposer.L(icon.ordinal()) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= restartComposer.M(backgroundColor) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= restartComposer.M(borderColor) ? 16384 : 8192;
        }
        // 9363 keeps bit 0 and the value-2 bit of each of the five slots. The result equals 9362
        // only when every slot's value-2 bit is set and bit 0 is clear, and only then, if e() is
        // also true, is v() called in place of the layout.
        if ((dirty & 9363) == 9362 && restartComposer.e()) {
            restartComposer.v();
        } else {
            // ComposerKt.R and the matching ComposerKt.Q at the end run only when H() is true, and
            // R receives the same key that was passed to S.
            if (ComposerKt.H()) {
                ComposerKt.R(-965630191, dirty, -1, "com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro.KumcharterFeatureRow (IntroScreen.kt:340)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier fillWidth = SizeKt.h(modifierCompanion, 0.0f, 1, null);
            // The same 8dp radius shapes both the background and the 1dp border, so the outline
            // follows the fill.
            float cornerRadius = 8;
            Modifier framed = BorderKt.i(BackgroundKt.c(fillWidth, backgroundColor, RoundedCornerShapeKt.h(Dp.g(cornerRadius))), Dp.g(1), borderColor, RoundedCornerShapeKt.h(Dp.g(cornerRadius)));
            // 12dp serves both as the inner padding and as the gap between the icon and the text
            // column.
            float spacing = 12;
            Modifier rowModifier = PaddingKt.r(framed, Dp.g(spacing));
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.HorizontalOrVertical rowArrangement = arrangement.G(Dp.g(spacing));
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy rowPolicy = RowKt.e(rowArrangement, alignment.w(), restartComposer, 54);
            int rowHash = Long.hashCode(ComposablesKt.l(restartComposer, 0));
            CompositionLocalMap rowLocals = restartComposer.l();
            Modifier rowMaterialized = ComposedModifierKt.n(restartComposer, rowModifier);
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0<ComposeUiNode> rowFactory = uiNode.b();
            // Row node setup: when restartComposer.Q() is true, a node is made from rowFactory via
            // r0; otherwise m() is called. The policy, locals, hash and materialized modifier are
            // then written through the Updater, and the column below repeats the same pattern.
            if (restartComposer.T() == null) {
                ComposablesKt.r();
            }
            restartComposer.r();
            if (restartComposer.Q()) {
                restartComposer.r0(rowFactory);
            } else {
                restartComposer.m();
            }
            Composer rowUpdater = Updater.d(restartComposer);
            Updater.o(rowUpdater, rowPolicy, uiNode.f());
            Updater.o(rowUpdater, rowLocals, uiNode.h());
            Updater.i(rowUpdater, rowHash, uiNode.c());
            Updater.l(rowUpdater, uiNode.a());
            Updater.o(rowUpdater, rowMaterialized, uiNode.g());
            RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
            // (dirty >> 6) & 14 moves the icon's slot from bits 7–9 down to bits 1–3, the
            // first-parameter slot of painterFor's mask.
            ImageKt.d(Platform_androidKt.painterFor(icon, restartComposer, (dirty >> 6) & 14), null, SizeKt.w(modifierCompanion, Dp.g(32)), null, null, 0.0f, null, restartComposer, Painter.$stable | 432, 120);
            MeasurePolicy columnPolicy = ColumnKt.b(arrangement.y(), alignment.u(), restartComposer, 0);
            int columnHash = Long.hashCode(ComposablesKt.l(restartComposer, 0));
            CompositionLocalMap columnLocals = restartComposer.l();
            Modifier columnMaterialized = ComposedModifierKt.n(restartComposer, modifierCompanion);
            Function0<ComposeUiNode> columnFactory = uiNode.b();
            if (restartComposer.T() == null) {
                ComposablesKt.r();
            }
            restartComposer.r();
            if (restartComposer.Q()) {
                restartComposer.r0(columnFactory);
            } else {
                restartComposer.m();
            }
            Composer columnUpdater = Updater.d(restartComposer);
            Updater.o(columnUpdater, columnPolicy, uiNode.f());
            Updater.o(columnUpdater, columnLocals, uiNode.h());
            Updater.i(columnUpdater, columnHash, uiNode.c());
            Updater.l(columnUpdater, uiNode.a());
            Updater.o(columnUpdater, columnMaterialized, uiNode.g());
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            // (dirty & 14) forwards title's slot unchanged as the first-parameter bits of the text
            // call. The subtitle call below shifts right by 3 to do the same for subtitle.
            TextKt.t(title, null, KumCharterAppColors.INSTANCE.getBrandSecondary(), null, TextUnitKt.m(14), null, FontWeight.Companion.c(), null, 0L, null, null, TextUnitKt.m(20), 0, false, 0, 0, null, null, restartComposer, (dirty & 14) | 1597440, 48, 260010);
            TextKt.t(subtitle, PaddingKt.v(modifierCompanion, 0.0f, Dp.g(4), 0.0f, 0.0f, 13, null), introBodyGray, null, TextUnitKt.m(12), null, FontWeight.Companion.m(), null, 0L, null, null, TextUnitKt.m(16), 0, false, 0, 0, null, null, restartComposer, ((dirty >> 3) & 14) | 1597872, 48, 260008);
            // One p() per r() above, closing the column first and then the row.
            restartComposer.p();
            restartComposer.p();
            if (ComposerKt.H()) {
                ComposerKt.Q();
            }
        }
        // Reached on both the skip path and the compose path, so a restart lambda is registered
        // whenever U() returns a scope. The lambda captures all arguments and the original changed
        // value.
        ScopeUpdateScope scope = restartComposer.U();
        if (scope != null) {
            scope.a((nextComposer, force) -> updateFeatureRow(title, subtitle, icon, backgroundColor, borderColor, changed, nextComposer, (int) force));
        }
    }

    private static final Unit updateFeatureRow(String title, String subtitle, AppDrawable icon, long backgroundColor, long borderColor, int changed, Composer composer, int force) {
        // Re-enters featureRow with the captured arguments, and with changed with bit 0 set,
        // passed through RecomposeScopeImplKt.a.
        featureRow(title, subtitle, icon, backgroundColor, borderColor, composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final void whyChooseSection(Composer composer, final int changed) {
        Composer restartComposer = composer.S(-1317689852);
        // With no parameters, any non-zero changed or a false e() runs the body; otherwise v() is
        // called and the card is not built.
        if (changed != 0 || !restartComposer.e()) {
            if (ComposerKt.H()) {
                ComposerKt.R(-1317689852, changed, -1, "com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro.KumcharterWhyChooseSection (IntroScreen.kt:293)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // The card is full width with 15dp horizontal padding, 8dp corners and a 1dp border in
            // KumCharterAppColors gray5. Its inner content is the singleton column lambda, not
            // built here.
            Modifier cardModifier = PaddingKt.t(SizeKt.h(companion, 0.0f, 1, null), Dp.g(15), 0.0f, 2, null);
            RoundedCornerShape cardShape = RoundedCornerShapeKt.h(Dp.g(8));
            CardDefaults cardDefaults = CardDefaults.INSTANCE;
            CardColors cardColors = cardDefaults.b(Color.Companion.w(), 0L, 0L, 0L, restartComposer, (CardDefaults.$stable << 12) | 6, 14);
            BorderStroke borderStroke = BorderStrokeKt.a(Dp.g(1), KumCharterAppColors.INSTANCE.getGray5());
            ComposableSingletons$IntroScreenKt singletons = ComposableSingletons$IntroScreenKt.INSTANCE;
            CardKt.g(cardModifier, cardShape, cardColors, cardDefaults.c(Dp.g(1), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, restartComposer, (CardDefaults.$stable << 18) | 6, 62), borderStroke, singletons.getColumnLambda(), restartComposer, 221190, 0);
            if (ComposerKt.H()) {
                ComposerKt.Q();
            }
        } else {
            restartComposer.v();
        }
        ScopeUpdateScope scope = restartComposer.U();
        if (scope != null) {
            scope.a((nextComposer, force) -> updateWhyChooseSection(changed, nextComposer, (int) force));
        }
    }

    private static final Unit updateWhyChooseSection(int changed, Composer composer, int force) {
        whyChooseSection(composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Public forwarders with identical arguments, letting code outside this class reach the
     * private composables.
     */
    public static final void accessFeatureRow(String title, String subtitle, AppDrawable icon, long backgroundColor, long borderColor, Composer composer, int changed) {
        featureRow(title, subtitle, icon, backgroundColor, borderColor, composer, changed);
    }

    public static final void accessWhyChooseSection(Composer composer, int changed) {
        whyChooseSection(composer, changed);
    }

    /**
     * Getters return the stored colour longs; the blue and green pairs let callers tint a feature
     * row's background and border.
     */
    public static final long getIntroTitleGray() {
        return introTitleGray;
    }

    public static final long getFeatureBlueBg() {
        return featureBlueBg;
    }

    public static final long getFeatureBlueBorder() {
        return featureBlueBorder;
    }

    public static final long getFeatureGreenBg() {
        return featureGreenBg;
    }

    public static final long getFeatureGreenBorder() {
        return featureGreenBorder;
    }
}
