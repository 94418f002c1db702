/*
 * Declares mappings between division and company data objects and their entities, as a MapStruct
 * mapper exposed as a Spring bean with the shared CommonConfig settings.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.data.settings.CompanyData;
import com.calnelor.bizorder.data.settings.DivisionData;
import com.calnelor.bizorder.entities.settings.Company;
import com.calnelor.bizorder.entities.settings.Division;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;

@Mapper(componentModel = "spring", config = CommonConfig.class)
public interface DivisionConverter {
  Division divisionDataToEntity(DivisionData divisionData);

  /**
   * Takes divisionDataToEntity's mapping settings in reverse, so mapping changes belong on the
   * forward method.
   */
  @InheritInverseConfiguration(name = "divisionDataToEntity")
  DivisionData divisionEntityToData(Division division);

  Company companyDataToEntity(CompanyData companyData);

  @InheritInverseConfiguration(name = "companyDataToEntity")
  CompanyData companyEntityToData(Company company);
}
