/*
 * Request body for a card top-up by verification code. Its three fields map through @Key to JSON
 * keys with the same names.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;

public class CardTopUpInput {

    @Key
    private String ManjalinkId;
    @Key
    private String PrintedSerial;
    @Key
    private String VerificationCode;

    /**
     * Arguments come in the order verification code, printed serial, link ID, which differs from
     * the field order. Swapping two of these strings still compiles but sends each value under the
     * wrong key.
     */
    public CardTopUpInput(String verificationCode, String PrintedSerial, String ManjalinkId) {
        VerificationCode = verificationCode;
        this.PrintedSerial = PrintedSerial;
        this.ManjalinkId = ManjalinkId;
    }

    public String getManjalinkId() { return ManjalinkId; }

    public String getPrintedSerial() { return PrintedSerial; }

    public String getVerificationCode() { return VerificationCode; }

    public void setManjalinkId(String manjalinkId) { ManjalinkId = manjalinkId; }

    public void setPrintedSerial(String printedSerial) { PrintedSerial = printedSerial; }

    public void setVerificationCode(String verificationCode) { VerificationCode = verificationCode; }
}
