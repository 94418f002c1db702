/*
 * Reports whether adding a red notification succeeded, carrying a String flag alongside the main
 * check result and a list of detail check results. Fields start null and the accessors pass
 * references straight through.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "红字信息增加结果")
public class RedNotificationAddingResult {

    @ApiModelProperty(value = "处理结果",notes = "F 失败， S成功")
    private String processFlag;

    @ApiModelProperty(value = "主信息")
    private RedNotificationMainCheckResult redNotificationMain;

    @ApiModelProperty(value = "明细")
    private List<RedNotificationDetailCheckResult> redNotificationDetails;

    /**
     * Only F and S are documented, but any String, including null, can be stored, so callers
     * should compare with "S".equals(flag) to avoid a NullPointerException.
     */
    public String getProcessFlag() {
        return processFlag;
    }

    public RedNotificationMainCheckResult getRedNotificationMain() {
        return redNotificationMain;
    }

    /**
     * The list is returned as stored and may be null rather than empty when no details were set.
     */
    public List<RedNotificationDetailCheckResult> getRedNotificationDetails() {
        return redNotificationDetails;
    }

    public void setProcessFlag(final String processFlag) {
        this.processFlag = processFlag;
    }

    public void setRedNotificationMain(final RedNotificationMainCheckResult redNotificationMain) {
        this.redNotificationMain = redNotificationMain;
    }

    public void setRedNotificationDetails(final List<RedNotificationDetailCheckResult> redNotificationDetails) {
        this.redNotificationDetails = redNotificationDetails;
    }
}
