/*
 * Test helper for the Compose screens of the cross-border taxi and charter apps: reads the texts a
 * screen shows from the semantics tree of the activity's Compose view, and clicks the node that
 * shows a given text (or its nearest clickable ancestor) through its click action, as a user's
 * tap would.
 */
package com.garnelor.crossbordertaxi.testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ComposeScreen {

    private ComposeScreen() {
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

    /** Clicks the first node showing exactly this text, or its nearest clickable ancestor. */
    public static boolean click(Activity activity, String text) {
        SemanticsNode root = root(activity);
        return root != null && click(root, text, new ArrayList<>());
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
        if (config.contains(SemanticsProperties.INSTANCE.getEditableText())) {
            out.add(config.get(SemanticsProperties.INSTANCE.getEditableText()).getText());
        }
        return out;
    }

    private static SemanticsNode root(Activity activity) {
        ViewRootForTest view = find(activity.getWindow().getDecorView());
        return view == null ? null : view.getSemanticsOwner().getUnmergedRootSemanticsNode();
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
