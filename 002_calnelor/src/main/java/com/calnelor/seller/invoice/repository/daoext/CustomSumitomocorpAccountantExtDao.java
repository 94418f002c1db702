/*
 * MyBatis mapper with one bulk insert of accountant entities. MyBatis binds the method to the
 * mapped statement of the same name in this interface's namespace.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantEntity;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CustomSumitomocorpAccountantExtDao {

    int batchInsertAccountant(BatchParameter<CustomSumitomocorpAccountantEntity> parameter);

}
