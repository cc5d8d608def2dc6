/*
 * Maps one entry in a card's transaction history and turns its timestamp string into a Date on
 * demand.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CardTransaction {
    @Key
    private Double Amount;
    @Key
    private String CuID;
    @Key
    private String DateTime;
    @Key
    private String Description;
    @Key
    private String Status;
    @Key
    private String Type;

    /**
     * Shared by all instances. The pattern expects a literal T between the date and the time,
     * unlike the space that Card's timestamp format uses.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public Double getAmount() {
        return Amount;
    }

    public String getCUID() {
        return CuID;
    }

    public Date getDate() {
        // Parses on every call, with no caching. A string that does not match the pattern yields
        // null instead of an exception.
        try {
            return dateTimeFormat.parse(DateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getDescription() {
        return Description;
    }

    public String getStatus() {
        return Status;
    }

    public String getType() {
        return Type;
    }

    public void setAmount(Double Amount) {
        this.Amount = Amount;
    }

    public void setCUID(String CuID) {
        this.CuID = CuID;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    @Override
    public String toString() {
        // Joins the type and amount with a space. For example, a type of Reload and an amount of
        // 10 gives "Reload 10.0", and a null field prints as "null".
        return this.Type + " " + this.Amount;
    }
}
