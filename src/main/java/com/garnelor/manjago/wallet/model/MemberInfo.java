/*
 * Maps a member's profile details from a response through @Key, with one JSON key per field under
 * the same name except Session. Every value, including date of birth, gender and registration
 * status, is kept as the server's string without parsing or checks. Callers must interpret the
 * formats themselves, and the getters and setters pass values straight through.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;

public class MemberInfo{

    @Key
    private String City;
    @Key
    private String Country;
    @Key
    private String DOB;
    @Key
    private String Email;
    @Key
    private String FacebookID;
    @Key
    private String FixPhone;
    @Key
    private String FullName;
    @Key
    private String Gender;
    @Key
    private String IC;
    @Key
    private String LoginName;
    @Key
    private String ManjaLinkID;
    @Key
    private String Mobile;
    @Key
    private String PostCode;
    @Key
    private String ProfilePicture;
    /**
     * A free-form string; no set of allowed values is enforced here.
     */
    @Key
    private String RegisterStatus;
    /**
     * Filled from the response key ReturnValue rather than Session. Member maps that same key name
     * at its own level.
     */
    @Key("ReturnValue")
    private String Session;
    @Key
    private String State;
    /**
     * Street1 and Street2 are separate address lines. Nothing here joins them with City, State or
     * PostCode.
     */
    @Key
    private String Street1;
    @Key
    private String Street2;

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public String getDOB() {
        return DOB;
    }

    public String getEmail() {
        return Email;
    }

    public String getFacebookID() {
        return FacebookID;
    }

    public String getFixPhone() {
        return FixPhone;
    }

    public String getFullName() {
        return FullName;
    }

    public String getGender() {
        return Gender;
    }

    public String getIC() {
        return IC;
    }

    public String getLoginName() {
        return LoginName;
    }

    public String getManjaLinkID() {
        return ManjaLinkID;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPostCode() {
        return PostCode;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public String getRegisterStatus() {
        return RegisterStatus;
    }

    public String getSession() {
        return Session;
    }

    public String getState() {
        return State;
    }

    public String getStreet1() {
        return Street1;
    }

    public String getStreet2() {
        return Street2;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFacebookID(String facebookID) {
        FacebookID = facebookID;
    }

    public void setFixPhone(String fixPhone) {
        FixPhone = fixPhone;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setIC(String IC) {
        this.IC = IC;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public void setManjaLinkID(String manjaLinkID) {
        ManjaLinkID = manjaLinkID;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public void setRegisterStatus(String registerStatus) {
        RegisterStatus = registerStatus;
    }

    /**
     * Writes the field mapped to ReturnValue, so a value set here is what serialization sends
     * under that key.
     */
    public void setSession(String session) {
        Session = session;
    }

    public void setState(String state) {
        State = state;
    }

    public void setStreet1(String street1) {
        Street1 = street1;
    }

    public void setStreet2(String street2) {
        Street2 = street2;
    }

}
