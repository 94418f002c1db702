package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.model.TaxNationalCodeEntity;
import com.calnelor.xplatdata.base.BaseDao;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TaxCodeQueryDao extends BaseDao {

    /**
     * The newest row with this goods tax code, or null.
     */
    TaxNationalCodeEntity getNationalTaxCode(@Param("goodsTaxNo") String goodsTaxNo);
}
