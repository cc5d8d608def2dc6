/*
 * Contract for an object that holds a check-in ticket and can report, cancel or perform the
 * check-in.
 */
package com.belbebex.preauth.user;

import com.belbebex.common.Callback;

public interface CheckInable {
    boolean isCheckedIn();

    void cancel();

    void checkIn(String ticket, Callback<Void> completion);
}
