/*
 * Holds the host names for the alias, config, events and identity endpoints and two certificate
 * strings. They are filled by Gson from their serialized keys or set one by one through the
 * setters.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.dns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines a data model for the PS DNS configuration values
 */
public class PSDnsConfigurationModel {

    @Expose
    @SerializedName("aliasHost")
    public String aliasHost;

    @Expose
    @SerializedName("configHost")
    public String configHost;

    @Expose
    @SerializedName("eventsHost")
    public String eventsHost;

    @Expose
    @SerializedName("identityHost")
    public String identityHost;

    /**
     * Both certificates are kept as plain strings in whatever form the source supplies; nothing
     * here parses them.
     */
    @Expose
    @SerializedName("intermediateCertificate")
    public String intermediateCertificate;

    @Expose
    @SerializedName("rootCertificate")
    public String rootCertificate;

    /**
     * With no constructor declared, every field starts null until it is set.
     */
    public void setAliasHost(String aliasHost) {
        this.aliasHost = aliasHost;
    }

    public void setConfigHost(String configHost) {
        this.configHost = configHost;
    }

    public void setEventsHost(String eventsHost) {
        this.eventsHost = eventsHost;
    }

    public void setIdentityHost(String identityHost) {
        this.identityHost = identityHost;
    }

    public void setIntermediateCertificate(String intermediateCertificate) {
        this.intermediateCertificate = intermediateCertificate;
    }

    public void setRootCertificate(String rootCertificate) { this.rootCertificate = rootCertificate; }
}
