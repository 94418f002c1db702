package com.calnelor.seller.invoice.client.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 接口请求对象
 **/
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryExportDataRequest {
    /**
     * 查询模型
     */
    private String searchModel;
    /**
     * 查询的对象
     */
    private List<String> fields;

    /**
     * 勾选, 批次号
     */
    private List<Long> ids;

    /**
     * sellerGroupId
     */
    private Long sellerGroupId;

    /**
     * 原始组织数量 默认0
     */
    @Builder.Default
    private Integer originGroupsSize = 0;
    /**
     * 是否查询车辆信息
     */
    private Boolean queryVehicle;

}
