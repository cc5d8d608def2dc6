/*
 * Launches CustomScanActivity for a QR scan and hands its outcome back to one pending callback.
 * startScan copies the optional ScanQrCodeAction texts and deeplink settings into intent extras,
 * stores the callback, then starts the activity. deliverScanResult later calls that callback once
 * and clears it. The single shared instance holds at most one callback, so starting a second scan
 * before the first reports replaces the earlier callback.
 */
package com.mpaas.aar.aliyun.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garnelor.functionalscreen.SDUHelper;
import com.garnelor.functionalscreen.model.DeeplinkAction;
import com.garnelor.functionalscreen.model.ScanQrCodeAction;

import java.util.Set;

public class ScanHelper {
    /**
     * Holder idiom: the instance is created when Holder is first loaded, on the first getInstance
     * call, and JVM class initialization makes that creation happen exactly once.
     */
    private static class Holder {
        private static ScanHelper instance = new ScanHelper();
    }

    public static ScanHelper getInstance() {
        return Holder.instance;
    }

    private ScanCallback scanCallback;

    private ScanHelper() {}

    /**
     * Clearing after the call makes each stored callback fire at most once, and a later result
     * with no new startScan is dropped. Package-private, so only code in this package can report a
     * result.
     */
    void deliverScanResult(boolean success, Intent data) {
        if (scanCallback != null) {
            scanCallback.onScanResult(success, data);
            scanCallback = null;
        }
    }

    public interface ScanCallback {
        void onScanResult(boolean success, Intent data);
    }

    public void startScan(Context context, ScanCallback callback, ScanQrCodeAction action) {
        // Returning here skips storing the callback, so an earlier pending callback stays in
        // place.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CustomScanActivity.class);
        if (action != null) {
            intent.putExtra("pageTitleValue", action.getPageTitle());
            intent.putExtra("descriptionTitleValue", action.getDescriptionTitle());
            intent.putExtra("descriptionBodyValue", action.getDescriptionBody());
            intent.putExtra("descriptionLinkValue", action.getDescriptionLinkText());
            intent.putExtra("descriptionLinkColor", action.getDescriptionLinkColor());
            if (action.getDescriptionLinkDeeplinkAction() != null) {
                DeeplinkAction deeplinkAction = action.getDescriptionLinkDeeplinkAction();
                String deeplinkUrl = deeplinkAction.getDeeplinkURL();

                // The URL's existing query parameter names are passed with the builder so
                // SDUHelper.appendParamsToUri can take them into account when adding the action's
                // params.
                if (deeplinkAction.getParams() != null) {
                    Uri newUri = Uri.parse(deeplinkUrl);
                    Set<String> existingParams = newUri.getQueryParameterNames();
                    Uri.Builder builder = newUri.buildUpon();
                    SDUHelper.appendParamsToUri(builder, deeplinkAction.getParams(), existingParams);
                    deeplinkUrl = builder.build().toString();
                }
                intent.putExtra("descriptionLinkdDeeplinkActionUrl", deeplinkUrl);
                intent.putExtra("descriptionLinkdDeeplinkActionAnimation", deeplinkAction.getAnimation());
                intent.putExtra("descriptionLinkdDeeplinkActionPutOnBackStack", deeplinkAction.getPutOnBackStack());
                intent.putExtra("descriptionLinkdDeeplinkActionClearBackStack", deeplinkAction.getClearBackStack());
                intent.putExtra("descriptionLinkdDeeplinkActionWebTitle", deeplinkAction.getWebTitle());
                intent.putExtra("descriptionLinkdDeeplinkActionWebShare", deeplinkAction.getWebShare());
                intent.putExtra("descriptionLinkdDeeplinkActionWebActionBar", deeplinkAction.getWebActionBar());
                intent.putExtra("descriptionLinkdDeeplinkActionWebZoom", deeplinkAction.getWebZoom());
            }
        }
        // Set before startActivity so the callback is already in place by the time the scan screen
        // can report.
        scanCallback = callback;
        context.startActivity(intent);
    }
}
