/*
 * Test helper for the Compose screens of the cross-border taxi and charter apps: reads the texts a
 * screen shows from the semantics tree of the activity's Compose view, and clicks the node that
 * shows a given text or content description (or its nearest clickable ancestor) through its click
 * action, as a user's tap would, scrolling lists down to it as a swipe would; types into the n-th
 * text field through its set-text action, as the keyboard would; ticks the first checkbox. The content is measured and laid out
 * first, as a frame would. A dialog the screen shows stands in front of it. close() ends a test's screens: Compose's UI dispatcher lives for the whole process and keeps the main thread's
 * Choreographer of the first test, so a frame it asked for and never got (Robolectric clears the
 * looper between tests) would stall every later screen; it also disposes the screen models Voyager
 * keeps per process, so a later test's screens do not show an earlier test's data. The start every test of these apps makes:
 * the rule that stops the library's Koin container before a test and closes its screens after it
 * (or the library started afresh for tests of its own classes),
 * the traveller the apps keep as signed in, and the screen that MyDeepLinkActivity starts for a link.
 */
package com.garnelor.crossbordertaxi.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.AbstractComposeView;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.ScrollAxisRange;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import cafe.adriel.voyager.core.model.ScreenModel;
import cafe.adriel.voyager.core.model.ScreenModelStore;

import com.garnelor.crossbordertaxi.utils.LibInitializer;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.jvm.functions.Function0;

public final class ComposeScreen {

    private ComposeScreen() {
    }

    /**
     * A test's rule: the library keeps one Koin container per process and the activity starts it
     * for each test's application, so the one of an earlier test is stopped first; the test's
     * screens are closed after it.
     */
    public static TestRule screens() {
        return new ExternalResource() {
            @Override
            protected void before() {
                GlobalContext.INSTANCE.stopKoin();
                wakeComposeDispatcher();
            }

            @Override
            protected void after() {
                close();
            }
        };
    }

