/*
 * The account profile that LoginResponse nests: name, email, gender, avatar, a birth date split
 * into three integers, the remaining time and the linked social accounts. Gson fills every field,
 * and the class exposes them only through getters.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * timeLeft is the free play time left as "hh:mm:ss".
 */
public class User {
    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("gender")
    private String gender;

    @SerializedName("avatar")
    private String avatar;

    /**
     * The birth date arrives as three separate integers; an absent part reads as 0, which is no
     * valid month or day.
     */
    @SerializedName("yearOfBirth")
    private int yearOfBirth;

    @SerializedName("monthOfBirth")
    private int monthOfBirth;

    @SerializedName("dayOfBirth")
    private int dayOfBirth;

    @SerializedName("timeLeft")
    private String timeLeft;

    @SerializedName("socialAccounts")
    private SocialAccounts socialAccounts;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getYearOfBirth() {
        return yearOfBirth;
    }

    public int getMonthOfBirth() {
        return monthOfBirth;
    }

    public int getDayOfBirth() {
        return dayOfBirth;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public SocialAccounts getSocialAccounts() {
        return socialAccounts;
    }

    /**
     * Being static, it needs no enclosing User, so Gson can create it directly. Only the facebook
     * entry is mapped, and any other key under socialAccounts is dropped.
     */
    public static class SocialAccounts {
        @SerializedName("facebook")
        private String facebook;

        public String getFacebook() {
            return facebook;
        }
    }
}
