/*
 * Holds a payment result and its details in static fields. Every instance therefore reads the same
 * values, and calling reset on any instance clears them for all.
 */
package com.garnelor.manjago.wallet;

import java.io.Serializable;

public class Ipay88ResultListener implements Serializable {

    public enum Result {
        SUCCESS, FAILED, CANCELED, UNKNOWN, CONNECTION_ERROR
    }

    /**
     * Starts as UNKNOWN with null details and MYR currency, the same state that reset restores.
     */
    private static Result mResult = Result.UNKNOWN;
    private static String mErrorDescription = null;
    private static String mTransId = null;
    private static String mRefNo = null;
    private static String mAmount = null;
    private static String mRemark = null;
    private static String mAuthCode = null;
    private static String mCurrency = "MYR";

    public String getAmount() {
        return mAmount;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

    public String getRefNo() {
        return mRefNo;
    }

    public String getRemark() {
        return mRemark;
    }

    public Result getResult() {
        return mResult;
    }

    public String getTransId() {
        return mTransId;
    }

    /**
     * Restores the starting values. No setter appears in this class, so within it only reset
     * assigns these fields.
     */
    public void reset() {
        mResult = Result.UNKNOWN;
        mErrorDescription = null;
        mTransId = null;
        mRefNo = null;
        mAmount = null;
        mRemark = null;
        mAuthCode = null;
        mCurrency = "MYR";
    }
}
