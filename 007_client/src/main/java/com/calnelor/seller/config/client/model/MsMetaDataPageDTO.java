/*
 * One page of MsBusinessObjBean results with the total count and the page number it holds.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsMetaDataPageDTO {

    @ApiModelProperty("数据")
    private List<MsBusinessObjBean> result;

    @ApiModelProperty("总数")
    private Integer total;

    @ApiModelProperty("pageNo")
    private Integer pageNo;
}
