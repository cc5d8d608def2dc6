/*
 * Stand-in for the unserved mPaaS logging library: hands out the trace logger, which writes to
 * the Android log.
 */
package com.alipay.mobile.common.logging.api;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

public final class LoggerFactory {

    private static final TraceLogger TRACE_LOGGER = new TraceLogger();

    private LoggerFactory() {
    }

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }
}
