/*
 * Looks up the id of the active discount-rate config matching a purchaser group and a purchaser
 * and seller tax number pair, giving null when no row matches.
 */
package com.calnelor.seller.config.services

import com.calnelor.seller.config.client.constant.ConfigTypeEnum
import com.calnelor.seller.config.core.constants.ConstantValue
import com.calnelor.seller.config.repository.dao.CfgConfigDao
import com.calnelor.seller.config.repository.model.CfgConfigExample

import org.springframework.stereotype.Component

@Component
class QueryConfigService (
    private val cfgConfigDao: CfgConfigDao
) {
    /**
     * A null tax number is matched as an empty string, so it finds only configs stored with an
     * empty tax number; a missing row yields null through the safe call.
     */
    fun queryConfigId(groupId: Long, purchaserTaxNo: String?, sellerTaxNo: String?): Long? {
        return cfgConfigDao.selectOneByExample(CfgConfigExample().apply {
            createCriteria()
                    .andPurchaserGroupIdEqualTo(groupId)
                    .andPurchaserTaxNoEqualTo(purchaserTaxNo ?: "")
                    .andSellerTaxNoEqualTo(sellerTaxNo ?: "")
                    .andConfigTypeEqualTo(ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.configType.toByte())
                    .andStatusEqualTo(ConstantValue.STATUS_ACTIVE.toByte())
        })?.configId
    }
}
