package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The terminals red notifications can be issued on: the make-out confirmation reply the red
 * notification routes answer with, its result the terminal data with the special-invoice flag and
 * reason (a RedNotificationResponseData).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class GetRedNoTerminalResponse extends MakeOutBeforeConfirmedResponse {
}
