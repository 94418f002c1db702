/*
 * Filters invoices by ids, by number and code, and by a recognition response time window,
 * returning one page at a time.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel
public class QuerySalesMatchInvoicesRequest {

    @ApiModelProperty("预制发票或发票Ids")
    private List<Long> invoiceIds;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    /**
     * This is a plain java.util.Date with no format annotation, so its wire form depends on the
     * JSON mapper's date settings.
     */
    @ApiModelProperty("recogResponseTimeStart")
    private Date recogResponseTimeStart;

    @ApiModelProperty("recogResponseTimeEnd")
    private Date recogResponseTimeEnd;

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("页数")
    private Integer pageSize;
}
