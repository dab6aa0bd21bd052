// Stand-in for mParticle's identity failure response: an HTTP status and the errors it carries.
package com.mparticle.identity;

import java.util.Collections;
import java.util.List;

/**
 * Holds exactly one error here; mParticle's real response may list several.
 */
public class IdentityHttpResponse {
    private final int mHttpCode;
    private final List<Error> mErrors;

    IdentityHttpResponse(int httpCode, String code, String message) {
        mHttpCode = httpCode;
        mErrors = Collections.singletonList(new Error(code, message));
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public List<Error> getErrors() {
        return mErrors;
    }

    public static class Error {
        public final String code;
        public final String message;

        Error(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
