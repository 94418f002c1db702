/*
 * Swagger-documented model bean; Lombok's @Data generates its equals, hashCode and toString.
 */
package com.calnelor.seller.config.client.parse.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class InvoiceAllowanceBean {

}
