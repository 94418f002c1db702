/*
 * Serializable audit stamp of who created and who last updated a record, and when.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@ApiModel
public class MsOperateInfo implements Serializable {

    @ApiModelProperty("createdBy")
    private String createdBy;

    /**
     * LocalDateTime carries no zone or offset, so the value means whatever zone the writer used.
     */
    @ApiModelProperty("createdAt")
    private LocalDateTime createdAt;

    @ApiModelProperty("updatedBy")
    private String updatedBy;

    @ApiModelProperty("updatedAt")
    private LocalDateTime updatedAt;
}
