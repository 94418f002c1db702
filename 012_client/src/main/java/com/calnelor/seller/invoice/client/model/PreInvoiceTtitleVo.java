/*
 * Holds the tax numbers, business and bill type codes, and the old and new title info for one
 * title change, with Lombok generating accessors.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PreInvoiceTtitleVo {

    /**
     * 开票方税号
     */
    private String selfTaxNo;

    /**
     * 对方税号
     */
    private String otherSideTaxNo;

    /**
     * 业务代码
     */
    private String businessBillType;

    /**
     * 单据类型
     */
    private String billType;

    /**
     * 老抬头信息
     */
    private PreInvoiceTtitleInfo oldTtitleInfo;

    /**
     * 新抬头信息
     */
    private PreInvoiceTtitleInfo newTtitleInfo;

}
