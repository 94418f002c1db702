/*
 * Stand-in for CasmInfo of the customer master data (casm) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.casm.model;

import java.util.List;
import lombok.Data;

@Data
public class CasmInfo {
    private Long groupId;
    private Integer cas_type;
    private String identifier_no;
    private String tax_no;
    private String enterpriseName;
    private List<MsCasIdentifierNo> identifierNoList;
    private String address;
    private String tel;
    private String bank_name;
    private String bank_account;
    private String email;
}
