/*
 * Supplies a fresh WifiNetworkSuggestion builder on each call, so every caller starts from an
 * unconfigured suggestion.
 */
package com.garnelor.manjago.utils;

import android.net.wifi.WifiNetworkSuggestion;

public final class WifiSuggestionFactory {

    public static WifiNetworkSuggestion.Builder createBuilder() {
        return new WifiNetworkSuggestion.Builder();
    }

}
