/*
 * Builds the check-in QR bitmap for a headless fragment on whatever thread runs the task, then
 * hands the outcome to a callback through the fragment's main handler.
 */
package com.belbebex.preauth.user;

import android.graphics.Bitmap;

import com.belbebex.common.Callback;
import com.belbebex.preauth.user.helper.QRCodeUtils;

public class QrCodeGenerationTask implements Runnable
{
    public final CheckInHeadlessFragment fragment;
    public final int width;
    public final int height;
    public final Callback<Bitmap> callback;

    public QrCodeGenerationTask(CheckInHeadlessFragment fragment, int width, int height, Callback<Bitmap> callback)
    {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            // The bitmap is cached on the fragment, so a later run reuses it and width and height
            // then have no effect; the encoded text is the check-in result's token prefixed with
            // MJP.
            if(null == fragment.bitmap)
                fragment.bitmap = QRCodeUtils.createQrBitmap("MJP"+ fragment.result.getData().getToken(), width, height);
            fragment.mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                        callback.onSuccess(fragment.bitmap);
                }
            });
        }
        catch (Exception e)
        {
            // Any exception, including one from a missing check-in result, is posted to onFailure
            // on the main handler's thread.
            fragment.mainHandler.post(new Runnable()
            {
                @Override
                public void run() { callback.onFailure(e); }
            });
        }
    }
}
