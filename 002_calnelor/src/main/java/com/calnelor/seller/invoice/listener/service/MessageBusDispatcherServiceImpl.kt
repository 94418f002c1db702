/*
 * Routes one incoming bus message to the queues named by its matching distribution rules, then
 * records each send. dispatchMessage validates the message type and asks the local rule cache for
 * rules matching the message's fields. If that finds nothing, it retries with only the type set
 * and every other field zeroed or empty. For each rule of that type it builds an outgoing message
 * with the rule's routing fields and asks crcRedBillClient whether the linked sales bill is
 * reverse-synced. It sends only when the rule's reverse-sync flag equals that answer, over
 * RabbitMQ or the SQS helper depending on the channel, and inserts a dispatch log row after each
 * send.
 */
package com.calnelor.seller.invoice.listener.service

import cn.hutool.core.collection.CollectionUtil

import com.calnelor.MqUtils
import com.calnelor.phoenix.bill.client.model.BillRevertRequest
import com.calnelor.phoenix.generator.IDGenerator
import com.calnelor.seller.invoice.cache.LocalDispatchBusMsgManager
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager
import com.calnelor.seller.invoice.client.CrcRedBillClient
import com.calnelor.seller.invoice.client.model.BusMessageModel
import com.calnelor.seller.invoice.client.model.DispatchMessageModel
import com.calnelor.seller.invoice.constant.enums.BusinessBillType
import com.calnelor.seller.invoice.constant.enums.DispatchChannelEnum
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum
import com.calnelor.seller.invoice.constant.enums.ValueEnum
import com.calnelor.seller.invoice.listener.model.QueryDispatchMsgRuleRequest
import com.calnelor.seller.invoice.repository.dao.MessageDispatchedLogDao
import com.calnelor.seller.invoice.repository.model.MessageDispatchedLogEntity
import com.calnelor.seller.invoice.repository.model.MessageDistributionRuleEntity
import com.calnelor.xplatmq.rabbit.RabbitmqService

import io.geewit.web.utils.JsonUtils

import java.util.Date

import org.apache.commons.lang3.StringUtils
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

