/*
 * Verifies several groups of pre-invoice ids in parallel, then issues the ones that passed.
 * receiveBatchPreInvoiceInfoMsg puts the user from the message header into UserInfoHolder, stores
 * the raw header JSON in the shared context field, parses the payload and calls asyncDeal.
 * asyncDeal submits one TerminalQueryCallableTask per id group to the injected thread pool, waits
 * for all of them and passes the successful responses to batchIssueAfterConfirmed. Each task runs
 * on a pool thread, so it rebuilds the user from context before calling verifyPreInvoices and puts
 * the thread's previous user back afterwards.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.alibaba.ttl.TransmittableThreadLocal;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.models.entity.MutilSellerPreInvoiceData;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;
import org.springframework.util.StopWatch;

@Component
public class PreInvoiceMultiSellerIssueListener {
    private final static Logger log = LoggerFactory.getLogger(PreInvoiceMultiSellerIssueListener.class);

    @Autowired
    private SellerPreInvoiceService sellerPreInvoiceService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private ExecutorService defaultThreadPool;

    /**
     * Instance field shared by every message this listener handles; each message overwrites it,
     * and tasks read it on pool threads to recover the caller's user.
     */
    private TransmittableThreadLocal<String> context = new TransmittableThreadLocal<>();


    @RabbitListener(queuesToDeclare = @Queue(value = "pre.invoice.multi.seller.make.out.queue"),
            returnExceptions = "false", errorHandler = "mqErrorHandler", autoStartup = "true")
    public void receiveBatchPreInvoiceInfoMsg(Message<byte[]> message) {
        try {
            Map<String, Object> headers = message.getHeaders();
            // The "userInfo" header is required. Without it, requireNonNull throws and the catch
            // below logs and rethrows it to the configured error handler.
            UserInfo userInfo = JSON.parseObject(Objects.requireNonNull(headers.get("userInfo")).toString(), UserInfo.class);

            // A header whose JSON parses to null leaves both the holder and context unchanged.
            if (Optional.ofNullable(userInfo).isPresent()) {
                userInfoHolder.put(userInfo);
                context.set(Objects.requireNonNull(headers.get("userInfo")).toString());
            }

            MutilSellerPreInvoiceData mutilSellerPreInvoiceData = JSON.parseObject(message.getPayload(), MutilSellerPreInvoiceData.class);
            log.info("\u6279\u91cf\u5f00\u5177\u591a\u9500\u65b9\u53d1\u7968\u7528\u6237\u4e0a\u4e0b\u6587\u4fe1\u606f {} \u9884\u5236\u53d1\u7968\u53c2\u6570 {}", JSON.toJSONString(userInfo), JSON.toJSONString(mutilSellerPreInvoiceData));

            // Runs on the listener thread and returns only after every task has finished and the
            // issue call has returned.
            asyncDeal(mutilSellerPreInvoiceData);

        } catch (Exception e) {
            e.printStackTrace();
            log.error("\u6279\u91cf\u5f00\u5177\u591a\u9500\u65b9\u53d1\u7968\u5f02\u5e38,\u8bf7\u68c0\u67e5\u6240\u5f00\u5177\u9500\u65b9\u53ca\u7968\u79cd\u7ec8\u7aef\u662f\u5426\u5728\u7ebf", e);
            // After logging, the exception is rethrown so mqErrorHandler receives it.
            throw e;
        }
    }


    private void asyncDeal(MutilSellerPreInvoiceData preInvoiceData) {


        // Holds one future per id group, in the same order as getBatchPreInvocieIds.
        List<Future<MakeOutBeforeConfirmedResponse>> futures = Lists.newArrayList();
        List<List<Long>> batchPreInvocieIds = preInvoiceData.getBatchPreInvocieIds();
        // Every task receives the same tableEnum and from; only the id group differs. Example:
        // groups [[1,2],[3]] submit two tasks, one verifying ids 1 and 2 and one verifying id 3.
        for (List<Long> ids : batchPreInvocieIds) {
            TerminalQueryCallableTask callableTask = new TerminalQueryCallableTask(ids, preInvoiceData.getTableEnum(), preInvoiceData.getFrom());
            futures.add(defaultThreadPool.submit(callableTask));
        }

        List<MakeOutBeforeConfirmedResponse> confirmedReplies = Lists.newArrayList();

        StopWatch stopWatch = new StopWatch("\u6279\u91cf\u591a\u9500\u65b9\u53d1\u7968\u7c7b\u578b\u7ec4\u5408\u76d1\u63a7");
        stopWatch.start("\u7b49\u5f85\u67e5\u8be2\u6279\u91cf\u5f00\u7968\u7ec8\u7aef");


        int successReplies;

        // Calls isDone on every future in a tight loop, without sleeping, until all report done,
        // so the get calls below do not block.
        do {
            successReplies = 0;
            for (Future<MakeOutBeforeConfirmedResponse> f : futures) {
                if (f.isDone()) {
                    successReplies++;
                }
            }
        } while (futures.size() > successReplies);

        // A task that threw, or a get that was interrupted, is logged and left out, so
        // confirmedReplies can be shorter than futures.
        for (Future<MakeOutBeforeConfirmedResponse> f : futures) {
            try {
                confirmedReplies.add(f.get());
            } catch (InterruptedException | ExecutionException e) {
                log.error("\u83b7\u53d6futrue\u5931\u8d25", e);
            }
        }

        stopWatch.stop();

        log.info("\u67e5\u8be2\u6279\u91cf\u5f00\u7968\u7ec8\u7aef\u6570\u91cf {} \u8017\u65f6 {}", JSON.toJSONString(preInvoiceData.getBatchPreInvocieIds()), stopWatch.prettyPrint());

        // Responses whose code equals BaseResponse.Fail or whose result is null are dropped before
        // batchIssueAfterConfirmed, so a group that hit a TipsException is never issued.
        log.info("confirmedReplies {}", JsonUtils.writeObjectToFastJson(confirmedReplies));

        //查询终端完毕后,对成功的结果批量开具
        List<BaseAsyncResponse> issueReplies = sellerPreInvoiceService.batchIssueAfterConfirmed(confirmedReplies.stream()
                .filter(r -> r.getCode().intValue() != BaseResponse.Fail.intValue() && null != r.getResult()).collect(Collectors.toList()));

        log.info("issueReplies {}", JsonUtils.writeObjectToFastJson(issueReplies));

    }

    /**
     * Non-static inner class, so each task reaches the enclosing listener's service,
     * userInfoHolder and context.
     */
    public class TerminalQueryCallableTask implements Callable<MakeOutBeforeConfirmedResponse> {

        private List<Long> batchPreInvocieIds;
        private Integer tableEnum;
        private String from;

        @Override
        public MakeOutBeforeConfirmedResponse call() {

            // Starts as a Fail response, so the TipsException path returns something the issue
            // filter drops.
            MakeOutBeforeConfirmedResponse response = new MakeOutBeforeConfirmedResponse();
            response.setCode(BaseResponse.Fail);
            // Saves this pool thread's current holder value so the finally block can put it back;
            // pool threads are reused across tasks and messages.
            UserInfo userInfo = userInfoHolder.get();
            try {
                // If context holds no value on this thread, requireNonNull throws
                // NullPointerException. That is not a TipsException, so the future completes
                // exceptionally and asyncDeal logs and skips this group.
                UserInfo contextUserInfo = JSON.parseObject(Objects.requireNonNull(context.get()), UserInfo.class);
                if (null != contextUserInfo) {
                    userInfoHolder.put(contextUserInfo);
                }

                log.info("TerminalQueryCallableTask thread Name {} context userInfo {} " +
                        " userInfoHolder's userInfo {}", Thread.currentThread().getName(), JsonUtils.writeObjectToJson(context.get()), JsonUtils.writeObjectToJson(userInfoHolder.get()));

                response = sellerPreInvoiceService.verifyPreInvoices(batchPreInvocieIds, tableEnum, from);
                log.info("TerminalQueryCallableTask thread Name {} response {}", Thread.currentThread().getName(), JsonUtils.writeObjectToFastJson(response));
                return response;
            } catch (TipsException te) {
                te.printStackTrace();
                response.setMessage(te.getMessage());
                return response;
            } finally {
                //还原用户信息
                userInfoHolder.put(userInfo);
            }

        }

        /**
         * Stores the id group, table enum and source passed through from the message.
         */
        public TerminalQueryCallableTask(final List<Long> batchPreInvocieIds, final Integer tableEnum, final String from) {
            this.batchPreInvocieIds = batchPreInvocieIds;
            this.tableEnum = tableEnum;
            this.from = from;
        }
    }
}
