/*
 * Bundles the entering user, the car they came with and the viewer count, and turns the guard flag
 * into a boolean. All fields are private and read through getters, with the user and car details
 * held in the two nested classes. Nothing here sets the fields.
 */
package com.bratetix.live.entity;

/** Room message: a member entered the room; viewnum is the room's viewer count after it. */
public class WelcomInfo {
    private Userinfo userinfo;
    private Car car;
    /**
     * Kept as a string exactly as received, not as a number.
     */
    private String viewnum;
    /** "1" when the entering user guards the room's anchor. */
    private String isguard;

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public Car getCar() {
        return car;
    }

    /**
     * Only the exact string "1" counts; a null or any other value gives false.
     */
    public boolean isGuard() {
        return "1".equals(isguard);
    }

    public String getViewnum() {
        return viewnum;
    }

    /** The entering user. */
    public static class Userinfo {
        private String userid;
        private String nickname;
        /**
         * Both balances are kept as strings and returned unchanged.
         */
        private String balance;
        private String balance2;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBalance() {
            return balance;
        }

        public String getBalance2() {
            return balance2;
        }
    }

    /** The luxury car the user enters with. */
    public static class Car {
        /**
         * The gift's id and name identify the car.
         */
        private String giftid;
        private String giftname;

        public String getGiftid() {
            return giftid;
        }

        public String getGiftname() {
            return giftname;
        }
    }
}
