/*
 * Returns a fresh SystemInfo status snapshot computed by PreAuthModule.buildSystemInfo. It is
 * registered under code 1000 and needs only the minimal requirement.
 */
package com.belbebex.mtblemanager.modules.preauth;

import androidx.annotation.NonNull;

import com.belbebex.common.SystemRequirement;
import com.belbebex.mtblemanager.constants.SystemInfo;

public class PreAuthUpdateStatusRequest extends PreAuthRequest<SystemInfo> {

    public PreAuthUpdateStatusRequest() {
        super(PRE_AUTH_UPDATE_STATUS);
    }

    @NonNull
    @Override
    public SystemRequirement getSystemRequirement() {
        return SystemRequirement.createMinimalRequirement();
    }

    @Override
    public SystemInfo execute(@NonNull final PreAuthModule module) throws Exception {
        // The preferences and device checks are read anew on every execution.
        return module.buildSystemInfo();
    }
}
