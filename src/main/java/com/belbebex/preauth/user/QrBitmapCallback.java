/*
 * Shows a generated QR bitmap in the fragment's QR image view while its UI can still be updated.
 */
package com.belbebex.preauth.user;

import android.graphics.Bitmap;

import com.belbebex.common.Callback;
import com.belbebex.common.utils.AppUtils;

public class QrBitmapCallback implements Callback<Bitmap> {

    public final CheckInFragment fragment;

    public QrBitmapCallback(CheckInFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onSuccess(Bitmap data) {
        // Results that arrive after the fragment can no longer update its UI are logged and
        // dropped.
        if (!AppUtils.canUpdateUi(fragment)) {
            fragment.logger.d("CheckInFragment", "!AppUtils.canUpdateUi()");
            return;
        }
        fragment.qrImage.setImageBitmap(data);
    }

    @Override
    public void onFailure(Throwable error) { }
}
