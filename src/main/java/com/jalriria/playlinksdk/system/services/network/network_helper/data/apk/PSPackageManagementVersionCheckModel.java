/*
 * Gson model for a package version check reply, holding the bundle, its latest version and whether
 * an update is waiting. The Expose marks matter only when Gson is built to require them.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.apk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines the result of a package version check
 */
public class PSPackageManagementVersionCheckModel {

    @Expose
    @SerializedName("bundleId")
    public String bundleId;

    @Expose
    @SerializedName("latestVersion")
    public String latestVersion;

    /**
     * This is a primitive, so a reply without this key reads as false, never null.
     */
    @Expose
    @SerializedName("updateAvailable")
    public boolean updateAvailable;

    @Override
    public String toString() {
        return "PSPackageManagementVersionCheckModel{bundleId=" + bundleId + ", latestVersion=" + latestVersion + ", updateAvailable=" + updateAvailable + "}";
    }
}
