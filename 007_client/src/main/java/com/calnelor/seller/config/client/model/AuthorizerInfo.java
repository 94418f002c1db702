/*
 * Plain data holder for authorizer profile details, with accessors, equality and toString
 * generated by Lombok from the snake_case field names.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

@Data
public class AuthorizerInfo {
    private String nick_name;
    private String head_img;
    /**
     * Typed as Object, so nested values are kept without a fixed shape.
     */
    private Object service_type_info;
    private Object verify_type_info;
    private String user_name;
    private String alias;
    private Object business_info;
    private String qrcode_url;
    private Integer idc;
    private String principal_name;
    private String signature;
    private Object miniprograminfo;
}
