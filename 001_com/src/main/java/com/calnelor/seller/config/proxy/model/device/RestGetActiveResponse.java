/*
 * Extends the shared response envelope with an ActiveModel result.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.calnelor.seller.config.client.model.ActiveModel;

public class RestGetActiveResponse extends CommonResponse {

    private ActiveModel result;

    public ActiveModel getResult() {
        return result;
    }

    public void setResult(ActiveModel result) {
        this.result = result;
    }

    /**
     * Unlike the sibling responses, this string appends super.toString(), so the envelope fields
     * follow the result.
     */
    @Override
    public String toString() {
        return "RestGetActiveResponse{" +
                "result=" + result +
                '}' +
                super.toString();
    }
}
