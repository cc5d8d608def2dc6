/*
 * Base class for requests that PreAuthModule executes. Each subclass passes one of these integer
 * codes to the Action constructor. getSubTypes maps four concrete classes to their codes as
 * strings, which pairs a type code with the class to rebuild.
 */
package com.belbebex.mtblemanager.modules.preauth;

import androidx.annotation.NonNull;

import com.belbebex.common.Action;
import com.belbebex.common.BaseRequest;
import com.belbebex.common.SubType;

import java.util.ArrayList;
import java.util.List;

public abstract class PreAuthRequest<T> extends Action<T, PreAuthModule> {

    /**
     * The codes run from 1000 to 1011. Deprecated codes keep their values reserved.
     */
    public static final int PRE_AUTH_UPDATE_STATUS = 1000;

    @Deprecated
    public static final int PRE_AUTH_PRE_AUTH = 1001;

    public static final int PRE_AUTH_SET_OAUTH_TOKEN = 1002;

    @Deprecated
    public static final int PRE_AUTH_CHECK_IN = 1003;

    @Deprecated
    public static final int PRE_AUTH_CHECK_OUT = 1004;

    @Deprecated
    public static final int PRE_AUTH_PAYMENT = 1005;

    @Deprecated
    public static final int PRE_AUTH_CHECK_IN_2 = 1006;

    @Deprecated
    public static final int PRE_AUTH_CHECK_OUT_2 = 1007;

    public static final int PRE_AUTH_RESET_OAUTH_TOKEN = 1008;

    public static final int PRE_AUTH_CHECK_IS_LOGGED_IN = 1009;

    public static final int MANJAPAY_SET_OFFLINE_CHECK_IN_REQUEST_RESPONSE = 1010;

    public static final int MANJAPAY_SET_MY_BUS_OAUTH_TOKEN = 1011;

    public PreAuthRequest(final int type) {
        super(type);
    }

    @NonNull
    public static List<SubType<? extends BaseRequest>> getSubTypes() {
        final List<SubType<? extends BaseRequest>> list = new ArrayList<>();
        list.add(new SubType<>(PreAuthUpdateStatusRequest.class, String.valueOf(PRE_AUTH_UPDATE_STATUS)));
        list.add(new SubType<>(PreAuthSetOAuthTokenRequest.class, String.valueOf(PRE_AUTH_SET_OAUTH_TOKEN)));
        list.add(new SubType<>(ManjaPaySetOfflineCheckInRequestResponse.class, String.valueOf(MANJAPAY_SET_OFFLINE_CHECK_IN_REQUEST_RESPONSE)));
        list.add(new SubType<>(MyBusSetOAuthTokenRequest.class, String.valueOf(MANJAPAY_SET_MY_BUS_OAUTH_TOKEN)));
        return list;
    }

}