@Service
class MessageBusDispatcherServiceImpl(
        private val localDispatchBusMsgManager: LocalDispatchBusMsgManager,
        private val messageDispatchedLogDao: MessageDispatchedLogDao,
        private val idGenerator: IDGenerator,
        private val rabbitmqService: RabbitmqService,
        private val mqUtils: MqUtils,
        private val crcRedBillClient: CrcRedBillClient,
        private val localUcenterCacheManager: LocalUcenterCacheManager

) : MessageBusDispatcherService {

    private val log = LoggerFactory.getLogger(MessageBusDispatcherServiceImpl::class.java)

    override fun dispatchMessage(busMsg: BusMessageModel) {
        log.info("dispatchMessage分发消息 " + JsonUtils.toJson(busMsg))

        // An unknown type returns here, so nothing is sent and no log row is written.
        if (!ValueEnum.isValid(DispatchMsgTypeEnum::class.java, busMsg.msgType)) {
            log.info("dispatchMessage分发消息类型错误 " + busMsg.msgType)
            return
        }

        // The isValid check above guards this lookup; msgType is used only for its description in
        // the log below.
        val msgType = ValueEnum.getEnumByValue(DispatchMsgTypeEnum::class.java, busMsg.msgType).get()

        // Null fields of busMsg are queried as 0 or an empty string; see convert(BusMessageModel).
        var dispatchRules = localDispatchBusMsgManager.matchMsgDistributionRules(convert(busMsg))
        if (CollectionUtil.isEmpty(dispatchRules)) {
            log.info("dispatchMessage未匹配到消息分发规则 " + JsonUtils.toJson(busMsg)+ " 使用默认分发规则")
            // Fallback query: only the type is set, and every other field uses the same
            // placeholders as a missing field.
            dispatchRules = localDispatchBusMsgManager.matchMsgDistributionRules(convert(busMsg.msgType!!.toInt()))
        }

        log.info("dispatchMessage使用的分发规则 " + JsonUtils.toJson(dispatchRules))

        // Only rules whose msgType equals the incoming type are used; if there are none, the ?.
        // leaves the loop unrun and nothing is sent.
        dispatchRules.groupBy {
            it.msgType
        }[busMsg.msgType]?.forEach {
            val message = convert(busMsg, it)

            // For a message with a non-positive or absent signum and a salesbillId above 0, this
            // calls the bill service once per rule.
            val isReverseSynMsg = checkReverseCollaboration(message)
            if (isReverseSynMsg) {
              // Example: a businessBillType equal to AR's value takes the seller tenant as the
              // group; any other value, including null, takes the purchaser tenant.
              val groupId = if(StringUtils.equals( message.businessBillType,BusinessBillType.AR.value()) ){
                 //应收取销方 应付取购方
                  message.sellerTenantId
                } else message.purchaserTenantId
                var header = message.header
                // groupCode is added only for reverse-sync messages; a null, zero or uncached
                // tenant gives an empty string.
                header.put("groupCode", getTenantCode(groupId))
            }

            log.info("分发消息是否反向协同 " + isReverseSynMsg + "  是否反向协同队列 " + it.isReverseSyn + " 消息类型 " + msgType.description + " message " + JsonUtils.toJson(message))

            // Reverse rules take only reverse messages and normal rules take only normal ones;
            // return@forEach skips just this rule and goes on to the next.
            if (it.isReverseSyn != isReverseSynMsg) {
                log.info("反向协同队列,非反向协同消息,放弃分发  rule " + JsonUtils.toJson(it) + "  dispatchMessage " + JsonUtils.toJson(message))
                return@forEach
            }

            val channelEnum: DispatchChannelEnum = ValueEnum.getEnumByValue(DispatchChannelEnum::class.java, it.dispatchChannel).get()
            // Every rule must carry a queue name; a null one throws here and stops the remaining
            // rules.
            val dispatchQueueName = it.dispatchQueueName!!

            this.dispatchMsg(dispatchQueueName, channelEnum, message)

            log.info("dispatchMessage协同消协分发完成 " + JsonUtils.toJson(message))

            // 记录分发日志
            val dispatchedLogEntity = MessageDispatchedLogEntity().apply {
                // The row is written after dispatchMsg returns, so there is one row per rule that
                // reached it, even when an unknown channel only logged an error.
                id = idGenerator.nextId()
                msgId = message.msgId
                msgBody = JsonUtils.toJson(message)
                dispatchAt = Date()
            }
            messageDispatchedLogDao.insert(dispatchedLogEntity)
        }
    }

    /**
     * Serialises the message to JSON and sends it with no extra properties; a null or unlisted
     * channel only logs an error and sends nothing.
     */
    private fun dispatchMsg(queueName: String, channel: DispatchChannelEnum?, dispatchMessage: DispatchMessageModel) {
        when (channel) {
            DispatchChannelEnum.CHANNEL_RABBIT_MQ -> rabbitmqService.send(queueName, JsonUtils.toJson(dispatchMessage), mapOf())
            DispatchChannelEnum.CHANNEL_SQS -> mqUtils.sendNew(queueName, JsonUtils.toJson(dispatchMessage), mapOf())
            else -> log.error("dispatchChannel 配置错误 " + channel + "  dispatchMessage " + JsonUtils.toJson(dispatchMessage))
        }
    }

    /**
     * Builds the rule query from the message, turning null numbers into 0 and null strings into
     * empty strings.
     */
    private fun convert(busMsg: BusMessageModel) = QueryDispatchMsgRuleRequest().apply {
        msgType = busMsg.msgType ?: 0
        sellerTenantId = busMsg.sellerTenantId ?: 0
        purchaserTenantId = busMsg.purchaserTenantId ?: 0
        invoiceType = busMsg.invoiceType ?: ""
        businessBillType = busMsg.businessBillType ?: ""
        billType = busMsg.billType ?: ""
    }

    private fun convert(msgType: Int) = QueryDispatchMsgRuleRequest().apply {
        this.msgType = msgType
        sellerTenantId = 0
        purchaserTenantId = 0
        invoiceType = ""
        businessBillType = ""
        billType = ""
    }

    /**
     * Copies the message fields from busMsg and the routing fields from the rule; isReverseSyn
     * here is the rule's flag, not the result of checkReverseCollaboration.
     */
    private fun convert(busMsg: BusMessageModel, rule: MessageDistributionRuleEntity) = DispatchMessageModel().apply {
        msgId = busMsg.msgId
        msgType = busMsg.msgType
        sellerTenantId = busMsg.sellerTenantId
        purchaserTenantId = busMsg.purchaserTenantId
        businessBillType = busMsg.businessBillType
        invoiceType = busMsg.invoiceType
        billType = busMsg.billType
        extAttributeMap = busMsg.extAttributeMap
        header = busMsg.header

        isReverseSyn = rule.isReverseSyn
        eventType = rule.eventType
        destChannel = rule.destChannel
        destQueueName = rule.destQueueName
    }


    /**
     *  检查发票和业务单是否是反向协同
     */
    private fun checkReverseCollaboration(dispatchMessage: DispatchMessageModel): Boolean {
        //1 signum 大于 0 为正数，直接返回false
        val extAttributeMap = dispatchMessage.extAttributeMap
        // Example: signum 5 returns false at once, while 0, -1 or an absent signum goes on to the
        // bill check; a non-numeric value throws NumberFormatException.
        val signum = extAttributeMap.get("signum")
        if (signum != null && signum.toString().toInt() > 0) {
            return false
        }

        //2 业务单id不存在或无效则直接返回false
        if (StringUtils.isBlank(extAttributeMap.get("salesbillId")?.toString())) {
            return false
        }
        // Example: "123" becomes 123 and is checked; "0" or "-4" returns false below.
        val billId: Long = dispatchMessage.extAttributeMap.get("salesbillId").toString().toLong()
        if (billId <= 0) {
            return false
        }

        //3 查询业务单是否反向协同
        return checkReverseSyn(billId)
    }

    /**
     * Asks about one bill and returns true only if an entry with the same billId has flag true; a
     * null flag, other ids or an empty list count as false.
     */
    private fun checkReverseSyn(billId: Long): Boolean {
        val request = BillRevertRequest()
        request.billIds = mutableListOf<Long>(billId)
        val billIsRevert = crcRedBillClient.billIsRevertRedBill(request)
        log.info("业务单查询是否反向协同结果 billId: $billId  result: ${JsonUtils.toJson(billIsRevert)}")
        val billList = billIsRevert.billList
        return billList.any { it.billId == billId && true == (it.flag) }
    }

    /**
     * Returns the cached tenant code, or an empty string when the id is null or 0, the tenant is
     * not cached, or it has no code.
     */
    private fun getTenantCode(groupId: Long?): String {
        if (null != groupId && groupId != 0L) {
            val tenantData = localUcenterCacheManager.getTenantDataByTenantId(groupId)
            return tenantData?.tenantCode ?: ""
        } else {
            return ""
        }
    }
}
