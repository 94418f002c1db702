/*
 * Request with the list of Long ids of company records to delete.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class DeleteCompanyInfoRequest {

    @ApiModelProperty("idList")
    private List<Long> idList;
}
