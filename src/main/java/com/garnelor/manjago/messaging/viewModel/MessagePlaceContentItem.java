/*
 * Holds home and work address text. MessageItem creates it empty for type 16, so both fields stay
 * null until the setters are called.
 */
package com.garnelor.manjago.messaging.viewModel;

public class MessagePlaceContentItem extends MessageContentItem {

    private String homeAddress;
    private String workAddress;

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }
}
