/*
 * A page of terminal records, with pageInfo for the paging data and terminals for the records of
 * that page. It is Serializable, like its element type.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsTerminalQueryResult implements Serializable {

    @ApiModelProperty("pageInfo")
    private MsResponsePageInfo pageInfo;

    @ApiModelProperty("terminals")
    private List<MsTerminalQueryResponseInfo> terminals;
}
