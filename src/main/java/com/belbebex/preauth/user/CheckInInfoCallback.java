/*
 * Puts loaded check-in user details into a CheckInFragment's name text and photo views.
 */
package com.belbebex.preauth.user;

import android.graphics.Bitmap;

import com.belbebex.common.Callback;
import com.belbebex.common.utils.AppUtils;

public class CheckInInfoCallback implements Callback<CheckInInfo> {

    public final CheckInFragment fragment;

    public CheckInInfoCallback(CheckInFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onSuccess(CheckInInfo data) {
        // Skipped when the fragment can no longer update its UI, since the data arrives
        // asynchronously.
        if (!AppUtils.canUpdateUi(fragment)) {
            fragment.logger.d("CheckInFragment", "!AppUtils.canUpdateUi()");
            return;
        }

        final String name = data.getName();
        final Bitmap bitmap = data.getBitmap();

        // Each view is set only when both the view and its value are present, so a missing name
        // still lets the photo be shown.
        if (null != fragment.nameText && null != name) fragment.nameText.setText(name);
        if (null != fragment.selfiePic && null != bitmap) fragment.selfiePic.setImageBitmap(bitmap);
    }

    @Override
    public void onFailure(Throwable error) {

    }
}
