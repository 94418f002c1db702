/*
 * Declares national tax-code lookups: one record by an exact code, and result lists searched by
 * name or by code, whose results are wrapped in a TaxNationalCodeResponse.
 */
package com.calnelor.seller.config.taxcode;

import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.client.model.TaxNationalCodeResponse;

public interface TaxNationalCodeService {
  /**
   * 根据国税分类编码查询国税分类编码信息
   * @param goodsTaxNo 国税分类编码
   * @return 国税分类编码信息
   */
  TaxNationalCode getNationalTaxCode(String goodsTaxNo);

  TaxNationalCodeResponse getNationalTaxCodeByTaxCodeName(String taxCodeName);

  TaxNationalCodeResponse getNationalTaxCodeByGoodsTaxNo(String goodTaxNo);
}
