package com.mivenix.raotravel.AfterLoginModules.Pojos;

/**
 * One form of the tour's e-form list, named as its JSON keys.
 */
public class FormListDataResponsePojo {

    private String form_id;
    private String form_name;
    private String form_desc;
    private String hub_id;

    public String getForm_id() {
        return form_id;
    }

    public String getForm_name() {
        return form_name;
    }

    public String getForm_desc() {
        return form_desc;
    }

    public String getHub_id() {
        return hub_id;
    }
}
