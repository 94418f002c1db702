/*
 * Serializable page info of page number and total count, with a fluent setter for each.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsResponsePageInfo implements Serializable {

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("总数")
    private Integer total;

    /**
     * Returns this, so new MsResponsePageInfo().pageNo(1).total(25) builds the object in one
     * expression.
     */
    public MsResponsePageInfo pageNo(Integer pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public MsResponsePageInfo total(Integer total) {
        this.total = total;
        return this;
    }
}
