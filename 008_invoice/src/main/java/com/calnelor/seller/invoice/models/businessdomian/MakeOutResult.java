/*
 * Gathers the outcome of one make-out request: the overall serial number, the per-invoice results,
 * the operation type, the request entity and the operator, plus a map from pid to its request
 * entity. getMakeOutRequest reads that map and returns null when there is no entry.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import lombok.Data;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * 请求结果结构
 */
@Data
public class MakeOutResult {
    /**
     * 整体请求流水号
     */
    private String requestSerialNo;

    /**
     * 单票信息
     */
    private List<RestInvoiceInfo> invoiceInfoList;

    /**
     * 操作类型
     */
    private OperationType operationType;

    /**
     * 请求数据
     */
    private InvSellerMakeOutRequestEntity requestEntity;

    private Long sellerGroupId;

    private Long operatorId;

    private String operationName;

    /**
     * 交易流水号
     */
    private Long txId;

    /**
     * 是否直接开票
     */
    private Boolean isDirectlyInvoice = Boolean.FALSE;

    /**
     * pid与开票请求的映射关系
     */
    private Map<Long, InvSellerMakeOutRequestEntity> makeOutRequestMap = Maps.newHashMap();

    /**
     * Returns null in two cases: when the map is null or empty, and when the pid has no entry.
     */
    public InvSellerMakeOutRequestEntity getMakeOutRequest(Long pid){
        // MapUtils.isEmpty also treats a null map as empty, so setting the map to null gives null
        // here rather than a NullPointerException.
        if (MapUtils.isEmpty(makeOutRequestMap)){
            return null;
        }
        // getOrDefault with a null default behaves like get; a null pid returns null unless a null
        // key was stored.
        return makeOutRequestMap.getOrDefault(pid, null);
    }
}
