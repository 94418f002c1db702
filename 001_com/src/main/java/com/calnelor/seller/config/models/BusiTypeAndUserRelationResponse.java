package com.calnelor.seller.config.models;

/**
 * The user center's reply to binding business bill types to a user; code "1" means success.
 */
public class BusiTypeAndUserRelationResponse extends CommonResponse {
}
