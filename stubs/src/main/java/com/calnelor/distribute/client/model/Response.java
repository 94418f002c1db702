/*
 * Stand-in for Response of the data distribute service client contract; only the members that the seller services use.
 */
package com.calnelor.distribute.client.model;

import lombok.Data;

@Data
public class Response {
    private Integer code;
    private String message;
    private String result;
}
