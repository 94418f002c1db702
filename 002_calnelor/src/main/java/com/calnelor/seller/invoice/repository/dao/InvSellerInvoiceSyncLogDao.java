package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceSyncLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceSyncLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 发票同步日志(InvSellerInvoiceSyncLog)数据Dao
 */
@Mapper
public interface InvSellerInvoiceSyncLogDao extends BaseDao {
	/**
	 * 统计总行数
	 *
	 * @param example 查询条件
	 * @return 总行数
	 */
	long countByExample(InvSellerInvoiceSyncLogExample example);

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
	int insert(InvSellerInvoiceSyncLogEntity record);

	/**
	 * 动态字段,写入数据库记录
	 *
	 * @param record
	 */
	int insertSelective(InvSellerInvoiceSyncLogEntity record);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	List<InvSellerInvoiceSyncLogEntity> selectByExampleWithBLOBs(InvSellerInvoiceSyncLogExample example);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	List<InvSellerInvoiceSyncLogEntity> selectByExample(InvSellerInvoiceSyncLogExample example);

	/**
	 * 根据主键来获取唯一一条数据库记录
	 *
	 * @param id 主键
	 * @return 数据库记录
	 */
	InvSellerInvoiceSyncLogEntity selectByPrimaryKey(Long id);

	/**
	 * 动态根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExampleSelective(@Param("record") InvSellerInvoiceSyncLogEntity record,
	                             @Param("example") InvSellerInvoiceSyncLogExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExampleWithBLOBs(@Param("record") InvSellerInvoiceSyncLogEntity record,
	                             @Param("example") InvSellerInvoiceSyncLogExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExample(@Param("record") InvSellerInvoiceSyncLogEntity record,
	                    @Param("example") InvSellerInvoiceSyncLogExample example);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKeySelective(InvSellerInvoiceSyncLogEntity record);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKeyWithBLOBs(InvSellerInvoiceSyncLogEntity record);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKey(InvSellerInvoiceSyncLogEntity record);

	/**
	 * Returns one sync-log record that matches the example, or null when no row matches. If the
	 * query returns more than one row, MyBatis throws TooManyResultsException, so the example must
	 * narrow the result to a single row. This interface keeps WithBLOBs and plain variants apart;
	 * selectByExampleWithBLOBs is the list query named for the large-object columns. The
	 * unannotated parameter lets the SQL read example fields directly.
	 */
	InvSellerInvoiceSyncLogEntity selectOneByExample(InvSellerInvoiceSyncLogExample example);
}
