/*
 * One error collection entry: a response code with its cause and solution and a creation time, as
 * returned by MsGetErrorCollectionResponse.
 */
package com.calnelor.seller.invoice.client.model.ant;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel
public class MsErrorCollectionModel {

    @ApiModelProperty("cause")
    private String cause;

    @ApiModelProperty("solution")
    private String solution;

    /**
     * A mutable java.util.Date shared by reference through the getter.
     */
    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("响应码")
    private String code;
}
