/*
 * Writes a set description of opening web pages inside the app to the log, one LoggerKt.log call
 * per line and always under the tag "InAppWebView". showInAppWebViewImplementation is the entry
 * point and runs four private sections in a set order: features, usage examples, platform
 * differences, then benefits. showDependencies and showImplementationDetails are public but
 * outside that sequence, so a caller who wants them must call them separately. The class has no
 * state beyond one constant, so its methods can be called in any order and any number of times and
 * always log the same text.
 */
package com.garnelor.crossbordertaxi.shared.ui.components;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

/**
 * Holds no instance fields, so every instance is interchangeable and a fresh one per call logs
 * identical text.
 */
@StabilityInferred(parameters = 1)
public final class InAppWebViewExample {
    /**
     * Never read inside this class; nothing that is logged depends on it.
     */
    public static final int $stable = 0;

    /**
     * The order of the four calls is the order of the output, so reordering them reorders the
     * printed report. No section returns a value or passes data to the next one.
     */
    public final void showInAppWebViewImplementation() {
        LoggerKt.log("InAppWebView", "=== In-App WebView Implementation ===");
        LoggerKt.log("InAppWebView", "");
        showFeatures();
        showUsageExamples();
        showPlatformDifferences();
        showBenefits();
    }

    /**
     * Lists capabilities per platform as plain text. These strings are not checked against any
     * platform code, so editing them changes only what is logged, never how pages open.
     */
    private final void showFeatures() {
        LoggerKt.log("InAppWebView", "=== Features ===");
        LoggerKt.log("InAppWebView", "ANDROID (Custom Tabs):");
        LoggerKt.log("InAppWebView", "  ✅ Uses androidx.browser:browser");
        LoggerKt.log("InAppWebView", "  ✅ Chrome Custom Tabs integration");
        LoggerKt.log("InAppWebView", "  ✅ Custom toolbar color");
        LoggerKt.log("InAppWebView", "  ✅ Smooth animations");
        LoggerKt.log("InAppWebView", "  ✅ Fallback to external browser");
        LoggerKt.log("InAppWebView", "");
        LoggerKt.log("InAppWebView", "iOS (WKWebView):");
        LoggerKt.log("InAppWebView", "  ✅ Native WKWebView");
        LoggerKt.log("InAppWebView", "  ✅ Modal presentation");
        LoggerKt.log("InAppWebView", "  ✅ Navigation controller");
        LoggerKt.log("InAppWebView", "  ✅ Close button");
        LoggerKt.log("InAppWebView", "  ✅ Fallback to external browser");
        LoggerKt.log("InAppWebView", "");
    }

    /**
     * Each snippet is split over several log calls, with its indentation kept inside each string.
     * The quoted URLs and arguments are message text, not calls, so nothing here is executed or
     * validated.
     */
    private final void showUsageExamples() {
        LoggerKt.log("InAppWebView", "=== Usage Examples ===");
        LoggerKt.log("InAppWebView", "1. DIRECT PLATFORM CALL:");
        LoggerKt.log("InAppWebView", "  import com.sampleco.crossbordertaxi.platform.openUrlInApp");
        LoggerKt.log("InAppWebView", "  openUrlInApp(\"https://example.com\")");
        LoggerKt.log("InAppWebView", "");
        LoggerKt.log("InAppWebView", "2. COMPOSABLE WEBVIEW:");
        LoggerKt.log("InAppWebView", "  InAppWebView(");
        LoggerKt.log("InAppWebView", "      url = \"https://example.com\",");
        LoggerKt.log("InAppWebView", "      title = \"Example Website\"");
        LoggerKt.log("InAppWebView", "  )");
        LoggerKt.log("InAppWebView", "");
        LoggerKt.log("InAppWebView", "3. WEB LINK BUTTON:");
        LoggerKt.log("InAppWebView", "  WebLinkButton(");
        LoggerKt.log("InAppWebView", "      url = \"https://example.com\",");
        LoggerKt.log("InAppWebView", "      text = \"Visit Website\"");
        LoggerKt.log("InAppWebView", "  )");
        LoggerKt.log("InAppWebView", "");
        LoggerKt.log("InAppWebView", "4. TEXT LINK:");
        LoggerKt.log("InAppWebView", "  WebTextLink(");
        LoggerKt.log("InAppWebView", "      url = \"https://example.com\",");
        LoggerKt.log("InAppWebView", "      text = \"Click here to visit\"");
        LoggerKt.log("InAppWebView", "  )");
        LoggerKt.log("InAppWebView", "");
    }

    /**
     * The bullets follow the same steps, in the same order, as the fragments in
     * showImplementationDetails: builder, toolbar colour and animations on Android, then
     * configuration, controller and navigation controller on iOS. Keep the two methods in step
     * when editing either one.
     */
    private final void showPlatformDifferences() {
        LoggerKt.log("InAppWebView", "=== Platform Differences ===");
        LoggerKt.log("InAppWebView", "ANDROID IMPLEMENTATION:");
        LoggerKt.log("InAppWebView", "  • Uses CustomTabsIntent.Builder()");
        LoggerKt.log("InAppWebView", "  • Sets toolbar color to app primary color");
        LoggerKt.log("InAppWebView", "  • Includes slide animations");
        LoggerKt.log("InAppWebView", "  • Checks for Chrome availability");
        LoggerKt.log("InAppWebView", "  • Falls back to external browser if Chrome unavailable");
        LoggerKt.log("InAppWebView", "");
        LoggerKt.log("InAppWebView", "iOS IMPLEMENTATION:");
        LoggerKt.log("InAppWebView", "  • Uses WKWebView with WKWebViewConfiguration");
        LoggerKt.log("InAppWebView", "  • Creates UIViewController to hold webview");
        LoggerKt.log("InAppWebView", "  • Wraps in UINavigationController");
        LoggerKt.log("InAppWebView", "  • Adds Done button for closing");
        LoggerKt.log("InAppWebView", "  • Presents modally");
        LoggerKt.log("InAppWebView", "");
    }

