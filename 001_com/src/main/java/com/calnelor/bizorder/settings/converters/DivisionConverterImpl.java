/*
 * Copies division and company records field by field between their data objects and entities, in
 * both directions, implementing DivisionConverter as a Spring bean. Each method is independent and
 * keeps no state. Each returns null for null input and otherwise builds a fresh target object.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.data.settings.CompanyData;
import com.calnelor.bizorder.data.settings.DivisionData;
import com.calnelor.bizorder.entities.settings.Company;
import com.calnelor.bizorder.entities.settings.Division;

import org.springframework.stereotype.Component;

@Component
public class DivisionConverterImpl implements DivisionConverter {
  @Override
  public Division divisionDataToEntity(DivisionData divisionData) {
    // Null input maps to null rather than to an empty Division, so callers must handle a null
    // result.
    if (divisionData == null) {
      return null;
    }

    Division division = new Division();

    // Fields are copied one to one with no checks or defaults here, so null ids, tenantId or
    // parentId pass through unchanged.
    division.setId(divisionData.getId());
    division.setTenantId(divisionData.getTenantId());
    division.setName(divisionData.getName());
    division.setDescription(divisionData.getDescription());
    division.setAccountType(divisionData.getAccountType());
    division.setParentId(divisionData.getParentId());
    division.setOrdinal(divisionData.getOrdinal());
    // The data side exposes leaf through isLeaf, while the entity side below uses getLeaf; keep
    // both accessors in step if either type changes.
    division.setLeaf(divisionData.isLeaf());
    division.setCreatedBy(divisionData.getCreatedBy());
    division.setCreatedAt(divisionData.getCreatedAt());
    division.setModifiedBy(divisionData.getModifiedBy());
    division.setModifiedAt(divisionData.getModifiedAt());

    return division;
  }

  @Override
  public DivisionData divisionEntityToData(Division division) {
    if (division == null) {
      return null;
    }

    DivisionData divisionData = new DivisionData();

    divisionData.setId(division.getId());
    divisionData.setTenantId(division.getTenantId());
    divisionData.setName(division.getName());
    divisionData.setDescription(division.getDescription());
    divisionData.setAccountType(division.getAccountType());
    divisionData.setParentId(division.getParentId());
    divisionData.setOrdinal(division.getOrdinal());
    divisionData.setLeaf(division.getLeaf());
    divisionData.setCreatedBy(division.getCreatedBy());
    divisionData.setCreatedAt(division.getCreatedAt());
    divisionData.setModifiedBy(division.getModifiedBy());
    divisionData.setModifiedAt(division.getModifiedAt());

    return divisionData;
  }

  @Override
  public Company companyDataToEntity(CompanyData companyData) {
    if (companyData == null) {
      return null;
    }

    Company company = new Company();

    // taxNumber and hash are copied as they are; nothing here computes or checks the hash.
    company.setId(companyData.getId());
    company.setTenantId(companyData.getTenantId());
    company.setName(companyData.getName());
    company.setTaxNumber(companyData.getTaxNumber());
    company.setHash(companyData.getHash());
    company.setCreatedBy(companyData.getCreatedBy());
    company.setCreatedAt(companyData.getCreatedAt());
    company.setModifiedBy(companyData.getModifiedBy());
    company.setModifiedAt(companyData.getModifiedAt());

    return company;
  }

  @Override
  public CompanyData companyEntityToData(Company company) {
    if (company == null) {
      return null;
    }

    CompanyData companyData = new CompanyData();

    // This mirrors companyDataToEntity field for field, so a field added in one direction must be
    // added in the other or round trips will drop it.
    companyData.setId(company.getId());
    companyData.setTenantId(company.getTenantId());
    companyData.setName(company.getName());
    companyData.setTaxNumber(company.getTaxNumber());
    companyData.setHash(company.getHash());
    companyData.setCreatedBy(company.getCreatedBy());
    companyData.setCreatedAt(company.getCreatedAt());
    companyData.setModifiedBy(company.getModifiedBy());
    companyData.setModifiedAt(company.getModifiedAt());

    return companyData;
  }
}
