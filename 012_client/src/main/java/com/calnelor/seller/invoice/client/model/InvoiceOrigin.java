/*
 * Maps each invoice source to a string code, read through value(), and a description.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 发票来源
 */

@AllArgsConstructor
@Deprecated
public enum InvoiceOrigin {

    /**
     * Declaration order differs from code order: DRAW_OUT has code "1" but ordinal 0, so store
     * value() rather than ordinal().
     */
    DRAW_OUT("1", "辅助抽取"),
    MAKE_OUT("0", "直连开票"),
    MANUAL_BACKFILL("2", "手工回填"),
    COLLECTION("4", "国税归集");

    private final String type;

    @Getter
    private final String description;

    public String value() {
        return this.type;
    }

}
