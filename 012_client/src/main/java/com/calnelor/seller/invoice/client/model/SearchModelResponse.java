/*
 * Returns an esutils SearchModel inside the shared BaseResponse envelope. Because callSuper is
 * true, equals and hashCode also compare the inherited BaseResponse part.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("ES查询模型")
public class SearchModelResponse extends BaseResponse {

    @ApiModelProperty("ES查询模型")
    private SearchModel searchModel;
}
