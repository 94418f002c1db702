/*
 * Request that sets a company's taxNumber, with the company chosen by its id.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class UpdateCompanyInfoRequest {

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("taxNumber")
    private String taxNumber;
}
