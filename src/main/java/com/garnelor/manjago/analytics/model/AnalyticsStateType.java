/*
 * Maps the state strings stored in AnalyticsSession.state to enum values and back.
 */
package com.garnelor.manjago.analytics.model;

public enum AnalyticsStateType {
    UNKNOWN(""), SESSION_START("SESSION_START"), SESSION_END("SESSION_END");

    private String stateType;
    AnalyticsStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getType() {
        return this.stateType;
    }

    public boolean isTypeOf(String type) {
        return this.stateType.equalsIgnoreCase(type);
    }

    /**
     * Matching ignores case, so "session_end" maps to SESSION_END. Any other text, including null,
     * gives UNKNOWN.
     */
    public static AnalyticsStateType getTypeOf(String type) {
        if (SESSION_START.isTypeOf(type)) {
            return SESSION_START;
        } else if (SESSION_END.isTypeOf(type)) {
            return SESSION_END;
        } else {
            return UNKNOWN;
        }
    }
}
