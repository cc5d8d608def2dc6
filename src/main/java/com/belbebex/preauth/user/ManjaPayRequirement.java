/*
 * A SystemRequirement built from the beacon-transmitter requirement. check only delegates to the
 * base class; its throws clause names the four exception types a failed check can raise, which
 * CheckStateHeadlessFragment reaches through its requirement field.
 */
package com.belbebex.preauth.user;

import android.content.Context;

import com.belbebex.common.SystemRequirement;
import com.belbebex.common.exceptions.FeatureNotAvailableException;
import com.belbebex.common.exceptions.FeatureOffException;
import com.belbebex.common.exceptions.InsufficientApiLevelException;
import com.belbebex.common.exceptions.InsufficientPermissionException;

public class ManjaPayRequirement extends SystemRequirement {

    public ManjaPayRequirement() {
        super(
                SystemRequirement.createBeaconTransmitterRequirement()
        );
    }

    @Override
    public void check(final Context context) throws
            InsufficientApiLevelException,
            InsufficientPermissionException,
            FeatureOffException,
            FeatureNotAvailableException
    {
        super.check(context);
    }
}
