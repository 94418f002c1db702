/*
 * Adds nothing to CommonResponse; it only gives the active-code call its own response type.
 */
package com.calnelor.seller.config.proxy.model.device;

public class RestActiveCodeResponse extends CommonResponse {
}
