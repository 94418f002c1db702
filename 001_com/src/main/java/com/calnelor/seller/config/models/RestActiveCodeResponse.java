/*
 * Response type that adds no fields or behavior to CommonResponse.
 */
package com.calnelor.seller.config.models;

public class RestActiveCodeResponse extends CommonResponse{

}
