package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 开票预制明细(InvSellerPreInvoiceItem)数据Dao
 */
@Mapper
public interface InvSellerPreInvoiceItemDao extends BaseDao {
	/**
	 * 统计总行数
	 *
	 * @param example 查询条件
	 * @return 总行数
	 */
	long countByExample(InvSellerPreInvoiceItemExample example);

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
	int insert(InvSellerPreInvoiceItemEntity record);

	/**
	 * 动态字段,写入数据库记录
	 *
	 * @param record
	 */
	int insertSelective(InvSellerPreInvoiceItemEntity record);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	List<InvSellerPreInvoiceItemEntity> selectByExample(InvSellerPreInvoiceItemExample example);

	/**
	 * 根据主键来获取唯一一条数据库记录
	 *
	 * @param id 主键
	 * @return 数据库记录
	 */
	InvSellerPreInvoiceItemEntity selectByPrimaryKey(Long id);

	/**
	 * 动态根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExampleSelective(@Param("record") InvSellerPreInvoiceItemEntity record,
	                             @Param("example") InvSellerPreInvoiceItemExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExample(@Param("record") InvSellerPreInvoiceItemEntity record,
	                    @Param("example") InvSellerPreInvoiceItemExample example);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 */
	int updateByPrimaryKeySelective(InvSellerPreInvoiceItemEntity record);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 */
	int updateByPrimaryKey(InvSellerPreInvoiceItemEntity record);

	/**
	 * Returns the single pre-invoice detail record that matches the example, or null when none
	 * matches. If the conditions match several rows, MyBatis throws TooManyResultsException rather
	 * than picking one. Use selectByExample, which returns a list that may be empty, when more
	 * than one row may match. The unannotated parameter lets the mapped SQL read the example's
	 * fields directly.
	 */
	InvSellerPreInvoiceItemEntity selectOneByExample(InvSellerPreInvoiceItemExample example);
}
