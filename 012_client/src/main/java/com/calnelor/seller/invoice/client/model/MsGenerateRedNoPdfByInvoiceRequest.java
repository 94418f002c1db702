/*
 * Request body for generating a PDF of red notifications chosen by invoice: filter fields, a
 * select-all flag, two Long id lists and a merge mode.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsGenerateRedNoPdfByInvoiceRequest {

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    @ApiModelProperty("申请状态")
    private Integer applyingStatus;

    @ApiModelProperty("用户角色")
    private Integer userRole;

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

    @ApiModelProperty("是否全选 1-全选 0-非全选")
    private Boolean isAllSelected;

    /**
     * Per the labels, with isAllSelected true these ids are left out of the PDF, and includes
     * lists rows picked one by one otherwise.
     */
    @ApiModelProperty("排除的id集合")
    private List<Long> excludes;

    @ApiModelProperty("包含的id集合")
    private List<Long> includes;

    /**
     * Merge mode as an Integer code; this class defines no allowed values and checks none.
     */
    @ApiModelProperty("合并类型")
    private Integer generateModel;
}
