/*
 * Batch metadata lookup keyed by object type, object code and group id, with a list of field names
 * in filedNameList.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsMataDataBatchQueryRequest {

    @ApiModelProperty("objType")
    private String objType;

    @ApiModelProperty("objCode")
    private String objCode;

    @ApiModelProperty("集团Id")
    private Long groupId;

    @ApiModelProperty("filedNameList")
    private List<String> filedNameList;
}
