/*
 * MyBatis mapper with one bulk insert of accountant report entities. The single BatchParameter
 * argument reaches the bound statement as its only parameter object.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantReportEntity;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CustomSumitomocorpAccountantReportExtDao {

    int batchInsertAccountantReport(BatchParameter<CustomSumitomocorpAccountantReportEntity> parameter);
}
