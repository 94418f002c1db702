/*
 * Stand-in for RedConfirmationResponse of the red-letter (red confirmation) service client contract: the reply of the red-letter service; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import lombok.Data;

@Data
public class RedConfirmationResponse<T> {
    private String code;
    private String message;
    private T result;
}
