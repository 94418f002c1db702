/*
 * Reply holding invoice items, a total count and motor vehicle information, built through Lombok's
 * builder or either constructor.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("发票明细返回")
public class InvoiceDetailReply {
    /**
     * total is set separately from itemList, so it can differ from the list size.
     */
    @ApiModelProperty("明细总数")
    private Integer total;
    @ApiModelProperty("明细列表")
    private List<InvoiceItem> itemList;
    @ApiModelProperty("机动车信息")
    private SellerInvoiceVehicleInfo vehicleInfo;
}
