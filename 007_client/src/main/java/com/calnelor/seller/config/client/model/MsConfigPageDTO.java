/*
 * One page of configs: the MsConfigBean list, the page number and a Long total. MsConfigResponse
 * carries it as its result.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsConfigPageDTO implements Serializable {

    @ApiModelProperty("itemDTOList")
    private List<MsConfigBean> itemDTOList;

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("总数")
    private Long total;
}
