/*
 * Wraps a failure as an integer code plus a user-facing message, filled either from a thrown
 * network exception, from a JSON error body, or set directly. parseException maps known network
 * exception types to fixed codes and messages, and fromString reads the code and message out of a
 * JSON object. getMessage is overridden so that callers always get either the stored message or,
 * when it is blank, the code as text.
 */
package com.player.framework;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

/**
 * Keeps its own code and message fields instead of passing them to the Exception constructors, so
 * only the overridden getMessage reports them.
 */
public class CalroriaException extends Exception implements Serializable {
    private int mCode;
    private String mMessage;
    private Throwable mThrowable;

    public CalroriaException() {

    }

    public CalroriaException(Throwable throwable) {
        mThrowable = throwable;
        parseException(throwable);
    }

    /**
     * Builds the exception from a JSON error body, for example {"status":"404","detail":"Not
     * found"} gives code 404 and message "Not found".
     */
    public CalroriaException(String jsonString) {
        fromString(jsonString);
    }

    public CalroriaException(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public void fromString(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            mCode = Integer.parseInt(jsonObject.getString("status"));
            mMessage = jsonObject.getString("detail");
        } catch (Exception exception) {
            mCode = -1;
            mMessage = "";
        }
    }

    /**
     * Returns this so that setCode and setMessage can be chained.
     */
    public CalroriaException setCode(int code) {
        mCode = code;
        return this;
    }

    public CalroriaException setMessage(String message) {
        mMessage = message;
        return this;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        // A null, empty or whitespace-only message falls back to the code, so a fromString failure
        // reads as "-1".
        if (mMessage != null && !mMessage.trim().equals("")) {
            return mMessage;
        }

        return String.valueOf(mCode);
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    /**
     * A null throwable matches no type and throws in the last branch; the catch then stores code
     * -1 with that exception's message.
     */
    public void parseException(Throwable throwable) {
        try {
            if (throwable instanceof UnknownHostException) {
                mCode = CustomExceptionCode.UNKNOWN_HOST_EXCEPTION;
                mMessage = CustomExceptionMessage.UNKNOWN_HOST_EXCEPTION;
            } else if (throwable instanceof SocketTimeoutException) {
                mCode = CustomExceptionCode.SOCKET_TIMEOUT_EXCEPTION;
                mMessage = CustomExceptionMessage.SOCKET_TIMEOUT_EXCEPTION;
            } else if (throwable instanceof SSLHandshakeException) {
                mCode = CustomExceptionCode.SSL_HANDSHAKE_EXCEPTION;
                mMessage = CustomExceptionMessage.SSL_HANDSHAKE_EXCEPTION;
            } else {
                mCode = CustomExceptionCode.UNKNOWN_EXCEPTION;
                mMessage = throwable.getMessage();
            }
        } catch (Exception exception) {
            mCode = CustomExceptionCode.FAILED_TO_PARSE_EXCEPTION;
            mMessage = exception.getMessage();
        }
    }

    /**
     * FAILED_TO_PARSE_EXCEPTION shares the value -1 with the fromString failure code, so callers
     * cannot tell those two cases apart by code.
     */
    public static class CustomExceptionCode {
        public static final int UNKNOWN_EXCEPTION = 0;
        public static final int UNKNOWN_HOST_EXCEPTION = 1;
        public static final int SOCKET_TIMEOUT_EXCEPTION = 2;
        public static final int SSL_HANDSHAKE_EXCEPTION = 3;
        public static final int FAILED_TO_PARSE_EXCEPTION = -1;
    }

    public static class CustomExceptionMessage {
        public static final String UNKNOWN_HOST_EXCEPTION = "No Internet Please Check Your Connection!";
        /**
         * Timeouts show the same text as unknown hosts, so both read as a lost connection.
         */
        public static final String SOCKET_TIMEOUT_EXCEPTION = "No Internet Please Check Your Connection!";
        public static final String SSL_HANDSHAKE_EXCEPTION = "Date time error!";
    }
}
