package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.*;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * The web API's form of the client model MsResponsePageInfo (same fields; the controller copies them by name).
 */
@Data
@ApiModel
public class ResponsePageInfo {

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("总数")
    private Integer total;

    public ResponsePageInfo pageNo(Integer pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public ResponsePageInfo total(Integer total) {
        this.total = total;
        return this;
    }
}
