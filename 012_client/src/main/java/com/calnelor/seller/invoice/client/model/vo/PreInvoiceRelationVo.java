/*
 * Serializable holder for three Long ids; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.calnelor.seller.invoice.client.model.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class PreInvoiceRelationVo implements Serializable {
    /**
     * Boxed Longs default to null, so any id may be unset.
     */
    private Long redPreId;
    private Long bluePreId;
    private Long originBluePreId;
}
