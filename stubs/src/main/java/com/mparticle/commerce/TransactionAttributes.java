// Stand-in for mParticle's commerce transaction attributes: the transaction id.
package com.mparticle.commerce;

public class TransactionAttributes {
    private final String mId;

    public TransactionAttributes(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
