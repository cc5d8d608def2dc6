/*
 * Reply to a top-up order request: the return code and description (BaseResponse) and, for a
 * created order, the address of the payment page where the user pays for it.
 */
package com.garnelor.manjago.wallet.api.senangpay.model;

import com.garnelor.manjago.placesearch.model.BaseResponse;

public class TopupOrderRequestResponse extends BaseResponse {

    private String URL;

    public String getURL() {
        return URL;
    }
}
