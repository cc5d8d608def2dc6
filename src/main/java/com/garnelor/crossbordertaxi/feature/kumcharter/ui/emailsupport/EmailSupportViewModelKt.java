/*
 * Keeps one private string constant named as the support email subject prefix.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport;

import org.jetbrains.annotations.NotNull;

public final class EmailSupportViewModelKt {

    @NotNull
    private static final String EMAIL_SUBJECT_PREFIX = "KumCharter Support";
}
