package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * A user-customer relation that failed to import, with why. The failed-import sheet writes the
 * declared fields in this order under its headers (error message first).
 */
@Data
public class ImportUserCasmRelationErrorModel {
    private String errorMsg;
    private Long id;
    private String mobile;
    private String email;
    private String accountName;
    private String userName;
    private Long tenantId;
    private Long userId;
    private String customerNo;
    private String customerName;
    private String customerTaxNo;
    private String customerCompany;
    private String customerCategory;
    private String customerGroup;
    private Integer status;
}
