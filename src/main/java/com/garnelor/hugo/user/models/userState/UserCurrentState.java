/*
 * Holds one latitude and longitude pair as public primitive doubles.
 */
package com.garnelor.hugo.user.models.userState;

public class UserCurrentState {

    public double lat;
    public double lng;
}
