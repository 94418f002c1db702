/*
 * Builds the list of terminals the current user may use for issuing. The user's group and id come
 * from userInfoHolder, and the optional filter is converted into the device service's query type.
 * When the company terminal authentication switch applies, every terminal matching the filter is
 * returned. Otherwise the user center supplies the user's terminals and printing equipment, which
 * narrow the query and filter its results. getDeviceFromTaxWare fills the one request object for
 * either path, addTerminals converts each result, and the failure paths shown return an empty
 * list.
 */
package com.calnelor.seller.config.terminal.service

import com.calnelor.micro.tax.device.contract.model.QueryTerminalRequest
import com.calnelor.micro.tax.device.contract.model.QueryTerminalResponse
import com.calnelor.micro.tax.device.contract.model.TerminalQueryInfo
import com.calnelor.micro.tax.device.contract.model.TerminalQueryResponseInfo
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController
import com.calnelor.seller.config.client.UserCenterService
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo
import com.calnelor.seller.config.common.BaseConfigService
import com.calnelor.seller.config.config.ConfigTerminalProperties
import com.calnelor.seller.config.constants.TerminalType
import com.calnelor.seller.config.converter.DeviceConverter
import com.calnelor.seller.config.proxy.DeviceApiProxy
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.spring.domain.UserInfoHolder
import com.calnelor.xplatframework.utils.JsonUtils
import com.calnelor.xplatsecurity.domain.ContextHolder
import com.calnelor.xplatsecurity.domain.UserContext
import org.apache.commons.lang3.StringUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

