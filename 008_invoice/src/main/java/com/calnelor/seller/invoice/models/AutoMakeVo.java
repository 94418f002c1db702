/*
 * Serializable value holder whose Lombok @Data annotation generates getters, setters, equals,
 * hashCode and toString over every field.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

import java.io.Serializable;

@Data
public class AutoMakeVo implements Serializable {
    private Long preInvoiceId;
    private Long sellerGroupId;
    /**
     * Boxed types mean any field left unset stays null rather than zero.
     */
    private Integer systemOrigType;
    private String salesbillType;
    private String customerNo;
    private String systemOrig;
    private String channel;
    private String sellerTaxNo;
    // 是否疑似
    private String suspectedFlag;
    private String salesbillNo;

    private Long sysOrgId;

    private String extJson;


}
