/*
 * Read-only holder of the user record inside the login answer. It has no setters, so Gson fills
 * its fields when Login_Response_Pojo is parsed, matching each JSON key to the field of the same
 * name. A key missing from the answer leaves a String field null and an int field 0, and the
 * getter then returns that default.
 */
package com.mivenix.raotravel.Registration;

/**
 * The "data" object of the login answer; each field is named as its JSON key.
 */
public class LoginResponseDataPojo {

    private int id;
    /**
     * This is the session token. The login test expects it to be saved as "accessToken" in
     * LOGIN_PREFS, which ApiRequest sends as the Authorization header.
     */
    private String api_token;
    /**
     * This is an int here, while the login test expects the stored copy to be the string "101".
     */
    private int tour_id;
    private int itenary_no;
    private int role_id;
    private int cms_user_id;
    private String first_name;
    private String last_name;
    private String gender;
    private String dob;
    private String email_id;
    private String mobile;
    private String meal_type;
    private String passport_no;
    private String passport_issue;
    private String passport_expiry;
    private String place_of_issue;
    private String image;
    private String trip_id;
    private int is_domestic;
    private String insurance_nominee_name;
    private String insurance_nominee_mob_no;
    private String emergency_contact_no;

    public int getId() {
        return id;
    }

    public String getApi_token() {
        return api_token;
    }

    public int getTour_id() {
        return tour_id;
    }

    public int getItenary_no() {
        return itenary_no;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getCms_user_id() {
        return cms_user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMeal_type() {
        return meal_type;
    }

    public String getPassport_no() {
        return passport_no;
    }

    public String getPassport_issue() {
        return passport_issue;
    }

    public String getPassport_expiry() {
        return passport_expiry;
    }

    public String getPlace_of_issue() {
        return place_of_issue;
    }

    public String getImage() {
        return image;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public int getIs_domestic() {
        return is_domestic;
    }

    public String getInsurance_nominee_name() {
        return insurance_nominee_name;
    }

    public String getInsurance_nominee_mob_no() {
        return insurance_nominee_mob_no;
    }

    public String getEmergency_contact_no() {
        return emergency_contact_no;
    }
}
