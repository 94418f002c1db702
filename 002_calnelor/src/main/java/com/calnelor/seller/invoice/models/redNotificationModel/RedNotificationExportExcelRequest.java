/*
 * Requests an Excel export and adds no fields to the inherited base operation request.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "红字信息导出excel请求类")
public class RedNotificationExportExcelRequest extends RedNotificationBaseOperationRequest {}
