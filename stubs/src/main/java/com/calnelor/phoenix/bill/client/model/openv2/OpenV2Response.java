/*
 * Stand-in for OpenV2Response of the bill (sales bill) service client contract: the reply of the bill service open v2 API; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model.openv2;

import lombok.Data;

@Data
public class OpenV2Response<T> {
    private Integer code;
    private String message;
    private T result;
}
