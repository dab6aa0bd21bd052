/*
 * The base error type: an immutable message, an Integer code that may be null, and an optional
 * ThirdPartyError. A ThirdPartyError pairs an HTTP status with a list of the outside service's own
 * error entries.
 */
package com.jalriria.playlinksdk.errors;

import java.util.List;

/**
 * An error the SDK reports to its caller: a message, a code, and the outside service's own error
 * when one caused it.
 */
public class PSError {

    private final String message;
    /**
     * An Integer rather than an int, so an error can have no code; PSAttributionError passes null
     * here.
     */
    private final Integer code;
    private final ThirdPartyError thirdPartyError;

    public PSError(String message, Integer code, ThirdPartyError thirdPartyError) {
        this.message = message;
        this.code = code;
        this.thirdPartyError = thirdPartyError;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * The errors an outside service answered with, and its HTTP status.
     */
    public static class ThirdPartyError {

        private final int httpCode;
        /**
         * Kept as the list that was passed in, not copied.
         */
        private final List<ErrorInfo> errors;

        public ThirdPartyError(int httpCode, List<ErrorInfo> errors) {
            this.httpCode = httpCode;
            this.errors = errors;
        }

        public static class ErrorInfo {

            /**
             * The service's own code is a String, unlike the Integer code in PSError.
             */
            private final String code;
            private final String message;

            public ErrorInfo(String code, String message) {
                this.code = code;
                this.message = message;
            }
        }
    }
}
