package com.calnelor.seller.invoice.models.redNotificationModel;

import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * 申请结果
 *
 */
@Data
public class RedNotificationApplicationResult {

    /**
     * 申请单号
     */
    private List<String> serialNos;

    /**
     * serialNo => 红字申请单Id 列表
     */
    private Map<String, List<String>> serialNoIdMap;
}
