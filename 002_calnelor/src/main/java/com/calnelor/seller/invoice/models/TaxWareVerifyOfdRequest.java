package com.calnelor.seller.invoice.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * OFD电子发票校验请求对象
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TaxWareVerifyOfdRequest {
    /**
     * 租户编码
     */
    private String tenantCode;

    /**
     * ofd文件的base64编码
     */
    private String ofdEncode;

    /**
     * 查询类型
     */
    private String type;

}
