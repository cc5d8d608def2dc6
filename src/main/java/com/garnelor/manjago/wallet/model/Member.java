/*
 * Member profile response. On top of BaseResponse it maps, through @Key, a home and a work
 * Address, the MemberInfo details and a session value.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.Address;
import com.garnelor.manjago.placesearch.model.BaseResponse;

public class Member extends BaseResponse{

    @Key
    private Address Home;
    @Key
    private MemberInfo Info;
    @Key
    private String ReturnValue;
    @Key
    private Address Work;

    public Address getHome(){
        return  Home;
    }

    public MemberInfo getInfo(){
        return Info;
    }

    /**
     * Returns the raw ReturnValue field; setSession writes that same field.
     */
    public String getSession() {
        return ReturnValue;
    }

    public Address getWork() {
        return Work;
    }

    public void setHome(Address home){
        Home = home;
    }

    public void setInfo(MemberInfo info){
        Info = info;
    }

    public void setSession(String returnValue) {
        ReturnValue = returnValue;
    }

    public void setWork(Address work) {
        Work = work;
    }

}
