/*
 * Response wrapping an ActiveModel result on CommonResponse.
 */
package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.ActiveModel;

public class RestGetActiveResponse extends CommonResponse{
    private ActiveModel result;

    public ActiveModel getResult() {
        return result;
    }

    public void setResult(ActiveModel result) {
        this.result = result;
    }

    /**
     * Appends super.toString() right after the closing brace, so the inherited fields also appear
     * in the text.
     */
    @Override
    public String toString() {
        return "RestGetActiveResponse{" +
                "result=" + result +
                '}'+super.toString();
    }
}