@Service
class ConfigTerminalServiceImplKt(
        private val userCenterService: UserCenterService
        , private val userInfoHolder: UserInfoHolder<UserInfo>
        , private val deviceApiProxy: DeviceApiProxy
        , private val deviceConverter: DeviceConverter
        , private val configTerminalProperties: ConfigTerminalProperties
        , private val userCenterController: UserCenterController
        , private val contextHolder: ContextHolder<UserContext>
) : BaseConfigService() {

    private val log: Logger = LoggerFactory.getLogger(ConfigTerminalServiceImplKt::class.java)

    /**
     * A null filter leaves an empty TerminalQueryInfo, so the query is narrowed only by what the
     * user-center branch adds later.
     */
    fun getAuthTerminals(msTerminalInfo: MsTerminalQueryInfo?): MutableList<MsTerminalQueryResponseInfo> {
        val userInfo = userInfoHolder.get()
        val groupId = userInfo.groupId
        val userId = userInfo.userId

        val request = QueryTerminalRequest()
        var terminalInfo = TerminalQueryInfo()

        if (msTerminalInfo != null) {
            terminalInfo = deviceConverter.convert(msTerminalInfo)
            // Company info is converted on its own and set on the converted filter only when the
            // caller supplied it.
            if (msTerminalInfo.companyInfo != null) {
                terminalInfo.companyInfo = deviceConverter.convert(msTerminalInfo.companyInfo)
            }
        }

        // The check is true only when the tax number is non-blank, the configured switch is on and
        // the user center answers exactly "1"; a null filter, a blank tax number or any other
        // answer gives false.
        val check = msTerminalInfo?.companyInfo?.taxNo?.takeIf { it.isNotBlank() && configTerminalProperties.authenticationSwitch }?.let {
            val checkResult = userCenterService.checkCompanyTerminalSwitch(it, groupId)
            checkResult != null && checkResult == "1"
        } ?: false

        log.info("公司终端鉴权开关: $check")

        // With the switch on, no per-user narrowing is done: every terminal matching the caller's
        // filter is returned.
        if (check) {
            val taxWareResponse = getDeviceFromTaxWare(request, terminalInfo)
            if (taxWareResponse != null && "1" == taxWareResponse.code) {
                val resourceTerminals = taxWareResponse.result.terminals
                return resourceTerminals.map {
                    addTerminals(it)
                }.toMutableList()
            }
        } else {
            val accessToken = contextHolder.get()?.accessToken
            val userCenterResponse = userCenterController.getUserByUserId(groupId, userId, accessToken, userInfo.modules)
            // The third component of the user-center response holds the user entity; without it
            // the user has no terminals to list.
            val entity = userCenterResponse.component3()
            if (entity == null) {
                log.info("运营平台返回的终端列表结果为为空")
                return ArrayList()
            }
            val terminalIds = entity.ticketOpeningTerminal
            // A null printing-equipment list becomes an empty string, so checkResult then keeps
            // only terminals with no bound device.
            val deviceIds = entity.printingEquipment ?: ""
            log.info("运营平台返回的终端列表结果为：terminalIds：$terminalIds，deviceIds：$deviceIds")
            var usingDeviceIdFlag = true
            if (terminalIds.isNullOrBlank()) {
                return ArrayList()
            }

            // Only the first entry decides the mode: "101,T02" queries by ids, "T01,102" queries
            // by terminal numbers.
            val first = terminalIds.split(",").firstOrNull() ?: return ArrayList()
            val isNumber = first.toLongOrNull() != null

            // 首个终端标识为数字时按 deviceId 查询，否则按终端编号查询
            usingDeviceIdFlag = isNumber

            log.info("使用deviceId标志：$usingDeviceIdFlag")
            if (usingDeviceIdFlag) {
                // StringUtils.split drops empty tokens and mapNotNull drops non-numeric ones, so
                // "101,,abc,102" queries ids 101 and 102.
                val split = StringUtils.split(terminalIds, ",")
                terminalInfo.terminalIds = split.mapNotNull {
                    it.toLongOrNull()
                }
            } else {
                val split = StringUtils.split(terminalIds, ",")
                terminalInfo.terminalUns = split.toMutableList()
            }

            val taxWareResponse = getDeviceFromTaxWare(request, terminalInfo)
            if (taxWareResponse != null && "1" == taxWareResponse.code) {
                val resourceTerminals = taxWareResponse.result.terminals

                // Results are matched against printing equipment by numeric deviceId in id mode
                // and by deviceUn string in number mode.
                return if (usingDeviceIdFlag) {
                    checkResult<Long>(deviceIds, resourceTerminals, { it.toLong() }, { it.deviceId })
                } else {
                    checkResult<String>(deviceIds, resourceTerminals, { it }, { it.deviceUn })
                }
            }
        }
        return ArrayList()
    }

    /**
     * Terminals with no device are kept; bound ones must appear in deviceIds. With deviceIds "7,9"
     * and terminals whose deviceId is 7, null and 8, the first two survive. In Long mode, toLong
     * throws NumberFormatException on a non-numeric device entry.
     */
    private fun <T> checkResult(deviceIds: String, terminals: List<TerminalQueryResponseInfo>, mapFunc: (String) -> T, getFunc: (TerminalQueryResponseInfo) -> T): MutableList<MsTerminalQueryResponseInfo> {
        val list = if (deviceIds.isNotBlank()) {
            StringUtils.split(deviceIds, ",").map {
                mapFunc(it)
            }
        } else {
            arrayListOf<T>()
        }

        // 未绑定设备的终端保留，已绑定设备的终端需在打印设备列表中
        return terminals.filter {
            getFunc(it) == null || list.contains(getFunc(it))
        }.map {
            addTerminals(it)
        }.toMutableList()
    }

    /**
     * Mutates and returns the caller's request; only the first page described by the inherited
     * defaultRequestPageInfo is requested, so terminals beyond it are not returned.
     */
    private fun getDeviceFromTaxWare(request: QueryTerminalRequest, terminalInfo: TerminalQueryInfo): QueryTerminalResponse? {
        request.queryServiceState = true
        request.queryInventory = true
        request.terminalInfo = terminalInfo
        request.pageInfo = defaultRequestPageInfo
        val terminalQueryResponse = deviceApiProxy.deviceTerminalQueryPost(request, null)
        log.info("税件返回的结果为为：" + JsonUtils.writeObjectToJson(terminalQueryResponse))
        return terminalQueryResponse
    }

    private fun addTerminals(info: TerminalQueryResponseInfo): MsTerminalQueryResponseInfo {
        val msInfo = deviceConverter.convert<MsTerminalQueryResponseInfo, TerminalQueryResponseInfo>(info)
        // A null online flag counts as offline and becomes 0.
        msInfo.directOnlineFlag = if (info.directOnlineFlag != null && info.directOnlineFlag) 1 else 0 //直连在线时为1
        // Blockchain and server terminals are always reported as directly online, overriding the
        // flag just set.
        if (info.terminalType == TerminalType.BLOCK_CHAIN.value || info.terminalType == TerminalType.SERVER.value) {
            msInfo.directOnlineFlag = 1
        }
        msInfo.printerOnlineFlag = if (info.printerOnlineFlag != null && info.printerOnlineFlag) 1 else 0 //打印机在线时为1
        // The device number is taken from the online device when one is reported; otherwise the
        // converter's value stays.
        if (info.onlineDevice != null) {
            msInfo.deviceUn = info.onlineDevice.deviceUn
        }
        logger.info("渲染后的终端为：" + JsonUtils.writeObjectToJson(msInfo))
        return msInfo
    }

}
