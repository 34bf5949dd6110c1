package com.mivenix.raotravel.AfterLoginModules.Pojos;

/**
 * One hub of the tour, named as its JSON keys.
 */
public class HubDataResponsePojo {

    private String hub_id;
    private String hub_name;

    public String getHub_id() {
        return hub_id;
    }

    public String getHub_name() {
        return hub_name;
    }
}
