/*
 * Paged query for red notifications listed by business bill, filtering on tax numbers, names,
 * codes, statuses, bill and request numbers and creation time.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsGetRedNoListByByBillRequest {

    /**
     * No default page number or size is set here; both stay null unless the caller sets them.
     */
    @ApiModelProperty("页数")
    private Integer pageSize;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    @ApiModelProperty("用户角色")
    private Integer userRole;

    @ApiModelProperty("申请状态")
    private Integer applyingStatus;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("业务单号")
    private String billNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("红字信息编号")
    private String applyTaxNo;

    @ApiModelProperty("申请状态")
    private Integer applyStatus;

    @ApiModelProperty("创建时间")
    private List<Long> createTime;

    @ApiModelProperty("销方编号")
    private String sellerNo;

    @ApiModelProperty("购方编号")
    private String purchaserNo;

    /**
     * Page number to fetch, read together with pageSize.
     */
    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("请求流水号")
    private String requestBillNo;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("购方名称")
    private String purchaserName;
}
