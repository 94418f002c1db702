package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 销方操作记录(InvSellerOperation)数据Dao
 */
@Mapper
public interface InvSellerOperationDao extends BaseDao {
	/**
	 * 统计总行数
	 *
	 * @param example 查询条件
	 * @return 总行数
	 */
	long countByExample(InvSellerOperationExample example);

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
	int insert(InvSellerOperationEntity record);

	/**
	 * 动态字段,写入数据库记录
	 *
	 * @param record
	 */
	int insertSelective(InvSellerOperationEntity record);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	List<InvSellerOperationEntity> selectByExampleWithBLOBs(InvSellerOperationExample example);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	List<InvSellerOperationEntity> selectByExample(InvSellerOperationExample example);

	/**
	 * 根据主键来获取唯一一条数据库记录
	 *
	 * @param id 主键
	 * @return 数据库记录
	 */
	InvSellerOperationEntity selectByPrimaryKey(Long id);

	/**
	 * 动态根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExampleSelective(@Param("record") InvSellerOperationEntity record,
	                             @Param("example") InvSellerOperationExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExampleWithBLOBs(@Param("record") InvSellerOperationEntity record,
	                             @Param("example") InvSellerOperationExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExample(@Param("record") InvSellerOperationEntity record,
	                    @Param("example") InvSellerOperationExample example);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKeySelective(InvSellerOperationEntity record);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKeyWithBLOBs(InvSellerOperationEntity record);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKey(InvSellerOperationEntity record);

	/**
	 * 根据条件来查询唯一一条数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	InvSellerOperationEntity selectOneByExample(InvSellerOperationExample example);

}
