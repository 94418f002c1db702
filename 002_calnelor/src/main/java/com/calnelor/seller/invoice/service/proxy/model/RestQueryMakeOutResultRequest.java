package com.calnelor.seller.invoice.service.proxy.model;

import lombok.Data;

import java.util.List;

/**
 * 向税控服务查询开票结果的请求
 */
@Data
public class RestQueryMakeOutResultRequest {

    /**
     * 开票请求流水号
     */
    private String serialNo;

    /**
     * 预制发票id列表
     */
    private List<String> pids;
}
