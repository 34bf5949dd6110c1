package com.mivenix.raotravel.AfterLoginModules.Location.Pojos;

/**
 * One SOS alert sent to the tour manager; the coordinates are Doubles, as the push message passes them too.
 */
public class TMSOSListDataResponsePojo {

    private String first_name;
    private String last_name;
    private String mobile;
    private String date_added;
    private String date_time;
    private Double latitude;
    private Double longitude;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getDate_time() {
        return date_time;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
