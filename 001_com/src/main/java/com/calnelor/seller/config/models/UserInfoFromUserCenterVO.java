package com.calnelor.seller.config.models;

import lombok.Getter;
import lombok.Setter;

/**
 * A user as the user center returns it; businessExtensionAttribute is the JSON list of the
 * business bill types bound to the user.
 */
@Getter
@Setter
public class UserInfoFromUserCenterVO {

    private String businessExtensionAttribute;
}
