/*
 * Runs read-only join queries that link companies and divisions through the DivisionCompany link
 * table, returning CompanyData or DivisionData rows. Each query is an MPJLambdaWrapper run through
 * selectJoinList on the mapper of the driving table. The company queries add the link's divisionId
 * column, so a company linked to several divisions comes back once per link.
 */
package com.calnelor.bizorder.settings.repositories;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.github.yulichang.interfaces.MPJBaseJoin;
import com.github.yulichang.wrapper.MPJAbstractLambdaWrapper;
import com.github.yulichang.wrapper.MPJLambdaWrapper;
import com.calnelor.bizorder.data.settings.CompanyData;
import com.calnelor.bizorder.data.settings.DivisionData;
import com.calnelor.bizorder.entities.settings.Company;
import com.calnelor.bizorder.entities.settings.Division;
import com.calnelor.bizorder.entities.settings.DivisionCompany;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DS("settings")
@Service
public class DivisionJoinQuery {
    @Autowired
    private CompanyMapper companyMapper;
    @Autowired
    private DivisionMapper divisionMapper;

    @Autowired
    private DivisionCompanyMapper divisionCompanyMapper;

    /**
     * Matches companies on the link table by both tenant id and company id, so a company with no
     * link row drops out of the inner join. Example: tax number T linked to divisions 5 and 7
     * gives two rows, with divisionId 5 and 7.
     */
    public List<CompanyData> getCompanyData(Long tenantId, List<String> taxNums){
        return companyMapper.selectJoinList(CompanyData.class, new MPJLambdaWrapper<Company>()
                .selectAll(Company.class)
                .select(DivisionCompany::getDivisionId)
                .innerJoin(DivisionCompany.class, on -> on.eq(Company::getTenantId, DivisionCompany::getTenantId)
                        .eq(Company::getId, DivisionCompany::getCompanyId))
                .eq(Company::getTenantId, tenantId)
                .in(Company::getTaxNumber, taxNums));
    }

    /**
     * Uses the same join as the single-tenant overload, but with an IN over tenantIds, so one call
     * covers tax numbers across several tenants.
     */
    public List<CompanyData> getCompanyData(Collection<Long> tenantIds, List<String> taxNums){
        return companyMapper.selectJoinList(CompanyData.class, new MPJLambdaWrapper<Company>()
                .selectAll(Company.class)
                .select(DivisionCompany::getDivisionId)
                .innerJoin(DivisionCompany.class, on -> on.eq(Company::getTenantId, DivisionCompany::getTenantId)
                        .eq(Company::getId, DivisionCompany::getCompanyId))
                .in(Company::getTenantId, tenantIds)
                .in(Company::getTaxNumber, taxNums));
    }

    /**
     * Joins on division id only, so the tenant filter applies to the link row; a division linked
     * to two of the companies appears twice.
     */
    public List<DivisionData> getDivisionData(Long tenantId, List<Long> companyIds){
        return divisionCompanyMapper.selectJoinList(DivisionData.class, new MPJLambdaWrapper<DivisionCompany>()
                .selectAll(Division.class)
                .innerJoin(Division.class, Division::getId, DivisionCompany::getDivisionId)
                .eq(DivisionCompany::getTenantId, tenantId)
                .in(DivisionCompany::getCompanyId, companyIds));
    }

    /**
     * Lists the companies linked to any of divisionIds, highest company id first. The company join
     * matches on id alone, and the tenant check is on the link row.
     */
    public List<CompanyData> getCompanyDataByDivision(Long tenantId, List<Long> divisionIds){
        return divisionCompanyMapper.selectJoinList(CompanyData.class, new MPJLambdaWrapper<DivisionCompany>()
                .selectAll(Company.class)
                .select(DivisionCompany::getDivisionId)
                .innerJoin(Company.class, Company::getId, DivisionCompany::getCompanyId)
                .eq(DivisionCompany::getTenantId, tenantId)
                .in(DivisionCompany::getDivisionId, divisionIds)
                .orderByDesc(Company::getId));
    }


}
