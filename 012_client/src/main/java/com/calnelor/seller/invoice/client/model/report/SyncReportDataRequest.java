/*
 * Describes a request to sync report data, with the same customer, group, bill type and report
 * type fields as the import request. Here the report is referenced by a remote file location
 * instead of inline JSON. Under NON_NULL inclusion, Jackson omits every null field when
 * serializing. So a request without a file location set sends no importJsonFile key at all.
 */
package com.calnelor.seller.invoice.client.model.report;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("导入报表信息请求实体")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SyncReportDataRequest {

    @ApiModelProperty("客户编号 甲公司-1")
    private   Integer customId;

    /**
     * Long wrapper, so it can be left null and is then omitted from serialized JSON.
     */
    @ApiModelProperty("集团Id")
    private Long groupId;

    @ApiModelProperty("进销项类型AR 获取 AP")
    private String businessBillType;

    @ApiModelProperty("报表类型:业务定义枚举值（customId:为1的情况下-reportType 值为 1 代表 记账信息同步 ）")
    private Integer reportType;

    /**
     * Only the location text is stored; this class does not fetch or check the file it points to.
     */
    @ApiModelProperty("远程文件地址")
    private String importJsonFile;

    public Integer getCustomId() {
        return customId;
    }

    public void setCustomId(Integer customId) {
        this.customId = customId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }

    public Integer getReportType() {
        return reportType;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    public String getImportJsonFile() {
        return importJsonFile;
    }

    public void setImportJsonFile(String importJsonFile) {
        this.importJsonFile = importJsonFile;
    }

    @Override
    public String toString() {
        // Quotes the two string fields, so an unset importJsonFile prints as
        // importJsonFile='null'.
        return "ImportReportDataRequest{" +
                "customId=" + customId +
                ", groupId=" + groupId +
                ", businessBillType='" + businessBillType + '\'' +
                ", reportType=" + reportType +
                ", importJsonFile='" + importJsonFile + '\'' +
                '}';
    }
}
