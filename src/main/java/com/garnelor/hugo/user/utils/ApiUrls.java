/*
 * Holds a single base URL string as a compile-time constant.
 */
package com.garnelor.hugo.user.utils;

public class ApiUrls {
    public static final String BASE_URL = "https://api.example/app-api/api/v6";
}//end class
