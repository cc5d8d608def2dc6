/*
 * Stand-in for the unserved Firebase JobDispatcher library: what a running job knows about
 * itself, here the extras it was scheduled with.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    Bundle getExtras();
}
