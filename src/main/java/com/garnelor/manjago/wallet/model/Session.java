/*
 * Response carrying a return code and a return value under @Key, alongside the BaseResponse
 * fields.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.BaseResponse;

public class Session extends BaseResponse {

    @Key
    private String ReturnCode;
    @Key
    private String ReturnValue;

    /**
     * The getters are spelled geReturnCode and geReturnValue, and callers must use those exact
     * names.
     */
    public String geReturnCode() {
        return ReturnCode;
    }

    public String geReturnValue() {
        return ReturnValue;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public void setReturnValue(String ReturnValue) {
        this.ReturnValue = ReturnValue;
    }


}
