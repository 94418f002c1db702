package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Binds business bill types (with their fields) to a user in the user center.
 */
@Getter
@Setter
public class BusiTypeAndUserRelationRequest {

    private List<BusinessExtensionAttribute> businessExtensionAttribute;
}
