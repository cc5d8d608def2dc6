/*
 * Declares one string key constant, marked non-null for Kotlin callers.
 */
package com.garnelor.manjago;

import org.jetbrains.annotations.NotNull;

public final class PermissionUpdateBroadcastReceiverKt {
    @NotNull
    public static final String KEY_PERMISSION_TYPE = "permission_type";
}
