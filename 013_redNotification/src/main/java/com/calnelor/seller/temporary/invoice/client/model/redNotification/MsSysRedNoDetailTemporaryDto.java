package com.calnelor.seller.temporary.invoice.client.model.redNotification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * A detail line of {@link MsSysRedNoByInvoiceTemporaryDto}; nothing reads its fields yet.
 */
@ApiModel(description = "null")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class MsSysRedNoDetailTemporaryDto {
}
