/*
 * Holds the fields of a new message for Gson to write out. It has setters only, so callers fill it
 * and hand it over whole.
 */
package com.mivenix.raotravel.AfterLoginModules.Pojos;

/**
 * Request body of notification/add; Gson writes each field under its own name.
 */
public class AddMessageRequestPojo {

    private String title;
    private String description;
    private String data_scope;
    private String tour_id;
    private String cms_user_id;
    private String hub_id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setData_scope(String data_scope) {
        this.data_scope = data_scope;
    }

    public void setTour_id(String tour_id) {
        this.tour_id = tour_id;
    }

    public void setCms_user_id(String cms_user_id) {
        this.cms_user_id = cms_user_id;
    }

    public void setHub_id(String hub_id) {
        this.hub_id = hub_id;
    }
}
