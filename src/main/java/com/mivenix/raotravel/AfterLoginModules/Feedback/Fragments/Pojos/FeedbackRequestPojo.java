/*
 * Collects the answers of one tour feedback form as flat string fields plus a list of per-hotel
 * ratings, shaped for Gson to turn into JSON. Under Gson's default naming each field name is its
 * JSON key, except the hotel list, which @SerializedName maps to "hotel". The class holds no
 * logic: screens such as ServiceTourFragment fill a shared instance in Constants piece by piece
 * through the setters, so its contents depend on which answers were given before it is read. Every
 * value is a String, even the ratings, which ServiceTourFragment stores as "1" to "4".
 */
package com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments.Pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedbackRequestPojo {


    private String tour_id;
    /**
     * tour_manager through local_guide each hold a score string that ServiceTourFragment sets from
     * "4" for excellent down to "1" for poor; each keeps its prior value (null on a fresh
     * instance) until its radio group is first checked.
     */
    private String tour_manager;
    private String meals;
    private String coach;
    private String conference_facilities;
    private String check_in_foreign_airport;
    private String check_in_hotel;
    private String check_in_indian_airport;
    private String sightseeing;
    private String local_guide;
    private String recommendation;
    private String tour_rating;
    private String suggestions;
    private String comments;
    /**
     * Gson reads and writes this list under the key "hotel" rather than the Java field name, one
     * FeedbackHotelRequestPojo per rated hotel.
     */
    @SerializedName("hotel")
    private ArrayList<FeedbackHotelRequestPojo> feedbackHotelRequestPojos;

    public String getTour_id() {
        return tour_id;
    }

    public void setTour_id(String tour_id) {
        this.tour_id = tour_id;
    }

    public String getTour_manager() {
        return tour_manager;
    }

    public void setTour_manager(String tour_manager) {
        this.tour_manager = tour_manager;
    }

    public String getMeals() {
        return meals;
    }

    public void setMeals(String meals) {
        this.meals = meals;
    }

    public String getCoach() {
        return coach;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    public String getConference_facilities() {
        return conference_facilities;
    }

    public void setConference_facilities(String conference_facilities) {
        this.conference_facilities = conference_facilities;
    }

    public String getCheck_in_foreign_airport() {
        return check_in_foreign_airport;
    }

    public void setCheck_in_foreign_airport(String check_in_foreign_airport) {
        this.check_in_foreign_airport = check_in_foreign_airport;
    }

    public String getCheck_in_hotel() {
        return check_in_hotel;
    }

    public void setCheck_in_hotel(String check_in_hotel) {
        this.check_in_hotel = check_in_hotel;
    }

    public String getCheck_in_indian_airport() {
        return check_in_indian_airport;
    }

    public void setCheck_in_indian_airport(String check_in_indian_airport) {
        this.check_in_indian_airport = check_in_indian_airport;
    }

    public String getSightseeing() {
        return sightseeing;
    }

    public void setSightseeing(String sightseeing) {
        this.sightseeing = sightseeing;
    }

    public String getLocal_guide() {
        return local_guide;
    }

    public void setLocal_guide(String local_guide) {
        this.local_guide = local_guide;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getTour_rating() {
        return tour_rating;
    }

    public void setTour_rating(String tour_rating) {
        this.tour_rating = tour_rating;
    }

    public String getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(String suggestions) {
        this.suggestions = suggestions;
    }

    public ArrayList<FeedbackHotelRequestPojo> getFeedbackHotelRequestPojos() {
        // Returns the stored list itself, so adding to it changes this request's hotel entries
        // directly.
        return feedbackHotelRequestPojos;
    }

    public void setFeedbackHotelRequestPojos(ArrayList<FeedbackHotelRequestPojo> feedbackHotelRequestPojos) {
        this.feedbackHotelRequestPojos = feedbackHotelRequestPojos;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
