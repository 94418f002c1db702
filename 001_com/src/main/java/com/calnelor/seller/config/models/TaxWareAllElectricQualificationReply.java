package com.calnelor.seller.config.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 全电发票限制 出参
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TaxWareAllElectricQualificationReply {

    /**
     * 税号
     */
    private String sellerTaxNo;


    /**
     * 是否是全电发票限制客户
     */
    private Boolean allElectricFlag;
}
