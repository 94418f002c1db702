/*
 * Read-only access to industry codes, which come back as a tree, and registry codes, which come
 * back as a flat list.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.models.IndustryCodeDTO;
import com.calnelor.seller.config.models.RegistryCodeDTO;

import java.util.List;

public interface PurchaseTaxBaseInfoService {

    List<IndustryCodeDTO> getIndustryCode();

    List<RegistryCodeDTO> getRegistryCode();


}
