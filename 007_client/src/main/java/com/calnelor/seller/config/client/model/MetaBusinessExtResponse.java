/*
 * Serializable wrapper around a single ExtModel result, whose toString embeds the result's own
 * toString output.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;

public class MetaBusinessExtResponse implements Serializable {

    /**
     * Package-private, so same-package code can read or set it without the accessors.
     */
    ExtModel result;

    public ExtModel getResult() {
        return result;
    }

    public void setResult(ExtModel result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "MetaBusinessExtResponse{" +
                "result=" + result +
                '}';
    }
}
