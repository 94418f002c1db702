package com.calnelor.bizorder.entities.settings

import com.baomidou.mybatisplus.annotation.TableLogic
import com.baomidou.mybatisplus.annotation.Version
import java.time.LocalDateTime

/**
 *
 * 规则配置
 *
 */

data class Rule (
        /**
         * ID
         */
        var id: Long? = null,

        /**
         * 租户
         */
        var tenantId: Long? = null,
        /**
         * 销方
         */
        var sellerDivisionId: Long? = null,
        /**
         * 购方
         */
        var buyerDivisionId: Long? = null,
        /**
         * 结构
         */
        var bizorderSchemaId: Long? = null,

        /**
         * 编码
         */
        var code: String? = null,

        /**
         * 名称
         */
        var name: String? = null,

        /**
         * 说明
         */
        var description: String? = null,

        /**
         * 过滤策略
         */
        var filterStrategyKey: String? = null,

        /**
         * 过滤策略参数
         */
        var filterStrategyOptions: String? = null,

        /**
         * 自动执行
         */
        var autoRun: Boolean? = null,

        /**
         * 优先级
         */
        var priority: Int? = null,

        /**
         * 是否启用
         */
        var enabled:Boolean? = null,

        /**
         * 版本控制字段
         */
        @Version
        var version: Int? = null,

        /**
         * 是否已经删除
         */
        @TableLogic
        var deletionFlag: Long? = null,

        /**
         * 创建人
         */
        var createdBy: Long? = null,

        /**
         * 创建时间
         */
        var createdAt: LocalDateTime? = null,
        /**
         * 修改人
         */
        var modifiedBy: Long? = null,

        /**
         * 最后更新时间
         */
        var modifiedAt: LocalDateTime? = null
)
