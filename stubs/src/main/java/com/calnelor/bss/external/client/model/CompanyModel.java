/*
 * Stand-in for CompanyModel of the bss external (company) service client contract; only the members that the seller services use.
 */
package com.calnelor.bss.external.client.model;

import lombok.Data;

@Data
public class CompanyModel {
    private String companyName;
}
