/*
 * Request, with no arguments, to start a QR code scan.
 */
package com.garnelor.functionalscreen.modelview.listener;

public interface OnScanQrCodeListener {

    // =================================== SCAN QRCODE
    void scanQrCode();

}
