// Stand-in for mParticle's identity API (its identity service cannot be had): users are kept by their identities,
// a request with the same identities gives the same user; a request it cannot serve fails through the task.
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

public class IdentityApi {
    private final Map<Map<MParticle.IdentityType, String>, MParticleUser> mUsers = new HashMap<>();
    private MParticleUser mCurrentUser;
    private long mLastId;

    public synchronized MParticleUser getCurrentUser() {
        return mCurrentUser;
    }

    /** Without a request the current user is identified again; with neither there is nobody to identify. */
    public synchronized BaseIdentityTask identify(IdentityApiRequest request) {
        if (request != null) {
            return login(request);
        }
        if (mCurrentUser == null) {
            return failed(400, "no_identity", "the identify request names nobody and there is no current user");
        }
        return become(mCurrentUser.getUserIdentities());
    }

    public synchronized BaseIdentityTask login(IdentityApiRequest request) {
        return become(applied(new HashMap<>(), request));
    }

    /** Applies the request's identities to the current user. */
    public synchronized BaseIdentityTask modify(IdentityApiRequest request) {
        if (mCurrentUser == null) {
            return failed(400, "no_current_user", "there is no current user to modify");
        }
        Map<MParticle.IdentityType, String> identities = applied(mCurrentUser.getUserIdentities(), request);
        mUsers.remove(mCurrentUser.getUserIdentities());
        mUsers.put(identities, mCurrentUser);
        mCurrentUser.seen(identities);
        return succeeded(mCurrentUser);
    }

    public synchronized BaseIdentityTask logout(IdentityApiRequest request) {
        // Here logout leaves no current user and gives a result with a null user, while
        // mParticle's logout moves to an anonymous user.
        mCurrentUser = null;
        return succeeded(null);
    }

    private static Map<MParticle.IdentityType, String> applied(Map<MParticle.IdentityType, String> identities, IdentityApiRequest request) {
        for (Map.Entry<MParticle.IdentityType, String> change : request.getUserIdentities().entrySet()) {
            if (change.getValue() == null) {
                identities.remove(change.getKey());
            } else {
                identities.put(change.getKey(), change.getValue());
            }
        }
        return identities;
    }

    private BaseIdentityTask become(Map<MParticle.IdentityType, String> identities) {
        MParticleUser user = mUsers.get(identities);
        if (user == null) {
            // Ids count up from 1 here, in the order users first appear, while mParticle's
            // identity service issues its own MPIDs.
            user = new MParticleUser(++mLastId, identities);
            mUsers.put(identities, user);
        } else {
            user.seen(identities);
        }
        mCurrentUser = user;
        return succeeded(user);
    }

    private static BaseIdentityTask succeeded(MParticleUser user) {
        BaseIdentityTask task = new BaseIdentityTask();
        task.setSuccessful(new IdentityApiResult(user));
        return task;
    }

    private static BaseIdentityTask failed(int httpCode, String code, String message) {
        BaseIdentityTask task = new BaseIdentityTask();
        task.setFailed(new IdentityHttpResponse(httpCode, code, message));
        return task;
    }
}
