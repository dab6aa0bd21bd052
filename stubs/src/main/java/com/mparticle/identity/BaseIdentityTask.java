// Stand-in for mParticle's identity task: its listeners hear the outcome, also when added after it is known.
package com.mparticle.identity;

import java.util.ArrayList;
import java.util.List;

public class BaseIdentityTask {
    /**
     * mParticle declares these as TaskSuccessListener and TaskFailureListener in its identity
     * package; here they are nested.
     */
    public interface SuccessListener {
        void onSuccess(IdentityApiResult result);
    }

    public interface FailureListener {
        void onFailure(IdentityHttpResponse response);
    }

    private final List<SuccessListener> mSuccessListeners = new ArrayList<>();
    private final List<FailureListener> mFailureListeners = new ArrayList<>();
    private IdentityApiResult mResult;
    private IdentityHttpResponse mFailure;

    public BaseIdentityTask addSuccessListener(SuccessListener listener) {
        mSuccessListeners.add(listener);
        if (mResult != null) {
            listener.onSuccess(mResult);
        }
        return this;
    }

    public BaseIdentityTask addFailureListener(FailureListener listener) {
        mFailureListeners.add(listener);
        if (mFailure != null) {
            listener.onFailure(mFailure);
        }
        return this;
    }

    public void setSuccessful(IdentityApiResult result) {
        mResult = result;
        for (SuccessListener listener : new ArrayList<>(mSuccessListeners)) {
            listener.onSuccess(result);
        }
    }

    public void setFailed(IdentityHttpResponse response) {
        mFailure = response;
        for (FailureListener listener : new ArrayList<>(mFailureListeners)) {
            listener.onFailure(response);
        }
    }
}
