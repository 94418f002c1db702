/*
 * Declares lookups of national tax codes: one entry by goods tax number, or a response wrapping a
 * list, by code name or goods tax number.
 */
package com.calnelor.seller.config.facade;

import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.client.model.TaxNationalCodeResponse;

public interface TaxNationalCodeFacade {

    TaxNationalCode getNationalTaxCode(String goodsTaxNo);

    TaxNationalCodeResponse getNationalTaxCodeByTaxCodeName(String taxCodeName);

    TaxNationalCodeResponse getNationalTaxCodeByGoodsTaxNo(String goodsTaxNo);

}
