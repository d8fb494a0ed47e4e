/*
 * Public fields: newRelease and upgrade default to false, and version, downloadUrl and description
 * default to null.
 */
package com.norrerix.business.http.response;

public class UpdateAppBean {
    public boolean newRelease;

    public String version;
    public String downloadUrl;
    public String description;

    public boolean upgrade;
}
