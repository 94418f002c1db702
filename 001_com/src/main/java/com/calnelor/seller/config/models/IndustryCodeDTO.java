package com.calnelor.seller.config.models;

import lombok.Data;

import java.util.List;

/**
 * An industry code with its child codes (a tree).
 */
@Data
public class IndustryCodeDTO {
    private String code;
    private String name;
    private List<IndustryCodeDTO> child;
}
