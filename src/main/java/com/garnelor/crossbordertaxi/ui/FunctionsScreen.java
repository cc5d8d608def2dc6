/*
 * Builds the Compose UI for a Voyager screen. Content looks up the navigator and passes
 * ScaffoldKt.f two lambdas: a top-bar lambda that captures the navigator, and a prebuilt lambda
 * from ComposableSingletons$FunctionsScreenKt. It then registers a callback that runs Content
 * again. The top-bar lambda stores its back handler on the composer and reuses it until
 * composer.l0 returns true for the navigator, so CustomTopAppBar keeps getting the same Function0
 * instance across runs.
 */
package com.garnelor.crossbordertaxi.ui;

import androidx.compose.material3.ScaffoldKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.StabilityInferred;

import cafe.adriel.voyager.core.screen.Screen;
import cafe.adriel.voyager.navigator.Navigator;
import cafe.adriel.voyager.navigator.NavigatorKt;

import com.garnelor.crossbordertaxi.shared.platform.Platform_androidKt;
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBarKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Screen with a top bar titled "Functions". Back pops the navigator, or closes the
 * activity when only one screen is left.
 */
@StabilityInferred(parameters = 1)
public final class FunctionsScreen implements Screen {
	public static final int $stable = 0;

	@Override
	@Composable
	@ComposableTarget(applier = "androidx.compose.ui.UiComposable")
	public void Content(@Nullable Composer composer, int changed) {
		Composer restartComposer = composer.S(94790769);
		// The body runs when bit 0 of changed is set or restartComposer.e() returns false;
		// otherwise only v() is called. The rerun callback further down is registered in both
		// cases.
		if ((changed & 1) != 0 || !restartComposer.e()) {
			if (ComposerKt.H()) {
				ComposerKt.R(94790769, changed, -1, "com.garnelor.crossbordertaxi.ui.FunctionsScreen.Content (FunctionsScreen.kt:35)");
			}
			// The navigator is read once per run and captured by the top-bar lambda, so a cached
			// back handler acts on the navigator from the run that built it.
			Navigator navigator = NavigatorKt.e(NavigatorKt.f(), restartComposer, 0);
			ScaffoldKt.f(null, ComposableLambdaKt.e(-1693034707, true, new Function2<Composer, Integer, Unit>() {
				// Pops when the list from navigator.a() holds more than one screen; otherwise it
				// calls closeActivity. A null navigator or a null list counts as size 0. Example:
				// a list of two screens gives size 2 and pops; a single screen gives 1 and closes
				// the activity.
				private Unit onBackPressed(Navigator navigator) {
					int size;
					if (navigator != null) {
						List<Screen> list = navigator.a();
						if (list != null) {
							size = list.size();
						} else {
							size = 0;
						}
					} else {
						size = 0;
					}
					if (size > 1) {
						if (navigator != null) {
							navigator.pop();
						}
					} else {
						Platform_androidKt.closeActivity();
					}
					return Unit.INSTANCE;
				}

				@Composable
				@ComposableTarget(applier = "androidx.compose.ui.UiComposable")
				public final void content(Composer composer, int changed) {
					if ((changed & 3) != 2 || !composer.e()) {
						if (ComposerKt.H()) {
							ComposerKt.R(-1693034707, changed, -1, "com.garnelor.crossbordertaxi.ui.FunctionsScreen.Content.<anonymous> (FunctionsScreen.kt:39)");
						}
						composer.F(5004770);
						boolean navigatorChanged = composer.l0(navigator);
						Object onBack = composer.j0();
						// A new callback is built only when composer.l0(navigator) returns true or
						// the stored slot equals Composer.Companion.a(); otherwise the earlier
						// Function0 is reused. F(5004770) and B() bracket this lookup and must
						// stay paired.
						if (navigatorChanged || onBack == Composer.Companion.a()) {
							onBack = (Function0<Unit>) () -> onBackPressed(navigator);
							composer.Z(onBack);
						}
						Function0 onBackFunction = (Function0) onBack;
						composer.B();
						CustomTopAppBarKt.CustomTopAppBar(null, 0L, 0L, 0.0f, "Functions", onBackFunction, null, composer, 24576, 79);
						if (ComposerKt.H()) {
							ComposerKt.Q();
						}
					} else {
						composer.v();
					}
				}

				@Override
				public Unit invoke(Composer composer, Integer changed) {
					content(composer, changed);
					return Unit.INSTANCE;
				}
			}, restartComposer, 54), (Function2<? super Composer, ? super Integer, Unit>) null, (Function2<? super Composer, ? super Integer, Unit>) null, (Function2<? super Composer, ? super Integer, Unit>) null, 0, 0L, 0L, null, ComposableSingletons$FunctionsScreenKt.INSTANCE.getLambda$2030601067$shared_release(), restartComposer, 805306416, 509);
			if (ComposerKt.H()) {
				ComposerKt.Q();
			}
		} else {
			restartComposer.v();
		}
		ScopeUpdateScope scope = restartComposer.U();
		if (scope != null) {
			scope.a((Function2<? super Composer, ? super Integer, Unit>) new Function2<Composer, Integer, Unit>() {
				@Override
				public Unit invoke(@Nullable Composer composer, Integer scopeChanged) {
					FunctionsScreen.this.Content(composer, RecomposeScopeImplKt.a(changed | 1));
					return Unit.INSTANCE;
				}
			});
		}
	}

	@Override
	@NotNull
	public String getKey() {
		return Screen.DefaultImpls.a(this);
	}
}
