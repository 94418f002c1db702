/*
 * Despite its name, a fieldless class, not an enum; all instances compare equal.
 */
package com.calnelor.seller.invoice.client.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class InvoiceIssuanceFilterEnum {

}
