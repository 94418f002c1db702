/*
 * Shared constants for the settings module: a remote service id and the request paths used with
 * it, header keys holding user information, a batch size, and the values for a division with no
 * parent and for the default division name.
 */
package com.calnelor.bizorder.settings.common

const val batchSize = 1000

const val CASM_SERVICE_APP_ID = "phoenix-casm-service"

/**
 * 初始化经营单位的绑定关系地址
 */
const val CASM_BIND_PATH = "/ms/api/v1/casm/partner/binding"

/**
 * 获取XFS-DEAGENT的服务实例
 */
const val CANDIDATES = "candidates"

/**
 * PO包头中的用户信息
 */
const val X_USERINFO = "x-userinfo"

/**
 * XFS请求中用户信息的key值
 */
const val X_PHOENIX_USERINFO = "x-phoenix-userinfo"

/**
 * userId转换为userName的地址
 */
const val USERID_TO_USERNAME_PATH = "/api/v1/bizorder/user/name"

/**
 * 查询用户已经开通的业务实例
 */
const val AUTH_BIZORDER_SCHEMA_LIST_PATH = "/api/v1/bizorder/user/auth/schema-list/{userId}"

/**
 * 检查业务单的存储扩展是否开通成功
 */
const val CHECK_BIZORDER_SCHEMA = "/api/v1/bizorder/schema/bizorder"

/**
 * 删除索引
 */
const val DELETE_ELASTIC_SEARCH_INDEX = "/api/v1/bizorder/schema/elasticsearch/index/delete"

/**
 *创建索引
 */
const val CREATE_ELASTIC_SEARCH_INDEX = "/api/v1/bizorder/schema/elasticsearch/index/create"

/**
 * 更新Mapping地址
 */
const val UPDATE_ELASTIC_SEARCH_MAPPING = "/api/v1/bizorder/schema/elasticsearch/index/mapping/update"


/**
 * Sentinel parentId value meaning the division has no parent.
 */
const val EMPTY_PARENT_ID = -1L

/**
 * Default name, in Chinese, for the ungrouped division.
 */
const val INIT_DIVISION_NAME = "未分组"
