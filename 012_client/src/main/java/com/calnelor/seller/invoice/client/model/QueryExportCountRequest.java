/*
 * Options for an export count query, built through the Lombok builder, with defaults for item
 * counting, MySQL lookup and group size.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.seller.invoice.client.model.enums.ExportQueryCountType;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class QueryExportCountRequest {

    private String searchModel;

    /**
     * Builder.Default keeps false as the builder's value when queryItemCount is not set; without
     * it the builder would leave null.
     */
    @Builder.Default
    private Boolean queryItemCount = false;

    private ExportQueryCountType exportQueryCountType;

    @ApiModelProperty("条件满足时是否从mysql查询")
    @Builder.Default
    private Boolean queryFromMysql = false;

    @Builder.Default
    private Integer originGroupsSize = 0;

}
