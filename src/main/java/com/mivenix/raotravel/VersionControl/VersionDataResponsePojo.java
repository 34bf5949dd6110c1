package com.mivenix.raotravel.VersionControl;

/**
 * The "data" object of the version answer: the newest app version and whether it must be installed.
 */
public class VersionDataResponsePojo {

    private int android_version;
    private int android_force_update;

    public int getAndroid_version() {
        return android_version;
    }

    public int getAndroid_force_update() {
        return android_force_update;
    }
}