    /**
     * Compose runs frames and state changes on one dispatcher per JVM, which posts its callback to
     * the main looper only while none is pending. One posted as an earlier test ended was dropped
     * with that test's looper, and the screens of every later test would stay as first drawn.
     */
    private static void wakeComposeDispatcher() {
        Object dispatcher = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        try {
            for (String pending : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
                Field flag = AndroidUiDispatcher.class.getDeclaredField(pending);
                flag.setAccessible(true);
                flag.setBoolean(dispatcher, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the taxi library for this test's application, as the app's start does, once the one of an earlier test is stopped. */
    public static void startLibrary() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.INSTANCE.stopKoin();
        LibInitializer.INSTANCE.initialize(app, app.getString(com.garnelor.manjago.R.string.server_url));
    }

    /** Keeps this traveller as the apps' signed-in user, as their sign-up does. */
    public static void saveUser(String name, String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("permanent_user_name", name)
                .putString("permanent_user_phone", phone)
                .commit();
    }

    /** The intent for this screen that MyDeepLinkActivity starts for the app's internal link (path and query). */
    public static Intent internalLink(String link, Class<? extends Activity> screen) {
        return startedFor(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/internal/" + link)), screen);
    }

    /** The intent for this screen that MyDeepLinkActivity starts when the system hands it the link. */
    public static Intent startedFor(Intent link, Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MyDeepLinkActivity.class, new Intent(link).setClass(app, MyDeepLinkActivity.class)).setup();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("the link opened no " + screen.getSimpleName());
    }

    /** The texts the screen shows, one a line. */
    public static String shown(Activity activity) {
        return String.join("\n", texts(activity));
    }

    /** Clicks the text and lets the app run; fails when the screen shows no such text. */
    public static void tap(Activity activity, String text) {
        assertTrue(text + " not in:\n" + shown(activity), click(activity, text));
        AppRunner.settle(1500);
    }

    /** Disposes the Compose content of every activity still alive and runs the frames it asked for. */
    public static void close() {
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                dispose(activity.getWindow().getDecorView());
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Voyager keeps the screens' models in one store per process; the app's activity, once
        // destroyed, has them disposed, so the next test's screens load their own data afresh.
        for (ScreenModel model : ScreenModelStore.INSTANCE.getScreenModels().values()) {
            model.onDispose();
        }
        ScreenModelStore.INSTANCE.getScreenModels().clear();
    }

    private static void dispose(View view) {
        if (view instanceof AbstractComposeView) {
            ((AbstractComposeView) view).disposeComposition();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispose(group.getChildAt(i));
            }
        }
    }

    /** Lets the app run until the screen shows this text or the time is up; true once it shows. */
    public static boolean await(Activity activity, String text, long millis) {
        AppRunner.settleUntil(() -> shown(activity).contains(text), millis);
        return shown(activity).contains(text);
    }

    /** The texts of the activity's Compose content, in tree order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        SemanticsNode root = root(activity);
        if (root != null) {
            collect(root, out);
        }
        return out;
    }

    /**
     * Clicks the first node showing exactly this text, or its nearest clickable ancestor, after
     * scrolling it into view.
     */
    public static boolean click(Activity activity, String text) {
        scrollTo(activity, text);
        SemanticsNode root = root(activity);
        return root != null && click(root, text, new ArrayList<>());
    }

    /**
     * Scrolls the first vertical list that can go further down by half its height at a time, as a
     * user's swipe would, until the screen shows this text; true once it shows.
     */
    public static boolean scrollTo(Activity activity, String text) {
        for (int step = 0; step < 30; step++) {
            SemanticsNode root = root(activity);
            if (root == null) {
                return false;
            }
            List<String> shown = new ArrayList<>();
            collect(root, shown);
            if (String.join("\n", shown).contains(text)) {
                return true;
            }
            SemanticsNode list = scrollable(root);
            if (list == null) {
                return false;
            }
            list.getConfig().get(SemanticsActions.INSTANCE.getScrollBy()).getAction()
                    .invoke(0f, list.getBoundsInRoot().getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return false;
    }

    private static SemanticsNode scrollable(SemanticsNode node) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsActions.INSTANCE.getScrollBy())
                && config.contains(SemanticsProperties.INSTANCE.getVerticalScrollAxisRange())) {
            ScrollAxisRange range = config.get(SemanticsProperties.INSTANCE.getVerticalScrollAxisRange());
            if (range.getValue().invoke() < range.getMaxValue().invoke()) {
                return node;
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = scrollable(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean click(SemanticsNode node, String text, List<SemanticsNode> path) {
        path.add(node);
        if (textsOf(node).contains(text)) {
            for (int i = path.size() - 1; i >= 0; i--) {
                SemanticsConfiguration config = path.get(i).getConfig();
                if (config.contains(SemanticsActions.INSTANCE.getOnClick())) {
                    AccessibilityAction<Function0<Boolean>> action = config.get(SemanticsActions.INSTANCE.getOnClick());
                    if (action.getAction() != null) {
                        action.getAction().invoke();
                        return true;
                    }
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            if (click(child, text, path)) {
                return true;
            }
        }
        path.remove(path.size() - 1);
        return false;
    }

    /** Types the text into the index-th editable field of the screen (in tree order); true if it is there. */
    public static boolean type(Activity activity, int index, String text) {
        List<SemanticsNode> fields = new ArrayList<>();
        SemanticsNode root = root(activity);
        if (root != null) {
            editable(root, fields);
        }
        if (index >= fields.size()) {
            return false;
        }
        fields.get(index).getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString(text, new ArrayList<>(), new ArrayList<>()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return true;
    }

    /** Clicks the screen's first checkbox (in tree order); true if there is one. */
    public static boolean tick(Activity activity) {
        SemanticsNode root = root(activity);
        return root != null && tick(root);
    }

    private static boolean tick(SemanticsNode node) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsProperties.INSTANCE.getToggleableState())
                && config.contains(SemanticsActions.INSTANCE.getOnClick())) {
            config.get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (tick(child)) {
                return true;
            }
        }
        return false;
    }

    private static void editable(SemanticsNode node, List<SemanticsNode> out) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
            out.add(node);
        }
        for (SemanticsNode child : node.getChildren()) {
            editable(child, out);
        }
    }

    private static void collect(SemanticsNode node, List<String> out) {
        out.addAll(textsOf(node));
        for (SemanticsNode child : node.getChildren()) {
            collect(child, out);
        }
    }

    private static List<String> textsOf(SemanticsNode node) {
        List<String> out = new ArrayList<>();
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : config.get(SemanticsProperties.INSTANCE.getText())) {
                out.add(text.getText());
            }
        }
        if (config.contains(SemanticsProperties.INSTANCE.getContentDescription())) {
            out.addAll(config.get(SemanticsProperties.INSTANCE.getContentDescription()));
        }
        if (config.contains(SemanticsProperties.INSTANCE.getEditableText())) {
            out.add(config.get(SemanticsProperties.INSTANCE.getEditableText()).getText());
        }
        return out;
    }

    private static SemanticsNode root(Activity activity) {
        // A dialog the screen shows (a Compose Dialog has a window of its own) is in front.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewRootForTest view = dialog != null && dialog.isShowing() && dialog.getWindow() != null
                ? find(dialog.getWindow().getDecorView()) : null;
        if (view == null) {
            view = find(activity.getWindow().getDecorView());
        }
        if (view == null) {
            return null;
        }
        // Compose lays out on a draw pass, which Robolectric does not make; lazy lists compose
        // their items only when laid out.
        view.measureAndLayoutForTest();
        return view.getSemanticsOwner().getUnmergedRootSemanticsNode();
    }

    private static ViewRootForTest find(View view) {
        if (view instanceof ViewRootForTest) {
            return (ViewRootForTest) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewRootForTest found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
