/*
 * Counts red-letter records synced to the tax side: successes, failures and a failure message.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import lombok.Data;

/**
 * 红字信息同步到税务方结果构建类
 */
@Data
public class SyncRedNotificationToTaxResult {
    private int success;
    private int fail;

    private String failMessage;
}
