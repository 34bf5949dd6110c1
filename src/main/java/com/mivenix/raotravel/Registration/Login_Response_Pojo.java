package com.mivenix.raotravel.Registration;

import com.google.gson.annotations.SerializedName;

/**
 * The login answer: its message and, under "data", the user's session and profile.
 */
public class Login_Response_Pojo {

    private String message;
    @SerializedName("data")
    private LoginResponseDataPojo loginResponseDataPojo;

    public String getMessage() {
        return message;
    }

    public LoginResponseDataPojo getLoginResponseDataPojo() {
        return loginResponseDataPojo;
    }
}
