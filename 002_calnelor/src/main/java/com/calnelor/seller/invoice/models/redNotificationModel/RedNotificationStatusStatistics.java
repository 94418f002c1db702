package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 红字信息状态统计信息
 */
@ApiModel(description = "红字信息状态统计信息")
@Data
@NoArgsConstructor
public class RedNotificationStatusStatistics {

    /**
     * 总量
     */
    private Long total;

    /**
     * 待申请量
     */
    private Long applicationPending;

    /**
     * 申请中
     */
    private Long applying;

    /**
     * 申请量
     */
    private Long applied;
}
