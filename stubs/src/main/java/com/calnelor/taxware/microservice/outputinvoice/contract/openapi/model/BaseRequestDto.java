/*
 * Stand-in for BaseRequestDto of the tax device (taxware) service contract: the common base of a tax device request; only the members that the seller services use.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.openapi.model;

import lombok.Data;

@Data
public class BaseRequestDto {
}
