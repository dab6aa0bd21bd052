// Stand-in for mParticle's pinned certificate: an alias and the certificate's base64 text.
package com.mparticle.networking;

public class Certificate {
    private final String mAlias;
    private final String mCertificate;

    private Certificate(String alias, String certificate) {
        mAlias = alias;
        mCertificate = certificate;
    }

    public static Certificate with(String alias, String certificate) {
        return new Certificate(alias, certificate);
    }
}
