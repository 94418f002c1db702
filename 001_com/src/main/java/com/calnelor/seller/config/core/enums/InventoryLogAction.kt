/*
 * Names the actions an inventory alert log records, each with a stored code and description.
 */
package com.calnelor.seller.config.core.enums

/**
 * 库存预警日志处理状态
 */
enum class InventoryLogAction(override val value : String, val description : String) : ValueEnum<String>{

    INSERT("insert", "新增库存预警"),

    UPDATE("update", "更新库存预警"),

    DELETE("delete", "删除库存预警"),

    SEND_EMAIL("send","发送库存预警邮件")

}
