/*
 * Source-only int constraint limiting flow parameters to the two constants NFC (1) and BLE (2).
 */
package com.belbebex.preauth.user;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        Flow.NFC,
        Flow.BLE
})
public @interface Flow {
    int NFC = 0x0001;
    int BLE = 0x0002;
}
