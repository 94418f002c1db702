/*
 * Consumes RabbitMQ messages that ask for a batch of pre-invoices to be issued as invoices. The
 * work list is cut into chunks whose size comes from the make-out service for the seller group.
 * Each chunk is validated, and rejected pre-invoices are written back with a failure flag. The
 * rest are grouped by invoice type and by whether a red confirmation applies, then sent to a
 * make-out service chosen by terminal type or invoice type. For configured groups issuing normal
 * or special invoices, chunks run strictly in order: each waits, by polling, until the previous
 * task finishes, and the chain stops on failure or timeout. The sender's user info is held for the
 * thread during handling and cleared afterwards.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.MakeOutStatusData;
import com.calnelor.seller.invoice.client.model.MakeOutStatusResponse;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.helper.handler.MakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.PreInvoiceMakeOutService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.jsonwebtoken.lang.Collections;
import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
public class PreInvoiceMakeOutListener {

    private static final Logger log = LoggerFactory.getLogger(PreInvoiceMakeOutListener.class);

    /**
     * Comma-separated seller group IDs that use sequential issuing; each entry is compared as an
     * exact string with the message's group ID, so "1,2" matches group "2" but "1, 2" does not.
     */
    @Value("${sequence.makeout.groupids:1203939049971830784}")
    public String sequenceMakeOutGroupIds;


    /**
     * Seconds of waiting allowed per pre-invoice, because the wait loop sleeps with
     * TimeUnit.SECONDS; it scales both the total wait budget and the length of each single sleep.
     */
    @Value("${one.preinvoice.issue.waiting.time:12}")
    public long onePreInvoiceIssueWaitingTime;

    private final IDGenerator idGenerator;
    private final SellerPreInvoiceService sellerPreInvoiceService;
    private final MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;
    private final InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;
    private final SellerInvoiceManager sellerInvoiceManager;
    private final PreInvoiceMakeOutService invoiceMakeOutService;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final PreInvoiceDataService preInvoiceDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final PreInvoiceConverter preInvoiceConverter;

    public PreInvoiceMakeOutListener(
            IDGenerator idGenerator,
            SellerPreInvoiceService sellerPreInvoiceService,
            MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory,
            InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt, SellerInvoiceManager sellerInvoiceManager,
            PreInvoiceMakeOutService invoiceMakeOutService, SellerInvoiceDataService sellerInvoiceDataService,
            PreInvoiceDataService preInvoiceDataService, UserInfoHolder<UserInfo> userInfoHolder,
            PreInvoiceConverter preInvoiceConverter) {
        this.idGenerator = idGenerator;
        this.sellerPreInvoiceService = sellerPreInvoiceService;
        this.makeOutInvoiceServiceFactory = makeOutInvoiceServiceFactory;
        this.invSellerPreInvoiceDaoExt = invSellerPreInvoiceDaoExt;
        this.sellerInvoiceManager = sellerInvoiceManager;
        this.invoiceMakeOutService = invoiceMakeOutService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.userInfoHolder = userInfoHolder;
        this.preInvoiceConverter = preInvoiceConverter;
    }

    /**
     * Every exception raised while handling is caught and logged inside the method, so it is not
     * propagated out of the listener.
     */
    @RabbitListener(queuesToDeclare = @Queue("pre.invoice.make.out.queue"), returnExceptions = "false",
            errorHandler = "mqErrorHandler", autoStartup = "true")
    public void receiveQueryNextInvoiceInfoMsg(Message<byte[]> message) {

        try {
            log.info("批量开具预制发票: {}", JSON.toJSONString(message));
            Map<String, Object> headers = message.getHeaders();
            // The casts need the headers to be a Long and an Integer; any other type throws
            // ClassCastException, which the catch below logs.
            Long taskId = (Long) headers.get("taskId");
            // A missing preInvoiceNum header is null here and fails when unboxed into the int
            // parameter at the call below, which ends up in the catch.
            Integer preInvoiceNum = (Integer) headers.get("preInvoiceNum");
            UserInfo userInfo = null;
            if (headers.get("userInfo") != null) {
                userInfo = JsonUtils.writeJsonToObject(String.valueOf(headers.get("userInfo")), UserInfo.class);
            }
            // Stored even when null, so services called further down see this message's user; the
            // finally block clears it so the listener thread does not carry it into the next
            // message.
            this.userInfoHolder.put(userInfo);
            MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = (MakeOutPreInvoiceDomain) JSON.parseObject(message.getPayload(), MakeOutPreInvoiceDomain.class);
            log.info("批量开具预制发票makeOutPreInvoiceDomain: {}", JSON.toJSONString(makeOutPreInvoiceDomain));
            receiveQueryNextInvoiceInfoMsg(makeOutPreInvoiceDomain, taskId, preInvoiceNum);
        } catch (Exception e) {
            log.error("批量开具发送失败处理失败", e);
        } finally {
            if (this.userInfoHolder.available()) {
                this.userInfoHolder.clearContext();
            }
        }


    }

    /**
     * Works on leftPreInvoiceIds, while preInvoiceIds, preTaskId and preInvoiceNum describe the
     * previously issued batch that the first sequential chunk must wait for.
     */
    public void receiveQueryNextInvoiceInfoMsg(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain, Long preTaskId, int preInvoiceNum) {
        String invoiceType = makeOutPreInvoiceDomain.getInvoiceType();
        List<Long> pPreInvoiceList = makeOutPreInvoiceDomain.getPreInvoiceIds();
        List<Long> preInvoiceList = makeOutPreInvoiceDomain.getLeftPreInvoiceIds();

        // After this check the list is cut with Lists.partition into chunks of n taken from
        // invoiceSize: for example, 250 IDs with n = 100 give chunks of 100, 100 and 50. A
        // non-positive n makes partition throw, and that exception goes to the caller.
        if (CommonTools.isEmpty(preInvoiceList)) {
            log.info("批量开具预制发票为空不可批量开票");
            return;
        }
        // 获取单批次开票数量
        int n = invoiceMakeOutService.invoiceSize(Long.valueOf(makeOutPreInvoiceDomain.getGroupId()), 2, invoiceType);
        // 切片 n 范围内
        List<List<Long>> preIdLists = Lists.partition(preInvoiceList, n);

        // Sequential issuing needs both conditions: the group is listed in sequenceMakeOutGroupIds
        // and the type is NORMAL or SPECIAL. Every other case issues each chunk on its own.
        boolean isSequenceGroupId = Collections.arrayToList(sequenceMakeOutGroupIds.split(",")).contains(makeOutPreInvoiceDomain.getGroupId());
        boolean isNormalOrSpecialInvoice = InvoiceType.NORMAL.value().equals(invoiceType) || InvoiceType.SPECIAL.value().equals(invoiceType);


        log.info("isSequenceGroupId {} isNormalOrSpecialInvoice {}", isSequenceGroupId, isNormalOrSpecialInvoice);
        // 顺序开票
        if (isSequenceGroupId && isNormalOrSpecialInvoice) {
            makeOutBySequenceBatchPreInvoices(makeOutPreInvoiceDomain, preIdLists, preTaskId, pPreInvoiceList, preInvoiceNum);
        } else {
            // 不满足顺序开票 按照普通开票方式进行开具
            for (List<Long> preIdList : preIdLists) {
                // Chunks here do not wait on each other. A failure in one chunk is logged inside
                // makeOutByBatchPreInvoices, and the next chunk still runs.
                this.makeOutByBatchPreInvoices(makeOutPreInvoiceDomain, preIdList, false);
            }
        }


    }


    /**
     * Chunk k waits on the task created for chunk k-1. The first chunk waits on the task and IDs
     * that came with the message, and it gets a larger wait budget. preTaskId, pPreInvoiceList and
     * preInvoiceNum carry that state from one iteration to the next.
     */
    private void makeOutBySequenceBatchPreInvoices(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain,
                                                   List<List<Long>> preIdLists, Long preTaskId, List<Long> pPreInvoiceList,
                                                   int preInvoiceNum) {

        // 是否为第一批次
        boolean preFirstTask = true;

        // 批次下标
        for (int batchNo = 0; batchNo < preIdLists.size(); batchNo++) {

            List<Long> preIdList = preIdLists.get(batchNo);
            try {

                // 获取上次开票批次开具任务情况
                log.info("当前处理批次batchNo {} pPreInvoiceList {} 上次处理预制发票数量 {}",
                        batchNo,
                        JsonUtils.writeObjectToFastJson(pPreInvoiceList),
                        preInvoiceNum);

                // Returns the txId of the task just sent, or null when the wait failed, timed out
                // or the chunk was rejected.
                Long taskId = makeOutBySequenceBatchPreInvoice(makeOutPreInvoiceDomain, preIdList, preTaskId, pPreInvoiceList, preInvoiceNum, preFirstTask);

                // 第一个标识修改为false
                preFirstTask = false;
                // 任务完成taskId 赋值给preTaskId
                preTaskId = taskId;
                // 记录上次开票数量
                pPreInvoiceList = preIdList;
                // The next wait expects as many issued invoices as this chunk had IDs, not as many
                // as actually passed validation.
                preInvoiceNum = preIdList.size();

                // 任务未完成
                if (null == taskId) {
                    // preTaskId has already been replaced by the null result, so this log shows
                    // null. The return skips all remaining chunks.
                    log.info("preTaskId {} preInvoiceNum {}  被终止批次batchNo {} preIdList {}", preTaskId, preInvoiceNum, batchNo, preIdList);
                    return;
                }

            } catch (Exception e) {
                // If an exception escapes before the state updates above, the state is left
                // unchanged, so the next chunk waits on the same previous task.
                log.error("批量开具发送失败处理失败", e);
            }
        }
    }


    /**
     * Polls until the previous task is done, then issues this chunk. Example with waiting time 12
     * and preNum 25: total = 25*12+1 = 301, perSleep = (25/10+1)*12 = 36. The loop allows sleeps
     * while 36*sleepTimes < 301, which is at most 9 sleeps (324 s). On the first batch, total
     * becomes 3901, which allows up to 109 sleeps.
     */
    private Long makeOutBySequenceBatchPreInvoice(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain,
                                                  List<Long> preIdList, Long preTaskId, List<Long> pPreInvoiceList,
                                                  int preNum, boolean isPreFirstBatch) {

        // The +1 keeps the budget above zero, so even with preNum 0 the status is checked at least
        // once before the loop condition fails.
        long totalSleepTime = (preNum * onePreInvoiceIssueWaitingTime) + 1;
        log.info("preFirstBatch {}", isPreFirstBatch);
        if (isPreFirstBatch) {
            // The first chunk depends on a task started outside this listener run, so it gets an
            // extra 300 waiting units on top of the per-invoice budget.
            totalSleepTime = totalSleepTime + (300 * onePreInvoiceIssueWaitingTime);
        }
        // 平均等待时间
        long perSleepTime = (preNum / 10 + 1) * onePreInvoiceIssueWaitingTime;
        log.info("perSleepTime {} totalSleepTime {}  preTaskId {} pPreInvoiceList {} preNum {} ", perSleepTime, totalSleepTime, preTaskId, JsonUtils.writeObjectToFastJson(pPreInvoiceList), preNum);

        int sleepTimes = 0;

        // 等待上一批次开具完成后再开具本批次，超过总等待时间则中断
        while (true) {
            try {
                while (perSleepTime * sleepTimes < totalSleepTime) {
                    // Counts seller invoices already created from the previous batch's pre-invoice
                    // IDs within the group; this is one of the two signals that the previous batch
                    // has finished.
                    long makeOutCount = sellerInvoiceDataService.countByCondition(criteria -> criteria.andPreInvoiceIdIn(pPreInvoiceList), Long.parseLong(makeOutPreInvoiceDomain.getGroupId()));
                    // A null result or status info makes the next lines throw, which the catch
                    // turns into a null return and stops the chain.
                    MakeOutStatusResponse makeOutStatusResponse = sellerPreInvoiceService.queryMakeOutStatus(String.valueOf(preTaskId));
                    MakeOutStatusData makeOutStatusData = makeOutStatusResponse.getResult();
                    log.info("makeOutStatusData getIsDone {} preTaskId {} makeOutCount {} preNum {}"
                            , JsonUtils.writeObjectToFastJson(makeOutStatusData), preTaskId, makeOutCount, preNum);
                    // Waiting continues only while the task is not done and fewer invoices exist
                    // than expected. Reaching the count is enough to go ahead, even if isDone is
                    // still 0.
                    if (makeOutStatusData.getIsDone() == 0 && makeOutCount < preNum) {
                        TimeUnit.SECONDS.sleep(perSleepTime);
                        sleepTimes = sleepTimes + 1;
                        log.info("等待次数 {} makeOutCount {}", sleepTimes, makeOutCount);
                        continue;
                    } else if (makeOutStatusData.getIsDone() == 1 && !"1".equals(makeOutStatusData.getMakeOutStatusInfo().getBatchStatus())) {
                        log.info("中断顺序开票任务preTaskId {} 原因开票任务未全部成功", preTaskId);
                        return null;
                    } else {
                        log.info("开具完成 preTaskId {} totalSleepTime {} sleepTimes {} 次", preTaskId, totalSleepTime, sleepTimes);
                        // The previous batch is complete, so this chunk is issued in sequence mode
                        // and its txId becomes the next chunk's preTaskId.
                        return makeOutByBatchPreInvoices(makeOutPreInvoiceDomain, preIdList, true);
                    }
                }
                // Reached only when the sleep budget ran out before either completion signal
                // appeared.
                log.info("中断顺序开票等待超时任务preTaskId {} 等待耗时 {} s", preTaskId, perSleepTime * sleepTimes);
                return null;
            } catch (Exception e) {
                // Any exception during polling or issuing ends the chain through a null return;
                // the trace goes to standard error, not to the logger.
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns the txId shared by every make-out call for this chunk. It returns null when sequence
     * validation fails or an exception occurs. The passed domain object is modified in place, and
     * the same object is reused for every chunk of a message.
     */
    private Long makeOutByBatchPreInvoices(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain, final List<Long> batchPreIdList, boolean isSequence) {

        try {
            List<InvSellerPreInvoiceEntity> failPreInvoiceList = new ArrayList<>();
            // 可开具预制
            List<InvSellerPreInvoiceEntity> pendingMakeOutPreInvoiceList =
                    batchCheck(failPreInvoiceList, batchPreIdList, makeOutPreInvoiceDomain.getInvoiceType(), Long.parseLong(makeOutPreInvoiceDomain.getGroupId()));

            // Failure marks are saved before the sequence check, so in sequence mode rejected
            // pre-invoices are flagged even though the whole chunk is then dropped.
            if (failPreInvoiceList.size() > 0) {
                invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(failPreInvoiceList);
            }

            // 顺序开票检验异常
            boolean checkFailSequence = (isSequence && failPreInvoiceList.size() > 0);

            // In sequence mode one rejected pre-invoice drops the whole chunk, so no valid ones
            // are issued.
            if (checkFailSequence) {
                log.warn("顺序开票校验有误 {}", JsonUtils.writeObjectToFastJson(failPreInvoiceList));
                return null;
            }

            // 顺序开票时按传入顺序排列预制发票
            List<Long> preInvoiceIds;
            if (isSequence) {
                // The chunk keeps the order of the incoming IDs rather than the order returned by
                // the database query.
                preInvoiceIds = batchPreIdList;

                List<InvSellerPreInvoiceEntity> sequencePreInvoiceList = Lists.newArrayList();
                // toMap throws IllegalStateException on a repeated ID, which the outer catch turns
                // into a null result.
                Map<Long, InvSellerPreInvoiceEntity> sequencePreInvoiceMap = pendingMakeOutPreInvoiceList.stream().collect(
                        Collectors.toMap(item -> item.getId(), item -> item)
                );
                for (Long pId : preInvoiceIds) {
                    sequencePreInvoiceList.add(sequencePreInvoiceMap.get(pId));
                }
                pendingMakeOutPreInvoiceList = sequencePreInvoiceList;
            } else {
                // Outside sequence mode only the pre-invoices that passed validation are sent.
                preInvoiceIds = pendingMakeOutPreInvoiceList.stream().map(e -> e.getId()).collect(Collectors.toList());
            }

            log.info("isSequence {}, preInvoiceIds {}", isSequence, JsonUtils.writeObjectToFastJson(preInvoiceIds));
            makeOutPreInvoiceDomain.setPreInvoiceIds(preInvoiceIds);
            // Two IDs are drawn: the first becomes txId, which is the task ID returned and polled
            // by the next sequential chunk, and the second becomes the request serial number.
            long[] uniqueIds = idGenerator.nextId(2);
            log.info("get uniqueIds = {}", uniqueIds);
            makeOutPreInvoiceDomain.setTxId(uniqueIds[0]);
            makeOutPreInvoiceDomain.setSerialNo(uniqueIds[1]);
            makeOutPreInvoiceDomain.setPreInvoiceEntityList(pendingMakeOutPreInvoiceList);
            // 设置销方名称
            sellerPreInvoiceService.updateSellerName(makeOutPreInvoiceDomain);

            // An explicit terminal type other than NATURAL_SYSTEM picks the service; otherwise the
            // request's invoice type does. The one service chosen here handles every group below.
            final MakeOutInvoiceService makeOutInvoiceService;
            // 传入了非自然系统的终端类型时使用传入的terminal
            if (null != makeOutPreInvoiceDomain.getTerminalType() && makeOutPreInvoiceDomain.getTerminalType() != TerminalType.NATURAL_SYSTEM) {
                makeOutInvoiceService = makeOutInvoiceServiceFactory.selectMakeOutServiceBy(makeOutPreInvoiceDomain.getTerminalType());
            } else {
                // 按发票类型选择开具服务
                makeOutInvoiceService = makeOutInvoiceServiceFactory.queryMakeOutQdService(makeOutPreInvoiceDomain.getInvoiceType());
            }

            // Collects red notification numbers only for all-electric pre-invoices with a negative
            // amount with tax and a non-blank notification number.
            List<String> qdRedConfirmationNoList = pendingMakeOutPreInvoiceList.stream().
                    filter(r -> InvoiceType.isAllElectric(r.getInvoiceType())
                            && r.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
                            && StringUtils.isNotBlank(r.getRedNotificationNo())).
                    map(InvSellerPreInvoiceEntity::getRedNotificationNo).collect(Collectors.toList());
            Map<String, RedConfirmationData> redConfirmationWithRedInvoiceMap = sellerPreInvoiceService.getValidRedConfirmationWithRedInvoiceList(qdRedConfirmationNoList);
            // Groups by (invoice type, whether the origin invoice number is a key of the red
            // confirmation map). For example, three pre-invoices of one type, one of them with a
            // matched origin number, form two groups. groupingBy keeps input order inside each
            // group, but the order between groups is not defined.
            Map<Tuple2<String, Boolean>, List<InvSellerPreInvoiceEntity>> preInvoicesGroupByInvoiceTypeAndRedInvoice = makeOutPreInvoiceDomain.getPreInvoiceEntityList().stream().
                    collect(Collectors.groupingBy(r ->
                            Tuple.of(r.getInvoiceType(), redConfirmationWithRedInvoiceMap.containsKey(r.getOriginInvoiceNo()))));
            // Every group is sent under this one txId, which is the value the sequence wait later
            // polls.
            final Long taskId = makeOutPreInvoiceDomain.getTxId();
            for (Map.Entry<Tuple2<String, Boolean>, List<InvSellerPreInvoiceEntity>> entry : preInvoicesGroupByInvoiceTypeAndRedInvoice.entrySet()) {
                // Each group gets its own copy with only its pre-invoices and a fresh serial
                // number, so groups do not overwrite each other's fields.
                MakeOutPreInvoiceDomain domain = this.preInvoiceConverter.copy(makeOutPreInvoiceDomain);
                domain.setInvoiceType(entry.getKey()._1);
                domain.setPreInvoiceIds(entry.getValue().stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
                domain.setPreInvoiceEntityList(entry.getValue());
                domain.setSerialNo(idGenerator.nextId());
                // Only groups flagged as red get a confirmation map, keyed by original invoice
                // number; if two entries share a number, the first one is kept.
                if (entry.getKey()._2) {
                    Map<String, RedConfirmationData> map = entry.getValue().stream().
                            map(r -> redConfirmationWithRedInvoiceMap.get(r.getOriginInvoiceNo())).
                            filter(Objects::nonNull).collect(Collectors.toMap(RedConfirmationData::getOriginalInvoiceNo, r -> r, (a, b) -> a));
                    domain.setRedConfirmationDataMap(map);
                }
                // If one group's make-out throws, the later groups are not sent and the method
                // returns null, even though earlier groups were already dispatched.
                makeOutInvoiceService.makeOut(domain);
            }
            log.info("taskId = {}", taskId);
            return taskId;
        } catch (Exception e) {
            log.error("批量开具发送失败处理失败", e);
            return null;
        }

    }

    /**
     * Checks each stored pre-invoice against the rules in order, and the first rule that fails
     * decides the remark added to failList. IDs not found for the seller group appear in neither
     * list. failList belongs to the caller and is added to, not replaced.
     */
    public List<InvSellerPreInvoiceEntity> batchCheck(List<InvSellerPreInvoiceEntity> failList, List<Long> ids, String invoiceType, Long sellerGroupId) {

        List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByPreInvoiceIds(ids, sellerGroupId);
        List<InvSellerPreInvoiceEntity> canMakeOutPreInvoices = new ArrayList<>();

        for (InvSellerPreInvoiceEntity preInvoice : preInvoices) {

            // 锁定状态不可开票
            if (InvoiceLockFlag.LOCK.value().equals(preInvoice.getLockFlag())) {
                failList.add(buildErrorUpdateEntity(preInvoice, "预制发票处于锁定状态，不可重复开具"));
                continue;
            }

            // 非待开票不可开票
            if (!PreInvoiceStatusEnum.PENDING_INVOICE.getValue().equals(preInvoice.getStatus())) {
                failList.add(buildErrorUpdateEntity(preInvoice, "预制发票处于非待开票状态，不可重复开票"));
                continue;
            }

            // 发票类型相同开具发票
            if (!invoiceType.equals(preInvoice.getInvoiceType())) {
                failList.add(buildErrorUpdateEntity(preInvoice, "预制发票类型和本次批量开具的发票类型[" + invoiceType + "]不一致"));
                continue;
            }

            // 判断原蓝票是否已经作废或者红冲
            if (preInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 &&
                    StringUtils.isNotBlank(preInvoice.getOriginInvoiceCode()) &&
                    StringUtils.isNotBlank(preInvoice.getOriginInvoiceNo())) {
                InvSellerInvoiceEntity originInvoice = sellerInvoiceManager.getSellerInvoice(preInvoice.getOriginInvoiceCode(), preInvoice.getOriginInvoiceNo(), preInvoice.getSellerGroupId());
                if (Objects.nonNull(originInvoice) && (InvoiceStatus.ABANDON.value().equals(originInvoice.getStatus()) || InvoiceHCFlag.ALREADY_ALL_HC.value().equals(originInvoice.getRedFlag()))) {
                    failList.add(buildErrorUpdateEntity(preInvoice, "开具红字发票，对应的蓝字发票已经作废或者红冲！"));
                    continue;
                }
            }

            // 专票开具红字系统 发票判断
            if ((preInvoice.getInvoiceType().equals(InvoiceType.SPECIAL.value()) ||
                    preInvoice.getInvoiceType().equals(InvoiceType.SPECIAL_ELECTRONIC.value())
            ) && preInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 && StringUtils.isBlank(preInvoice.getRedNotificationNo())) {
                failList.add(buildErrorUpdateEntity(preInvoice, "专票开具红字发票必须填写16位红字信息编号！"));
                continue;
            }

            // Converted to double only to test the sign below.
            double invoiceAmountWithOutTax = preInvoice.getAmountWithoutTax().doubleValue();
            // 发票负数
            if ((invoiceType.equals(InvoiceType.NORMAL.value()) || invoiceType.equals(InvoiceType.ELECTRONIC.value())) && invoiceAmountWithOutTax < 0) {
                String originInvoiceCode = preInvoice.getOriginInvoiceCode();
                String originInvoiceNo = preInvoice.getOriginInvoiceNo();
                if (CommonTools.isEmpty(originInvoiceCode) || CommonTools.isEmpty(originInvoiceNo)) {
                    failList.add(buildErrorUpdateEntity(preInvoice, "红字信息发票的原发票号码和原发票代码不能为空,请补全"));
                    continue;
                }
            }

            // 预制发票未开额度校验
            StringBuffer checkErrorTips = new StringBuffer();
            // The service is called with a one-element list per pre-invoice and writes its reason
            // into checkErrorTips when it returns false; that text becomes the remark.
            if (!sellerPreInvoiceService.checkUnMakeAmountWithTax(Lists.newArrayList(preInvoice), checkErrorTips)) {
                failList.add(buildErrorUpdateEntity(preInvoice, checkErrorTips.toString()));
                continue;
            }

            canMakeOutPreInvoices.add(preInvoice);
        }

        return canMakeOutPreInvoices;
    }


    /**
     * Sets only the ID, seller group, processFlag "-1" and the remark, leaving every other field
     * null, and the result is passed to batchUpdatePreInvoices.
     */
    private InvSellerPreInvoiceEntity buildErrorUpdateEntity(InvSellerPreInvoiceEntity entity, String processRemark) {

        InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
        updateEntity.setId(entity.getId());
        updateEntity.setProcessFlag("-1");
        updateEntity.setProcessRemark(processRemark);
        updateEntity.setSellerGroupId(entity.getSellerGroupId());

        return updateEntity;
    }
}
