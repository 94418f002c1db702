/*
 * Builds the list of invoicing terminals the current user may see. It combines two per-tax-number
 * switches from the user center with the user's own terminal and device lists, and a terminal
 * query sent to the tax device service. getAuthTerminals picks one of four cases from the
 * switches. Each case calls getDeviceFromTaxWare once, which fills in and sends the shared request
 * object. The results are filtered by checkResult and terminalFilterInvoiceType, and addTerminals
 * converts each terminal that is kept.
 */
package com.calnelor.seller.config.services

import com.calnelor.micro.tax.device.contract.model.QueryTerminalRequest
import com.calnelor.micro.tax.device.contract.model.TerminalQueryInfo
import com.calnelor.micro.tax.device.contract.model.TerminalQueryResponseInfo
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterUserService
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo
import com.calnelor.seller.config.common.BaseConfigService
import com.calnelor.seller.config.converters.DeviceConverter
import com.calnelor.seller.config.infrastructure.client.UserCenterService
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.spring.domain.UserInfoHolder
import com.calnelor.xplatframework.utils.JsonUtils
import org.apache.commons.collections4.CollectionUtils
import org.apache.commons.lang3.StringUtils
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

/**
 * Spring service; its collaborators are injected through the constructor. It inherits
 * defaultRequestPageInfo and logger from BaseConfigService.
 */
