/*
 * Holds one wallet card read from the server through @Key field mapping, and passes it between
 * Android components as a Parcelable. Most values stay as the server's strings. Two getters add
 * logic: one turns an empty balance into a default, and one lazily parses the balance timestamp
 * and caches the Date. The Parcel constructor and writeToParcel must list fields in the same
 * order. mTotalManjas moves only through the parcel and its setter, not through @Key.
 */
package com.garnelor.manjago.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Card implements Parcelable {

    @Key
    private String AmountInRedemption;
    @Key
    private String CardDesignURL;
    @Key
    private String CardExpiry;
    @Key
    private String CardStatus;
    @Key
    private String CardType;
    @Key
    private String CuID;
    @Key
    private String CurrentBalance;
    @Key
    private String CurrentBalanceTimestamp;
    /**
     * Shared by every instance. It parses timestamps as year-month-day, a space, then 24-hour
     * hours:minutes:seconds.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Cache filled on the first successful parse in getCurrentBalanceTimestamp. It is not
     * parceled, so a card rebuilt from a parcel parses again.
     */
    private Date mCurrentBalanceDate;
    private double mTotalManjas;
    @Key
    private boolean IsTopUpable;
    @Key
    private String LastTopupTimestamp;
    @Key
    private String LoyaltyPoint;
    @Key
    private String PrintedSerial;
    @Key
    private String ReloadCardAmount;
    @Key
    private String TopUpAmount;

    public Card() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds cards through the protected Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    public String getAmountInRedemption() {
        return AmountInRedemption;
    }

    public String getCardDesignURL() {
        return CardDesignURL;
    }

    public String getCardExpiry() {
        return CardExpiry;
    }

    public String getCardStatus() {
        return CardStatus;
    }

    public String getCardType() {
        return CardType;
    }

    public String getCuID() {
        return CuID;
    }

    public String getCurrentBalance() {
        // An empty balance string is returned as "0.00"; any other value is returned unchanged.
        return CurrentBalance.isEmpty() ? "0.00" : CurrentBalance;
    }

    public Date getCurrentBalanceTimestamp() {
        // Parses only while no Date is cached. On a ParseException it returns null without
        // caching, so the next call tries again.
        if (mCurrentBalanceDate == null) {
            try {
                mCurrentBalanceDate = dateFormat.parse(CurrentBalanceTimestamp);
            } catch (ParseException e) {
                return null;
            }
        }

        return mCurrentBalanceDate;
    }

    public String getLastTopupTimestamp() {
        return LastTopupTimestamp;
    }

    public String getLoyaltyPoint() {
        return LoyaltyPoint;
    }

    public String getPrintedSerial() {
        return PrintedSerial;
    }

    public String getReloadCardAmount() {
        return ReloadCardAmount;
    }

    public String getTopUpAmount() {
        return TopUpAmount;
    }

    public double getTotalManjas() { return mTotalManjas; }

    public boolean isDisabled() {
        // Exact, case-sensitive comparison: only a CardStatus of "Terminated" counts as disabled.
        return CardStatus.equals("Terminated");
    }

    public boolean isTopUpable() {
        return IsTopUpable;
    }

    /**
     * Reads in exactly the order writeToParcel writes: thirteen strings, then the double, then a
     * byte.
     */
    protected Card(Parcel in) {
        CuID = in.readString();
        PrintedSerial = in.readString();
        CurrentBalanceTimestamp = in.readString();
        CurrentBalance = in.readString();
        AmountInRedemption = in.readString();
        LastTopupTimestamp = in.readString();
        TopUpAmount = in.readString();
        CardDesignURL = in.readString();
        CardStatus = in.readString();
        CardExpiry = in.readString();
        LoyaltyPoint = in.readString();
        ReloadCardAmount = in.readString();
        CardType = in.readString();
        mTotalManjas = in.readDouble();
        // The boolean travels as a byte, 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        IsTopUpable = in.readByte() != 0;
    }


    public void setAmountInRedemption (String AmountInRedemption){
        this.AmountInRedemption = AmountInRedemption;
    }

    public void setCardDesignURL (String CardDesignURL){
        this.CardDesignURL = CardDesignURL;
    }

    public void setCardExpiry ( String CardExpiry){
        this.CardExpiry = CardExpiry;
    }

    public void setCardStatus (String CardStatus){
        this.CardStatus = CardStatus;
    }

    public void setCardType (String CardType){
        this.CardType = CardType;
    }

    public void setCuID (String CuID){
        this.CuID = CuID;
    }

    public void setCurrentBalance (String CurrentBalance){
        this.CurrentBalance = CurrentBalance;
    }

    public void setCurrentBalanceTimestamp (String CurrentBalanceTimestamp){
        this.CurrentBalanceTimestamp = CurrentBalanceTimestamp;
    }

    public void setLastTopupTimestamp (String LastTopupTimestamp){
        this.LastTopupTimestamp = LastTopupTimestamp;
    }

    public void setLoyaltyPoint (String LoyaltyPoint){
        this.LoyaltyPoint = LoyaltyPoint;
    }

    public void setPrintedSerial (String PrintedSerial){
        this.PrintedSerial = PrintedSerial;
    }

    public void setReloadCardAmount (String ReloadCardAmount){
        this.ReloadCardAmount = ReloadCardAmount;
    }

    public void setTopUpAmount (String TopUpAmount){
        this.TopUpAmount = TopUpAmount;
    }

    public void setTotalManjas(double manjas) {
        mTotalManjas = manjas;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order, or adding a field, needs the same change in the Parcel constructor.
        // Otherwise values are read into the wrong fields.
        dest.writeString(this.CuID);
        dest.writeString(this.PrintedSerial);
        dest.writeString(this.CurrentBalanceTimestamp);
        dest.writeString(this.CurrentBalance);
        dest.writeString(this.AmountInRedemption);
        dest.writeString(this.LastTopupTimestamp);
        dest.writeString(this.TopUpAmount);
        dest.writeString(this.CardDesignURL);
        dest.writeString(this.CardStatus);
        dest.writeString(this.CardExpiry);
        dest.writeString(this.LoyaltyPoint);
        dest.writeString(this.ReloadCardAmount);
        dest.writeString(this.CardType);
        dest.writeDouble(this.mTotalManjas);
        dest.writeByte((byte) (IsTopUpable ? 1 : 0));
    }
}
