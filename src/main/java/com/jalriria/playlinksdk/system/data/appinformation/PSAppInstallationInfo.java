/*
 * An immutable snapshot of install flags and dates, held in four public final fields set once in
 * the constructor.
 */
package com.jalriria.playlinksdk.system.data.appinformation;

import java.util.Date;

/**
 * What the SDK found out about this installation of the app at launch.
 */
public class PSAppInstallationInfo {

    public final boolean mIsNewInstall;
    public final boolean mIsReinstall;
    /**
     * Both Date references are kept as they were passed, so changes to those objects show through.
     */
    public final Date mReinstallDate;
    public final Date mInstallDate;

    public PSAppInstallationInfo(boolean isNewInstall, boolean isReinstall, Date reinstallDate, Date installDate) {
        mIsNewInstall = isNewInstall;
        mIsReinstall = isReinstall;
        mReinstallDate = reinstallDate;
        mInstallDate = installDate;
    }
}
