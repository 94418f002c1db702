/*
 * Holds pre-invoice item rows together with their matching sales-detail rows, plus extra attribute
 * maps for special blue invoices and their red counterparts. The two lists start null, while the
 * addition map and red list start empty.
 */
package com.calnelor.seller.invoice.models;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * Lombok gives the boolean flag the accessors isSpecialInvoiceFlag() and setSpecialInvoiceFlag().
 */
@Data
public class PreInvoiceRelationWrapper {

    /**
     * 预开票明细
     */
    private List<InvSellerPreInvoiceItemEntity> itemList;

    /**
     * 对应销售单明细
     */
    private List<InvSellerPreSalesDetailEntity> salesDetailList;

    /**
     * 对应特殊蓝票_额外属性(key-item_line_id)
     */
    private Map<Long, List<Map<String, Object>>> specialAdditionMap = Maps.newHashMap();

    /**
     * 对应红票 -特殊蓝票 额外属性
     */
    private List<Map<String, Object>> redSpecialAdditionList = Lists.newArrayList();

    /**
     * 特殊蓝票标识
     */
    private boolean isSpecialInvoiceFlag = false;
}
