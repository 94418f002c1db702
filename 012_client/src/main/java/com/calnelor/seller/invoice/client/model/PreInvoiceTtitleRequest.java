package com.calnelor.seller.invoice.client.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 获取商品的抬头信息
 */
@Getter
@Setter
public class PreInvoiceTtitleRequest {

    /**
     * 商品抬头信息
     */
    private PreInvoiceTtitleVo preInvoiceTtitleVo;

    /**
     * 业务单ID
     */
    private long billId;


}
