/*
 * Carries a pre-invoice query: nested filter groups, paging, a list of Sort entries, status and
 * userRole as Strings, a queryWithAuth flag and a requestSource.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class SellerPreInvoiceQueryByConditionRequest {

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("页数")
    private Integer pageSize;

    /**
     * A String here, while SellerInvoiceQueryByBatchNoRequest types its status as an Integer.
     */
    @ApiModelProperty("状态")
    private String status;

    @ApiModelProperty("自定义过滤器")
    private List<List<RequestField>> groups;

    @ApiModelProperty("排序字段")
    private List<Sort> sort;

    @ApiModelProperty("带人员关系权限查询")
    private Boolean queryWithAuth;

    @ApiModelProperty("请求来源")
    private String requestSource;

    /**
     * A list of Long values rather than a Date, and nothing here fixes how many entries it holds.
     */
    @ApiModelProperty("创建时间")
    private List<Long> createTime;

    @ApiModelProperty("用户角色")
    private String userRole;
}
