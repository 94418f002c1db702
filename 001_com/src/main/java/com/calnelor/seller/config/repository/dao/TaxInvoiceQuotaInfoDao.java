/*
 * MyBatis mapper for tax invoice quota records keyed by a Long id. It offers insert, select,
 * count, update and delete calls by key or by a TaxInvoiceQuotaInfoExample filter.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.TaxInvoiceQuotaInfoEntity;
import com.calnelor.seller.config.repository.model.TaxInvoiceQuotaInfoExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TaxInvoiceQuotaInfoDao extends BaseDao{
    /**
     * The count is a long, so it is not held to the int range that the write methods use to report
     * affected rows.
     */
    long countByExample(TaxInvoiceQuotaInfoExample example);

    int deleteByPrimaryKey(Long id);

    int insert(TaxInvoiceQuotaInfoEntity record);

    int insertSelective(TaxInvoiceQuotaInfoEntity record);

    List<TaxInvoiceQuotaInfoEntity> selectByExample(TaxInvoiceQuotaInfoExample example);

    TaxInvoiceQuotaInfoEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") TaxInvoiceQuotaInfoEntity record, @Param("example") TaxInvoiceQuotaInfoExample example);

    int updateByExample(@Param("record") TaxInvoiceQuotaInfoEntity record, @Param("example") TaxInvoiceQuotaInfoExample example);

    int updateByPrimaryKeySelective(TaxInvoiceQuotaInfoEntity record);

    int updateByPrimaryKey(TaxInvoiceQuotaInfoEntity record);

    /**
     * Expects at most one matching row, because MyBatis throws if the filter matches several.
     */
    TaxInvoiceQuotaInfoEntity selectOneByExample(TaxInvoiceQuotaInfoExample example);
}
