/*
 * Turns an ISO 4217 currency code into the symbol shown beside fares; an unknown or missing code
 * is shown as given.
 */
package com.garnelor.manjago.utils;

import java.util.Currency;
import java.util.Locale;

public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    public static String getCurrencySymbol(String currencyCode) {
        if (currencyCode == null || currencyCode.isEmpty()) {
            return "";
        }
        try {
            return Currency.getInstance(currencyCode.toUpperCase(Locale.ROOT)).getSymbol(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }
}
