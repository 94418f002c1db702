/*
 * Stand-in for BaseResponseDto of the tax device (taxware) service contract: the common head of a tax device reply; only the members that the seller services use.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.openapi.model;

import lombok.Data;

@Data
public class BaseResponseDto {
    private String code;
    private String message;
}
