/*
 * Plain mutable record with one getter and setter per field and no checks, so any value, null
 * included, is kept as given. The wizard pages share one instance, Constants.registration_pojo,
 * and each page writes only its own fields when its Next succeeds. PersonalInfoFragment fills the
 * personal fields and trip_id, and MealFragment fills meal_type. A field its page has not yet
 * written keeps whatever value the instance already held.
 */
package com.mivenix.raotravel.Registration;

/**
 * What the registration pages collect, page by page, for PassportInfoFragment to send.
 */
public class Registration_Pojo {

    private String first_name;
    private String last_name;
    /**
     * This is written as yyyy-MM-dd when the date is chosen through the date picker.
     */
    private String dob;
    /**
     * PersonalInfoFragment sets this to one of "male", "female" or "other".
     */
    private String gender;
    private String email_id;
    private String mobile;
    /**
     * This may be an empty string, since the personal page does not require a trip id.
     */
    private String trip_id;
    /**
     * MealFragment sets this to one of "veg", "non-veg" or "jain".
     */
    private String meal_type;
    private String password;
    private String passport_no;
    private String passport_issue;
    private String passport_expiry;
    private String place_of_issue;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getMeal_type() {
        return meal_type;
    }

    public void setMeal_type(String meal_type) {
        this.meal_type = meal_type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassport_no() {
        return passport_no;
    }

    public void setPassport_no(String passport_no) {
        this.passport_no = passport_no;
    }

    public String getPassport_issue() {
        return passport_issue;
    }

    public void setPassport_issue(String passport_issue) {
        this.passport_issue = passport_issue;
    }

    public String getPassport_expiry() {
        return passport_expiry;
    }

    public void setPassport_expiry(String passport_expiry) {
        this.passport_expiry = passport_expiry;
    }

    public String getPlace_of_issue() {
        return place_of_issue;
    }

    public void setPlace_of_issue(String place_of_issue) {
        this.place_of_issue = place_of_issue;
    }
}
