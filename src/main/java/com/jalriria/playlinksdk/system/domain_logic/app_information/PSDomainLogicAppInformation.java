/*
 * Declares access to the installation listener, the installation snapshot, a refresh call and a
 * version string.
 */
package com.jalriria.playlinksdk.system.domain_logic.app_information;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;

/**
 * App information domain: whether this is a new install or a reinstall, from stored dates and the
 * client's installation listener.
 */
public interface PSDomainLogicAppInformation {

    PlayLinkSDK.InstallationListener getAppInformationListener();

    void setAppInformationListener(PlayLinkSDK.InstallationListener installationListener);

    /**
     * Returns a PSAppInstallationInfo holding the new-install and reinstall flags together with
     * their dates.
     */
    PSAppInstallationInfo getAppInstallationInformation();

    void updateAppInstallationInformation();

    String getVersion();
}
