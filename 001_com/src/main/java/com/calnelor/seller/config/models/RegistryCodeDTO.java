package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * A registry (registration type) code.
 */
@Data
public class RegistryCodeDTO {
    private String code;
    private String name;
}
