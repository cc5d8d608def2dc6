/*
 * Logs a set build-setup and usage guide for in-app web pages, always under the tag
 * "WebViewBuildConfig". showBuildConfiguration prints a title and then three private sections in
 * order: Android dependencies, iOS configuration, then usage in code. showMigrationGuide and
 * showTestingApproach are public and separate, so their text appears only when they are called
 * directly. Apart from one constant there are no fields, so every call logs identical output and
 * calls may come in any order.
 */
package com.garnelor.crossbordertaxi.shared.ui.components;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

@StabilityInferred(parameters = 1)
public final class WebViewBuildConfigExample {
    public static final int $stable = 0;

    /**
     * The order of these three calls sets the order of the sections in the log. None of them
     * returns a value or shares data with the next one.
     */
    public final void showBuildConfiguration() {
        LoggerKt.log("WebViewBuildConfig", "=== Build Configuration for In-App WebView ===");
        LoggerKt.log("WebViewBuildConfig", "");
        showAndroidDependencies();
        showIosConfiguration();
        showUsageInCode();
    }

    /**
     * Logs a Gradle snippet one line per call. The lines starting with // are inside strings, so
     * they are logged message text, not comments in this Java file.
     */
    private final void showAndroidDependencies() {
        LoggerKt.log("WebViewBuildConfig", "=== Android Dependencies ===");
        LoggerKt.log("WebViewBuildConfig", "ADD TO crossborderlib/build.gradle.kts:");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "android {");
        LoggerKt.log("WebViewBuildConfig", "    // ... existing configuration");
        LoggerKt.log("WebViewBuildConfig", "}");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "dependencies {");
        LoggerKt.log("WebViewBuildConfig", "    // ... existing dependencies");
        // The same dependency line is also logged by InAppWebViewExample.showDependencies. Both
        // are literal text, so changing one without the other makes the two guides disagree.
        LoggerKt.log("WebViewBuildConfig", "    implementation(\"androidx.browser:browser:1.5.0\")");
        LoggerKt.log("WebViewBuildConfig", "}");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "VERSION INFORMATION:");
        LoggerKt.log("WebViewBuildConfig", "  • androidx.browser:browser:1.5.0 (latest stable)");
        LoggerKt.log("WebViewBuildConfig", "  • Compatible with Android API 21+");
        LoggerKt.log("WebViewBuildConfig", "  • Supports Custom Tabs");
        LoggerKt.log("WebViewBuildConfig", "  • Includes fallback mechanisms");
        LoggerKt.log("WebViewBuildConfig", "");
    }

    /**
     * Lists iOS imports as strings only. This class itself imports none of them and only logs
     * their names.
     */
    private final void showIosConfiguration() {
        LoggerKt.log("WebViewBuildConfig", "=== iOS Configuration ===");
        LoggerKt.log("WebViewBuildConfig", "NO ADDITIONAL DEPENDENCIES NEEDED:");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Uses native WebKit framework");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Available in iOS 8.0+");
        LoggerKt.log("WebViewBuildConfig", "  ✅ No external libraries required");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Automatic linking");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "REQUIRED IMPORTS:");
        LoggerKt.log("WebViewBuildConfig", "  import platform.WebKit.WKWebView");
        LoggerKt.log("WebViewBuildConfig", "  import platform.WebKit.WKWebViewConfiguration");
        LoggerKt.log("WebViewBuildConfig", "  import platform.WebKit.WKNavigationDelegateProtocol");
        LoggerKt.log("WebViewBuildConfig", "  import platform.WebKit.WKNavigationDelegate");
        LoggerKt.log("WebViewBuildConfig", "");
    }

    /**
     * Logs three numbered steps in order. The escaped quotes keep the logged snippets as valid
     * Kotlin string literals, and the indentation inside each string keeps the nesting readable
     * line by line.
     */
    private final void showUsageInCode() {
        LoggerKt.log("WebViewBuildConfig", "=== Usage in Code ===");
        LoggerKt.log("WebViewBuildConfig", "1. IMPORT THE FUNCTION:");
        LoggerKt.log("WebViewBuildConfig", "  import com.sampleco.crossbordertaxi.platform.openUrlInApp");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "2. USE IN COMPOSABLE:");
        LoggerKt.log("WebViewBuildConfig", "  @Composable");
        LoggerKt.log("WebViewBuildConfig", "  fun MyScreen() {");
        LoggerKt.log("WebViewBuildConfig", "      Button(");
        LoggerKt.log("WebViewBuildConfig", "          onClick = { openUrlInApp(\"https://example.com\") }");
        LoggerKt.log("WebViewBuildConfig", "      ) {");
        LoggerKt.log("WebViewBuildConfig", "          Text(\"Open Website\")");
        LoggerKt.log("WebViewBuildConfig", "      }");
        LoggerKt.log("WebViewBuildConfig", "  }");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "3. USE COMPOSABLE COMPONENTS:");
        LoggerKt.log("WebViewBuildConfig", "  @Composable");
        LoggerKt.log("WebViewBuildConfig", "  fun MyScreen() {");
        LoggerKt.log("WebViewBuildConfig", "      WebLinkButton(");
        LoggerKt.log("WebViewBuildConfig", "          url = \"https://example.com\",");
        LoggerKt.log("WebViewBuildConfig", "          text = \"Visit Website\"");
        LoggerKt.log("WebViewBuildConfig", "      )");
        LoggerKt.log("WebViewBuildConfig", "  }");
        LoggerKt.log("WebViewBuildConfig", "");
    }

    /**
     * The before/after pair shows a single call being swapped, and the numbered steps keep openUrl
     * as a fallback. This is text only: nothing in this class chooses between the two functions.
     */
    public final void showMigrationGuide() {
        LoggerKt.log("WebViewBuildConfig", "=== Migration Guide ===");
        LoggerKt.log("WebViewBuildConfig", "FROM EXTERNAL BROWSER TO IN-APP:");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "BEFORE:");
        LoggerKt.log("WebViewBuildConfig", "  openUrl(\"https://example.com\")");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "AFTER:");
        LoggerKt.log("WebViewBuildConfig", "  openUrlInApp(\"https://example.com\")");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "GRADUAL MIGRATION:");
        LoggerKt.log("WebViewBuildConfig", "  1. Add new openUrlInApp function");
        LoggerKt.log("WebViewBuildConfig", "  2. Update specific use cases");
        LoggerKt.log("WebViewBuildConfig", "  3. Test thoroughly");
        LoggerKt.log("WebViewBuildConfig", "  4. Gradually replace openUrl calls");
        LoggerKt.log("WebViewBuildConfig", "  5. Keep openUrl as fallback");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "BENEFITS OF MIGRATION:");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Better user experience");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Higher engagement");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Consistent branding");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Better security");
        LoggerKt.log("WebViewBuildConfig", "");
    }

    /**
     * Logs a testing checklist in three groups, each a heading followed by its items. It is purely
     * descriptive and runs no checks or assertions.
     */
    public final void showTestingApproach() {
        LoggerKt.log("WebViewBuildConfig", "=== Testing Approach ===");
        LoggerKt.log("WebViewBuildConfig", "ANDROID TESTING:");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Test with Chrome installed");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Test without Chrome (fallback)");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Test with different URLs");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Test error scenarios");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "iOS TESTING:");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Test on different iOS versions");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Test modal presentation");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Test close button functionality");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Test with different URLs");
        LoggerKt.log("WebViewBuildConfig", "");
        LoggerKt.log("WebViewBuildConfig", "CROSS-PLATFORM TESTING:");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Test same URLs on both platforms");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Verify consistent behavior");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Test fallback mechanisms");
        LoggerKt.log("WebViewBuildConfig", "  ✅ Performance testing");
        LoggerKt.log("WebViewBuildConfig", "");
    }
}
