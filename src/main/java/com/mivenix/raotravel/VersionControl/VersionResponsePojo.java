/*
 * Holds a parsed version response whose payload sits under the JSON key data, exposed through a
 * plain getter and setter.
 */
package com.mivenix.raotravel.VersionControl;

import com.google.gson.annotations.SerializedName;

public class VersionResponsePojo {

    /**
     * Gson binds this field to the key data, so the Java field name can change freely. The field
     * stays null when the key is absent.
     */
    @SerializedName("data")
    private VersionDataResponsePojo versionDataResponsePojo;


    public VersionDataResponsePojo getVersionDataResponsePojo() {
        return versionDataResponsePojo;
    }

    public void setVersionDataResponsePojo(VersionDataResponsePojo versionDataResponsePojo) {
        this.versionDataResponsePojo = versionDataResponsePojo;
    }
}