    /**
     * Logs three groups under one heading; each group is a label line followed by its items. The
     * section closes with the same final call that ends every other section.
     */
    private final void showBenefits() {
        LoggerKt.log("InAppWebView", "=== Benefits ===");
        LoggerKt.log("InAppWebView", "USER EXPERIENCE:");
        LoggerKt.log("InAppWebView", "  ✅ Stays within app context");
        LoggerKt.log("InAppWebView", "  ✅ Faster loading (Chrome Custom Tabs)");
        LoggerKt.log("InAppWebView", "  ✅ Consistent UI with app theme");
        LoggerKt.log("InAppWebView", "  ✅ Easy to close and return to app");
        LoggerKt.log("InAppWebView", "  ✅ Better security (in-app context)");
        LoggerKt.log("InAppWebView", "");
        LoggerKt.log("InAppWebView", "DEVELOPER BENEFITS:");
        LoggerKt.log("InAppWebView", "  ✅ Cross-platform implementation");
        LoggerKt.log("InAppWebView", "  ✅ Fallback mechanisms");
        LoggerKt.log("InAppWebView", "  ✅ Easy to integrate");
        LoggerKt.log("InAppWebView", "  ✅ Customizable appearance");
        LoggerKt.log("InAppWebView", "  ✅ Error handling");
        LoggerKt.log("InAppWebView", "");
        LoggerKt.log("InAppWebView", "BUSINESS BENEFITS:");
        LoggerKt.log("InAppWebView", "  ✅ Higher user engagement");
        LoggerKt.log("InAppWebView", "  ✅ Reduced app abandonment");
        LoggerKt.log("InAppWebView", "  ✅ Better conversion rates");
        LoggerKt.log("InAppWebView", "  ✅ Professional appearance");
        LoggerKt.log("InAppWebView", "");
    }

    /**
     * Not called by showInAppWebViewImplementation, so its section appears only when it is invoked
     * directly. Logs the Gradle dependency line for Android and notes for iOS and common code.
     */
    public final void showDependencies() {
        LoggerKt.log("InAppWebView", "=== Dependencies ===");
        LoggerKt.log("InAppWebView", "ANDROID (build.gradle.kts):");
        LoggerKt.log("InAppWebView", "  implementation(\"androidx.browser:browser:1.5.0\")");
        LoggerKt.log("InAppWebView", "");
        LoggerKt.log("InAppWebView", "iOS:");
        LoggerKt.log("InAppWebView", "  • No additional dependencies needed");
        LoggerKt.log("InAppWebView", "  • Uses native WebKit framework");
        LoggerKt.log("InAppWebView", "");
        LoggerKt.log("InAppWebView", "COMMON:");
        LoggerKt.log("InAppWebView", "  • No additional dependencies in commonMain");
        LoggerKt.log("InAppWebView", "  • Uses existing platform abstractions");
        LoggerKt.log("InAppWebView", "");
    }

    /**
     * Also outside the main walkthrough. Logs the Android builder chain and the iOS view setup as
     * code fragments, one fragment per log entry, so each snippet reads as consecutive lines.
     */
    public final void showImplementationDetails() {
        LoggerKt.log("InAppWebView", "=== Implementation Details ===");
        LoggerKt.log("InAppWebView", "ANDROID CUSTOM TABS:");
        LoggerKt.log("InAppWebView", "  val customTabsIntent = CustomTabsIntent.Builder()");
        LoggerKt.log("InAppWebView", "      .setToolbarColor(ContextCompat.getColor(context, R.color.primary))");
        LoggerKt.log("InAppWebView", "      .setShowTitle(true)");
        LoggerKt.log("InAppWebView", "      .setStartAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)");
        LoggerKt.log("InAppWebView", "      .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)");
        LoggerKt.log("InAppWebView", "      .build()");
        LoggerKt.log("InAppWebView", "");
        LoggerKt.log("InAppWebView", "iOS WKWEBVIEW:");
        LoggerKt.log("InAppWebView", "  val configuration = WKWebViewConfiguration()");
        LoggerKt.log("InAppWebView", "  val webView = WKWebView(frame = CGRectZero, configuration = configuration)");
        LoggerKt.log("InAppWebView", "  val webViewController = UIViewController()");
        LoggerKt.log("InAppWebView", "  webViewController.view = webView");
        LoggerKt.log("InAppWebView", "  val navController = UINavigationController(webViewController)");
        LoggerKt.log("InAppWebView", "");
        // The error-handling bullets are descriptive only; no method in this class catches or
        // throws anything itself.
        LoggerKt.log("InAppWebView", "ERROR HANDLING:");
        LoggerKt.log("InAppWebView", "  ✅ Try-catch blocks for both platforms");
        LoggerKt.log("InAppWebView", "  ✅ Fallback to external browser");
        LoggerKt.log("InAppWebView", "  ✅ Logging for debugging");
        LoggerKt.log("InAppWebView", "  ✅ Graceful degradation");
        LoggerKt.log("InAppWebView", "");
    }
}
