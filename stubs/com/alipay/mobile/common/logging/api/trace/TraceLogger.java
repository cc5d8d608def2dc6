/*
 * Stand-in for the unserved mPaaS logging library: the trace logger, writing to android.util.Log.
 */
package com.alipay.mobile.common.logging.api.trace;

import android.util.Log;

public class TraceLogger {
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
