/*
 * Holds app-wide values as static fields in two groups: mutable fields that any code can read and
 * overwrite, and final strings and paths. The mutable fields form shared state, so a value set by
 * one screen is seen by every other screen until something resets it. Nothing here synchronises
 * access to them. A final string's value is the name other code passes along, so changing it
 * changes what that code reads or writes.
 */
package com.mivenix.raotravel.Utils;

import android.os.Environment;

import com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments.Pojos.FeedbackRequestPojo;
import com.mivenix.raotravel.AfterLoginModules.Pojos.ItenaryDataResponsePojo;
import com.mivenix.raotravel.AfterLoginModules.Pojos.PhotoGridDataResponsePojo;
import com.mivenix.raotravel.Registration.Registration_Pojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Constants {

    public static boolean is_domestic = false;


    public static int doc_type=0;
    /**
     * Created eagerly when the class loads, so it is not null unless some code reassigns it, and
     * every caller fills the same instance.
     */
    public static Registration_Pojo registration_pojo = new Registration_Pojo();
    /**
     * No array is allocated here, so it stays null until some code assigns one, and indexing it
     * before then throws NullPointerException.
     */
    public static boolean[] flag_data;
    /**
     * Starts null, unlike accessToken below, so readers must check for null before using it.
     */
    public static String GCM_REG_ID = null;
    public static final String TOKEN_TO_SERVER = "tokenToServer";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static boolean flag_close_app = true;
    public static String album_name = "Journeys";
    public static int current_item_position =0;
    public static ArrayList<PhotoGridDataResponsePojo> photoGridDataResponsePojos = new ArrayList<>();

    public static HashMap<String,Integer> hmap_date_itenary = new HashMap<>();
    public static ArrayList<ItenaryDataResponsePojo> itenaryDataResponsePojoArrayList = new ArrayList<>();

    public static FeedbackRequestPojo feedbackRequestPojo = new FeedbackRequestPojo();

    public static boolean notification_read = false;


    //RestAPI
     public static final String BASE_URL = "https://backend.example/";

    public static final String CMS_USER_ID = "CMS_USER_ID"; // logged in user id //

    /**
     * Evaluated once when the class loads by appending a relative folder to the external storage
     * root. The trailing slash lets a file name be appended directly.
     */
    public static final String PHOTO_SAVE_GALLERY_DIR_IMAGE_PATH =
            Environment.getExternalStorageDirectory() + "/Mice/images/";


    public static final String PROFILE_IMAGE_URL = "profileimage";
    public static final String LOGIN_PREFS_NAME = "LOGIN_PREFS";
    public static final String LOGIN_ACCESS_TOKEN_PREFS_KEY = "accessToken";
    public static final String LOGIN_USER_ID_PREFS_KEY = "user_id";
    public static final String LOGIN_ITENARY_NO_PREFS_KEY = "1";
    public static final String FCM_TOKEN_PREFS = "fcm_token";
    public static final String FIRST_NAME_PREFS = "name";
    public static final String LAST_NAME_PREFS = "lastname";
    public static final String DOB_PREFS = "dob";
    public static final String GENDER_PREFS = "gender";
    public static final String MEAL_TYPE_PREFS = "mealtype";
    public static final String EMAIL_ID_PREFS = "emailid";
    public static final String MOBILE_PREFS = "mobile";
    public static final String IS_DOMESTIC = "is_domestic";
    public static final String PASSPORT_NO_PREFS = "passportno";
    public static final String PASSPORT_ISSUE_DATE_PREFS = "passportissuedate";
    public static final String PASSPORT_EXPIRY_PREFS = "passportexpiry";
    public static final String PASSPORT_ISSUE_PLACE = "passportissueplace";
    public static final String ROLE_ID = "role_id";
    public static final String DEVICE_UUID = "device_uuid";
    public static final String TRIP_ID = "trip_id";
    public static final String TOUR_ID = "tour_id";


    public static final String EMERGENCY_CONTACT_NO = "emergency_contact_no";
    public static final String INSURANCE_NOMINEE_NAME = "insurance_nominee_name";
    public static final String INSURANCE_NOMINEE_MOB_NO = "insurance_nominee_mob_no";

    /**
     * Starts as an empty string rather than null, so it can be concatenated or compared without a
     * null check before a value is stored.
     */
    public static String accessToken = "";

}
