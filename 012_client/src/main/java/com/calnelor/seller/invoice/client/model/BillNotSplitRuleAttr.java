package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 不拆票规则属性
 */

@Data
public class BillNotSplitRuleAttr implements Serializable {

    /**
     * 模型A合并时，置零的明细不开具
     */
    private Boolean modelACombineSetZeroToNotIssue = false;

}
