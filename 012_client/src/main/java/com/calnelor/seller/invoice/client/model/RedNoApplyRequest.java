/*
 * Adds no fields to MsSubmitRedNoAllRequest; callSuper = true keeps the inherited fields in equals
 * and hashCode.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class RedNoApplyRequest extends MsSubmitRedNoAllRequest {
}
