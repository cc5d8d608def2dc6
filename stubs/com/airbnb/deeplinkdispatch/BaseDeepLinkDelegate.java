/*
 * Stand-in for the DeepLinkDispatch runtime delegate, which no registry serves (the served
 * deeplinkdispatch-base jar holds the entries and registries). dispatchFrom matches the data URI
 * of the activity's intent against the URI templates of every registered entry, then starts what
 * the entry names: a CLASS entry's activity, or what a METHOD entry's static method returns (an
 * Intent or a TaskStackBuilder). The extras carry the intent's own extras, the template's
 * placeholders and the URI's query parameters by name, DeepLink.URI (the URI string) and
 * DeepLink.IS_DEEP_LINK (true).
 */
package com.airbnb.deeplinkdispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseDeepLinkDelegate {

    private static final String TAG = "DeepLinkDelegate";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]+)\\}");

    private final List<? extends BaseRegistry> registries;
    private final Map<String, String> configurablePathSegmentReplacements;

    public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries) {
        this(registries, Collections.<String, String>emptyMap());
    }

    /** Configurable path segments, written {@code <key>} in a template, are replaced from the map. */
    public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries,
                                Map<String, String> configurablePathSegmentReplacements) {
        this.registries = registries;
        this.configurablePathSegmentReplacements = configurablePathSegmentReplacements;
    }

    /** Returns whether the URI matched an entry and its target was started. */
    public boolean dispatchFrom(Activity activity) {
        Intent source = activity.getIntent();
        Uri uri = source != null ? source.getData() : null;
        if (uri == null) {
            Log.w(TAG, "No deep link URI in the intent");
            return false;
        }
        DeepLinkEntry best = null;
        Map<String, String> bestParams = null;
        int[] bestScore = null;
        for (BaseRegistry registry : registries) {
            for (DeepLinkEntry entry : registry.getRegisteredDeepLinks()) {
                List<Integer> score = new ArrayList<>();
                Map<String, String> params = match(entry.getUriTemplate(), uri, score);
                if (params != null) {
                    int[] s = score.stream().mapToInt(Integer::intValue).toArray();
                    if (bestScore == null || compare(s, bestScore) > 0) {
                        best = entry;
                        bestParams = params;
                        bestScore = s;
                    }
                }
            }
        }
        if (best == null) {
            Log.w(TAG, "No registered entry handles " + uri);
            return false;
        }
        Bundle extras = source.getExtras() != null ? new Bundle(source.getExtras()) : new Bundle();
        for (Map.Entry<String, String> param : bestParams.entrySet()) {
            extras.putString(param.getKey(), param.getValue());
        }
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
        extras.putString(DeepLink.URI, uri.toString());
        extras.putBoolean(DeepLink.IS_DEEP_LINK, true);
        try {
            return start(activity, best, uri, extras);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Could not open " + uri + " with " + best.getUriTemplate(), e);
            return false;
        }
    }

    private static boolean start(Activity activity, DeepLinkEntry entry, Uri uri, Bundle extras)
            throws ReflectiveOperationException {
        if (entry.getType() == DeepLinkEntry.Type.CLASS) {
            Intent intent = new Intent(activity, entry.getActivityClass());
            intent.setData(uri);
            intent.putExtras(extras);
            activity.startActivity(intent);
            return true;
        }
        Object result;
        Class<?> owner = entry.getActivityClass();
        try {
            Method method = owner.getMethod(entry.getMethod(), Context.class, Bundle.class);
            result = invoke(method, activity, extras);
        } catch (NoSuchMethodException e) {
            Method method = owner.getMethod(entry.getMethod(), Context.class);
            result = invoke(method, activity);
        }
        if (result instanceof Intent) {
            Intent intent = (Intent) result;
            addMissing(intent, uri, extras);
            activity.startActivity(intent);
            return true;
        }
        if (result instanceof TaskStackBuilder) {
            TaskStackBuilder stack = (TaskStackBuilder) result;
            if (stack.getIntentCount() == 0) {
                return false;
            }
            addMissing(stack.editIntentAt(stack.getIntentCount() - 1), uri, extras);
            stack.startActivities();
            return true;
        }
        Log.w(TAG, entry.getMethod() + " returned neither an Intent nor a TaskStackBuilder");
        return false;
    }

    private static Object invoke(Method method, Object... args) throws ReflectiveOperationException {
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw e;
        }
    }

    /** The handler's own data and extras stay; the deep link's fill what it left unset. */
    private static void addMissing(Intent intent, Uri uri, Bundle extras) {
        if (intent.getData() == null) {
            intent.setData(uri);
        }
        Bundle merged = new Bundle(extras);
        if (intent.getExtras() != null) {
            merged.putAll(intent.getExtras());
        }
        intent.replaceExtras(merged);
    }

    /**
     * The placeholders' values when the URI fits the template, else null. Scheme, host and each
     * path segment must match; a {name} stands for one non-empty piece of a segment. score gets
     * 1 for each literal segment and 0 for one with a placeholder.
     */
    private Map<String, String> match(String template, Uri uri, List<Integer> score) {
        for (Map.Entry<String, String> r : configurablePathSegmentReplacements.entrySet()) {
            template = template.replace("<" + r.getKey() + ">", r.getValue());
        }
        int schemeEnd = template.indexOf("://");
        if (schemeEnd < 0 || uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        List<String> actual = new ArrayList<>();
        parts.add(template.substring(0, schemeEnd).toLowerCase());
        actual.add(uri.getScheme().toLowerCase());
        String[] hostAndPath = template.substring(schemeEnd + 3).split("/");
        parts.add(hostAndPath[0].toLowerCase());
        actual.add(uri.getHost().toLowerCase());
        for (int i = 1; i < hostAndPath.length; i++) {
            if (!hostAndPath[i].isEmpty()) {
                parts.add(hostAndPath[i]);
            }
        }
        actual.addAll(uri.getPathSegments());
        if (parts.size() != actual.size()) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < parts.size(); i++) {
            if (!matchPart(parts.get(i), actual.get(i), params, score)) {
                return null;
            }
        }
        return params;
    }

    private static boolean matchPart(String part, String actual, Map<String, String> params, List<Integer> score) {
        Matcher placeholder = PLACEHOLDER.matcher(part);
        StringBuilder regex = new StringBuilder();
        List<String> names = new ArrayList<>();
        int last = 0;
        while (placeholder.find()) {
            regex.append(Pattern.quote(part.substring(last, placeholder.start()))).append("([^/]+)");
            names.add(placeholder.group(1));
            last = placeholder.end();
        }
        regex.append(Pattern.quote(part.substring(last)));
        Matcher m = Pattern.compile(regex.toString()).matcher(actual);
        if (!m.matches()) {
            return false;
        }
        for (int i = 0; i < names.size(); i++) {
            params.put(names.get(i), m.group(i + 1));
        }
        score.add(names.isEmpty() ? 1 : 0);
        return true;
    }

    /** At the first segment where they differ, a literal match beats a placeholder. */
    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            if (a[i] != b[i]) {
                return a[i] - b[i];
            }
        }
        return 0;
    }
}
