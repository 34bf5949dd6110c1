package com.mivenix.raotravel.AfterLoginModules.Location.Pojos;

/**
 * The tour manager's contact, named as its JSON keys.
 */
public class TMDetailsDataResponsePojo {

    private String first_name;
    private String last_name;
    private String mobile;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile() {
        return mobile;
    }
}
