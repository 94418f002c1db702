package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 发票作废单据(InvSellerInvoiceVoidBill)数据Dao定义
 */
@Mapper
public interface InvSellerInvoiceVoidBillDao extends BaseDao {
	/**
	 * 统计总行数
	 *
	 * @param example  查询条件
	 * @return 总行数
	 */
	long countByExample(InvSellerInvoiceVoidBillExample example);

    /**
     * 根据主键删除数据库的记录
     *
     * @param id
     */
	int deleteByPrimaryKey(Long id);

    /**
     * 新写入数据库记录
     *
     * @param record
     */
	int insert(InvSellerInvoiceVoidBillEntity record);

    /**
     * 动态字段,写入数据库记录
     *
     * @param record
     */
	int insertSelective(InvSellerInvoiceVoidBillEntity record);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example  条件
	 * @return 数据库记录
	 */
	List<InvSellerInvoiceVoidBillEntity> selectByExample(InvSellerInvoiceVoidBillExample example);

    /**
     * 根据主键来获取唯一一条数据库记录
     *
     * @param id 主键
     * @return 数据库记录
     */
	InvSellerInvoiceVoidBillEntity selectByPrimaryKey(Long id);

    /**
	 * 动态根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example  条件
	 * @return 行数
	 */
	int updateByExampleSelective(@Param("record") InvSellerInvoiceVoidBillEntity record, @Param("example") InvSellerInvoiceVoidBillExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example  条件
	 * @return 行数
	 */
	int updateByExample(@Param("record") InvSellerInvoiceVoidBillEntity record, @Param("example") InvSellerInvoiceVoidBillExample example);

    /**
     * 根据主键来更新符合条件的数据库记录
     *
     * @param record 数据库记录
     */
	int updateByPrimaryKeySelective(InvSellerInvoiceVoidBillEntity record);

    /**
     * 根据主键来更新符合条件的数据库记录
     *
     * @param record 数据库记录
     */
	int updateByPrimaryKey(InvSellerInvoiceVoidBillEntity record);

	InvSellerInvoiceVoidBillEntity selectOneByExample(InvSellerInvoiceVoidBillExample example);
}