@Service
class ConfigTerminalServiceImplKt(
    private val userCenterService: UserCenterService,
    private val userInfoHolder: UserInfoHolder<UserInfo>,
    private val deviceApiProxy: DeviceApiProxy,
    private val deviceConverter: DeviceConverter,
    private val userCenterUserService: UserCenterUserService
) : BaseConfigService() {

    private val log = LoggerFactory.getLogger(ConfigTerminalServiceImplKt::class.java)
    /**
     * Picks one of four cases. With ignoreAuth, or with both switches "0", it returns every
     * queried terminal. With only the terminal switch "0", it keeps terminals matching the user's
     * printingEquipment list. With only the device switch "0", it narrows the query to the user's
     * ticketOpeningTerminal list. Otherwise it narrows by the terminal list and then filters by
     * the device list. Every case also applies the invoice-type filter.
     */
    fun getAuthTerminals(
        msTerminalInfo: MsTerminalQueryInfo?,
        ignoreAuth: Boolean
    ): List<MsTerminalQueryResponseInfo> {
        // groupId and userId are read once and reused for the switch checks and for every
        // user-center lookup below.
        val userInfo = userInfoHolder.get()
        val groupId: Long = userInfo.groupId
        val userId: Long = userInfo.userId
        val request: QueryTerminalRequest = QueryTerminalRequest()
        // When msTerminalInfo is null the query starts empty, so the tax service is not narrowed
        // by any request criteria.
        var terminalInfo = TerminalQueryInfo()
        //从请求体获得客户信息部分信息
        if (msTerminalInfo != null) {
            terminalInfo = deviceConverter.convert(msTerminalInfo)
            if (msTerminalInfo.companyInfo != null) {
                terminalInfo.companyInfo = deviceConverter.convert(msTerminalInfo.companyInfo)
            }
        }
        //查询开关，查询公司的设备运营商端还是税控端
        var terminalUnCheck = false
        var deviceUnCheck = false
        if (ignoreAuth) {
            terminalUnCheck = true
            deviceUnCheck = true
        } else {
            // A missing or blank tax number skips the switch call, giving null. That falls to
            // else, so the check stays required; only an exact "0" reply disables it.
            terminalUnCheck = when (msTerminalInfo?.companyInfo?.taxNo
                ?.takeIf { it.isNotBlank() }
                ?.let { userCenterService.checkCompanyTerminalSwitch(it, groupId) }) {
                "0" -> true
                else -> false
            }
            log.info("公司 ${msTerminalInfo?.companyInfo?.taxNo ?: ""} 终端不需要鉴权: $terminalUnCheck")

            // Same rule as the terminal switch: no tax number means the device check stays
            // required.
            deviceUnCheck = when (msTerminalInfo?.companyInfo?.taxNo
                ?.takeIf { it.isNotBlank() }
                ?.let { userCenterService.checkCompanyDeviceSwitch(it, groupId) }) {
                "0" -> true
                else -> false
            }

            log.info("公司 ${msTerminalInfo?.companyInfo?.taxNo ?: ""} 设备不需要鉴权: $deviceUnCheck")
        }

        // A null or empty invoiceTypeList disables invoice-type filtering everywhere below.
        val invoiceTypeList = msTerminalInfo?.invoiceType;

        //终端和设备都不需要鉴权
        if (terminalUnCheck && deviceUnCheck) {
            // No user lists are consulted here; the whole query result is only filtered by invoice
            // type.
            val taxWareResponse = getDeviceFromTaxWare(request, terminalInfo)
            if (taxWareResponse != null && "1" == taxWareResponse.code) {
                val resourceTerminals = taxWareResponse.result.terminals
                return resourceTerminals.filter { terminalFilterInvoiceType(it, invoiceTypeList) }
                    .map { this.addTerminals(it) }.toMutableList()
            }
        } else if (terminalUnCheck) { //鉴设备
            //运营平台处获得设备列表，以,分割
            val userReply = userCenterUserService.getUserOnlyBaseDataByUserId(groupId, userId, userInfo.modules)
            // A null result from the user center ends the call with an empty list rather than
            // falling back to the unfiltered result.
            val userCenterResponse = userReply.result
            if (userCenterResponse == null) {
                log.info("用户信息查询失败")
                return ArrayList()
            }
            // A null printingEquipment is treated as blank, which returns an empty list on the
            // next check.
            var deviceIds = userCenterResponse.printingEquipment ?: ""
            log.info("运营平台返回的终端列表结果为：deviceIds：$deviceIds")

            if (deviceIds.isBlank()) {
                return ArrayList()
            }

            //直接判断是deviceId还是deviceUn
            val usingDeviceIdFlag = deviceIds.split(",").firstOrNull()?.toLongOrNull() != null
            // Only the first comma-separated entry decides the form. "123,456" selects numeric
            // deviceId matching, while "SN01,SN02" selects deviceUn string matching.
            log.info("使用deviceId标志：$usingDeviceIdFlag")

            // The query is not narrowed in this case; the device list is applied afterwards in
            // checkResult.
            val taxWareResponse = getDeviceFromTaxWare(request, terminalInfo)
            if (taxWareResponse != null && "1" == taxWareResponse.code) {
                val resourceTerminals = taxWareResponse.result.terminals
                return if (usingDeviceIdFlag) {
                    checkResult(
                        deviceIds,
                        resourceTerminals,
                        { it.toLong() },
                        { it.onlineDevice?.deviceId },
                        invoiceTypeList
                    )
                } else {
                    checkResult(
                        deviceIds,
                        resourceTerminals,
                        { it },
                        { it.onlineDevice?.deviceUn },
                        invoiceTypeList
                    )
                }
            }
        } else if (deviceUnCheck) { //鉴终端
            //运营平台处获得终端列表，以,分割
            val userReply = userCenterUserService.getUserOnlyBaseDataByUserId(groupId, userId, userInfo.modules)
            val userCenterResponse = userReply.result
            if (userCenterResponse == null) {
                log.info("用户信息查询失败")
                return ArrayList()
            }
            var terminalIds = userCenterResponse.ticketOpeningTerminal
            log.info("运营平台返回的终端列表结果为：terminalIds：$terminalIds ")

            // A null or blank terminal list means the user has no terminals, so nothing is
            // queried.
            if (terminalIds.isNullOrBlank()) {
                return ArrayList()
            }

            //直接判断是deviceId还是deviceUn
            val usingDeviceIdFlag = terminalIds.split(",").firstOrNull()?.toLongOrNull() != null
            log.info("使用deviceId标志：$usingDeviceIdFlag")

            if (usingDeviceIdFlag) {
                // commons StringUtils.split drops empty tokens, so "1,,2" becomes [1, 2]. Numeric
                // entries go to terminalIds and anything else goes to terminalUns as raw strings.
                terminalInfo.terminalIds = StringUtils.split(terminalIds, ",").map { it.toLong() }
            } else {
                terminalInfo.terminalUns = StringUtils.split(terminalIds, ",").toMutableList()
            }
            // The query is already narrowed to the user's terminals, so only the invoice-type
            // filter remains.
            val taxWareResponse = getDeviceFromTaxWare(request, terminalInfo)
            if (taxWareResponse != null && "1" == taxWareResponse.code) {
                val resourceTerminals = taxWareResponse.result.terminals
                //这里只要开票终端就行
                return resourceTerminals.filter { terminalFilterInvoiceType(it, invoiceTypeList) }
                    .map { this.addTerminals(it) }.toMutableList()
            }
        } else {
            val userReply = userCenterUserService.getUserOnlyBaseDataByUserId(groupId, userId, userInfo.modules)
            //运营平台处获得终端列表和设备列表，以,分割
            val userCenterResponse = userReply.result
            if (userCenterResponse == null) {
                log.info("运营平台返回的终端列表结果为为空")
                return ArrayList()
            }
            var terminalIds = userCenterResponse.ticketOpeningTerminal
            // Unlike terminalIds, a missing device list does not stop the call. It becomes "", and
            // checkResult then keeps only terminals without a device identifier.
            var deviceIds = userCenterResponse.printingEquipment ?: ""

            log.info("运营平台返回的终端列表结果为：terminalIds：$terminalIds，deviceIds：$deviceIds")

            if (terminalIds.isNullOrBlank()) {
                return ArrayList()
            }

            //直接判断是deviceId还是deviceUn
            val usingDeviceIdFlag = terminalIds.split(",").firstOrNull()?.toLongOrNull() != null
            log.info("使用deviceId标志：$usingDeviceIdFlag")
            // The device list's form is decided separately from the terminal list. A blank
            // deviceIds splits to [""], which is not numeric, so deviceUn matching is chosen.
            val deviceListUsingIdFlag = deviceIds.split(",").firstOrNull()?.toLongOrNull() != null

            if (usingDeviceIdFlag) {
                terminalInfo.terminalIds = StringUtils.split(terminalIds, ",").map { it.toLong() }
            } else {
                terminalInfo.terminalUns = StringUtils.split(terminalIds, ",").toMutableList()
            }
            val taxWareResponse = getDeviceFromTaxWare(request, terminalInfo)
            if (taxWareResponse != null && "1" == taxWareResponse.code) {
                val resourceTerminals = taxWareResponse.result.terminals
                //这里只要开票终端就行
                return if (deviceListUsingIdFlag) {
                    checkResult(
                        deviceIds,
                        resourceTerminals,
                        { it.toLong() },
                        { it.onlineDevice?.deviceId },
                        invoiceTypeList
                    )
                } else {
                    checkResult(
                        deviceIds,
                        resourceTerminals,
                        { it },
                        { it.onlineDevice?.deviceUn },
                        invoiceTypeList
                    )
                }
            }
        }

        // Reached when the tax service returns null or a code other than "1".
        return ArrayList()
    }

    /**
     * Parses deviceIds with mapFunc and keeps terminals whose getFunc value is null or appears in
     * that list. It then applies the invoice-type filter and converts each survivor. Example:
     * deviceIds "5,7" and terminals with deviceId 5, 9 and none keeps the first and last.
     */
    fun <T> checkResult(
        deviceIds: String,
        terminals: List<TerminalQueryResponseInfo>,
        mapFunc: (String) -> T,
        getFunc: (TerminalQueryResponseInfo) -> T,
        invoiceTypeList: List<String>?
    ): List<MsTerminalQueryResponseInfo> {
        val usingIds = deviceIds.takeIf { it.isNotBlank() }
            ?.let { StringUtils.split(it, ",") }
            ?.map(mapFunc)
            ?: arrayListOf<T>()

        return terminals.filter {
            // getFunc is evaluated twice per terminal: once for the null check and once for the
            // membership test.
            getFunc(it) == null || usingIds.contains(
                getFunc(
                    it
                )
            )
        }  //未返回设备标识的终端不过滤
            .filter { terminalFilterInvoiceType(it, invoiceTypeList) }
            .map { this.addTerminals(it) }.toMutableList()
    }

    /**
     * Mutates the caller's request in place, switching on service-state and inventory queries and
     * setting the terminal criteria and the inherited default paging. It sends the request with a
     * null second argument and logs the whole response as JSON. The response may be null, which
     * every caller checks.
     */
    private fun getDeviceFromTaxWare(request: QueryTerminalRequest, miniTerminalInfo: TerminalQueryInfo) =
        request.also {
            //设置是否查询服务状态
            it.queryServiceState = true
            //设置是否查询发票库存
            it.queryInventory = true
            //设置查询的终端信息
            it.terminalInfo = miniTerminalInfo
            //设置分页信息
            it.pageInfo = defaultRequestPageInfo
        }.let {
            deviceApiProxy.deviceTerminalQueryPost(it, null).apply {
                log.info("税件返回的结果为为：${JsonUtils.writeObjectToJson(this)}")
            }
        }

    fun addTerminals(info: TerminalQueryResponseInfo): MsTerminalQueryResponseInfo {
        val msInfo = deviceConverter.convert(info)
        // Nullable Boolean flags become 1 or 0, with null counted as 0.
        msInfo.directOnlineFlag = if (info.directOnlineFlag == true) 1 else 0
        msInfo.printerOnlineFlag = if (info.printerOnlineFlag == true) 1 else 0
        // Online-device fields are copied only when an online device exists. The tax-device fields
        // additionally need taxDeviceInfo, otherwise they keep whatever the converter set.
        info.onlineDevice?.let {
            msInfo.deviceUn = it.deviceUn
            if (it.taxDeviceInfo != null) {
                msInfo.taxDeviceType = it.taxDeviceInfo.taxDeviceType
                msInfo.taxDeviceMachineNo = it.taxDeviceInfo.taxDeviceMachineNo
                msInfo.deployType = it.taxDeviceInfo.deployType
            }
            msInfo.deviceNo = it.deviceNo
        }
        logger.info("渲染后的终端为：${JsonUtils.writeObjectToJson(msInfo)}")

        return msInfo
    }

    /**
     * Keeps a terminal when any of its invoice types is in invoiceTypeList, and keeps all
     * terminals when the list is null or empty. For a direct-online terminal whose tax device
     * lists invoice types, those types replace the terminal's own. Example: filter ["X"], device
     * types ["Y"], own types ["X"] gives false.
     */
    fun terminalFilterInvoiceType(terminal: TerminalQueryResponseInfo, invoiceTypeList: List<String>?): Boolean {
        if (!CollectionUtils.isNotEmpty(invoiceTypeList)) {
            return true
        }
        if (terminal.directOnlineFlag == true) {
            if (!terminal.onlineDevice?.taxDeviceInfo?.invoiceType.orEmpty().isEmpty()) {
                return terminal.onlineDevice.taxDeviceInfo.invoiceType.any { invoiceTypeList!!.contains(it) }
            }
        }
        // Terminals that are not direct-online, or whose device lists no types, fall back to their
        // own invoiceType. A null value counts as empty, so the terminal is rejected.
        return terminal.invoiceType.orEmpty().any { invoiceTypeList!!.contains(it) }
    }
}
