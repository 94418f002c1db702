/*
 * Gathers a pre-invoice's lines and sales details together with red-letter information rows, those
 * rows grouped by a Long key, and a special-invoice flag.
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
 * Lombok generates accessors, equals, hashCode and toString, and the boolean flag gets
 * isSpecialInvoiceFlag and setSpecialInvoiceFlag. The red-letter map and list start empty, while
 * the two entity lists start null.
 */
@Data
public class PreInvoiceRelationWrapper {

    //预制发票明细
    private List<InvSellerPreInvoiceItemEntity> itemList;

    //预制发票单据
    private List<InvSellerPreSalesDetailEntity> salesDetailList;

    //红字信息表对应的冲红单据流水号MAP
    private Map<Long,List<Map<String,Object>>> specialAdditionMap = Maps.newHashMap();

    //红字信息表list
    private List<Map<String,Object>> redSpecialAdditionList = Lists.newArrayList();

    //特殊发票标志
    private boolean isSpecialInvoiceFlag = false;


}
