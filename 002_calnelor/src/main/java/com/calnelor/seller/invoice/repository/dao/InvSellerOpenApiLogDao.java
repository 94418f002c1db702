package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerOpenApiLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOpenApiLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * (InvSellerOpenApiLog)数据Dao定义
 */
@Mapper
public interface InvSellerOpenApiLogDao extends BaseDao {
	/**
	 * 统计总行数
	 *
	 * @param example 查询条件
	 * @return 总行数
	 */
	long countByExample(InvSellerOpenApiLogExample example);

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
	int insert(InvSellerOpenApiLogEntity record);

	/**
	 * 动态字段,写入数据库记录
	 *
	 * @param record
	 */
	int insertSelective(InvSellerOpenApiLogEntity record);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	List<InvSellerOpenApiLogEntity> selectByExample(InvSellerOpenApiLogExample example);

	/**
	 * 根据主键来获取唯一一条数据库记录
	 *
	 * @param id 主键
	 * @return 数据库记录
	 */
	InvSellerOpenApiLogEntity selectByPrimaryKey(Long id);

	/**
	 * 动态根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExampleSelective(@Param("record") InvSellerOpenApiLogEntity record,
	                             @Param("example") InvSellerOpenApiLogExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExample(@Param("record") InvSellerOpenApiLogEntity record,
	                    @Param("example") InvSellerOpenApiLogExample example);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 */
	int updateByPrimaryKeySelective(InvSellerOpenApiLogEntity record);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 */
	int updateByPrimaryKey(InvSellerOpenApiLogEntity record);

	InvSellerOpenApiLogEntity selectOneByExample(InvSellerOpenApiLogExample example);
}
