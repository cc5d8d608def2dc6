/*
 * Carries the outcome of one request as a Gson-mapped record: a type code, a reference id, a
 * success flag, and either a payload or an error class name plus a user-facing message. Instances
 * are assembled through Builder, which fills its own working instance and hands out a fresh copy
 * on build.
 */
package com.belbebex.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.exceptions.HttpException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Response container
 * @param <T> Type of the response payload
 */
public class RequestResponse<T> {

    @SerializedName("type")
    private int requestType;
    @SerializedName("reference_id")
    private String referenceId;
    @SerializedName("success")
    private boolean success;
    @SerializedName("data")
    private T data;
    @SerializedName("error")
    private String error;
    @SerializedName("error_message")
    private String errorMessage;

    public RequestResponse() {}

    /**
     * Copies field by field; data is copied as a reference, not cloned, so both instances share
     * one payload object.
     */
    public RequestResponse(RequestResponse<T> rhs) {
        this.requestType = rhs.requestType;
        this.referenceId = rhs.referenceId;
        this.success = rhs.success;
        this.data = rhs.data;
        this.errorMessage = rhs.errorMessage;
        this.error = rhs.error;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public String getError() {
        return error;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class Builder<T> {
        public RequestResponse<T> response = new RequestResponse<>();

        public RequestResponse<T> build() {
            // Zero is read as "never set", so every built response must carry a nonzero request
            // type.
            if ( response.requestType == 0 ) {
                throw new IllegalArgumentException("Request type is '0'. Do you set the request type value?");
            }
            // Returning a copy lets the builder keep being changed without altering responses
            // already built.
            return new RequestResponse<T>(response);
        }

        public Builder<T> failure(@NonNull Throwable t) {
            response.success = false;

            StringWriter writer = new StringWriter();
            t.printStackTrace(new PrintWriter(writer));
            // Stores the throwable's canonical class name, for example
            // java.net.UnknownHostException; for anonymous or local exception classes this is
            // null.
            response.error = t.getClass().getCanonicalName();

            // Unknown host and socket timeout both map to one fixed network message; only
            // HttpException passes its own message through, and every other throwable gets the
            // generic text.
            if ( t instanceof UnknownHostException || t instanceof SocketTimeoutException ) {
                response.errorMessage = "Network is down.";
            }
            else if ( t instanceof HttpException ) {
                response.errorMessage = t.getMessage();
            }
            else {
                response.errorMessage = "Oops!!! Something went wrongs.";
            }

            return this;
        }

        public Builder<T> setReferenceId(String referenceId) {
            response.referenceId = referenceId;

            return this;
        }

        public Builder<T> setRequestType(int requestType) {
            response.requestType = requestType;

            return this;
        }

        /**
         * Clears error and errorMessage so that a builder which earlier recorded a failure yields
         * a clean success.
         */
        public Builder<T> success(@Nullable T data) {
            response.success = true;
            response.data = data;
            response.error = null;
            response.errorMessage = null;

            return this;
        }
    }
}
