/*
 * Common contract for pre-auth components: they can be disposed and have a name, which
 * AbstractCheckOutManager uses as its log tag.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;

import com.belbebex.common.Disposable;

/**
 * A named, disposable PreAuth component.
 */
public interface PreAuthManager extends Disposable {
    @NonNull
    String getName();
}
