/*
 * Exposes a fixed version-name string through a static getter.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;

public class ManjapayUserBuildConfig {
    @NonNull
    public static String getVersionName() {
        return "0.2.10.1";
    }
}
