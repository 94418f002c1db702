/*
 * At startup, launches worker threads that consume a shared DelayQueue of SplitRequestDelay
 * entries and roll back split batches still processing once their delay has passed. Each thread
 * blocks in take until an entry expires and loads the split request log rows for its batch number.
 * For each row still in PROCESSING, it asks the bill invoice API to cancel the batch's preview
 * pre-invoices and marks the row FAIL with a timeout remark. take removes the entry, so each entry
 * is handled by one thread.
 */
package com.calnelor.seller.invoice.service.split;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.constant.enums.SplitResult;
import com.calnelor.seller.invoice.models.SplitRequestDelay;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;

import java.util.List;
import java.util.concurrent.DelayQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class AsyncHandleUnReturnPreInvoiceRunner implements ApplicationRunner {

    @Autowired
    DelayQueue<SplitRequestDelay> delayQueue;

    @Autowired
    private InvSellerSplitRequestLogDao splitRequestLogDao;

    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;

    private static final Logger logger = LoggerFactory.getLogger(AsyncHandleUnReturnPreInvoiceRunner.class);

    /**
     * Number of consumer threads started by run; all of them share the same queue.
     */
    private static final int TASK_SIZE = 3;

    @Override
    public void run(ApplicationArguments args) {
        logger.info("启动拆票回滚任务");
        for (int i = 0; i < TASK_SIZE; i++) {
            Thread t = new Thread(() -> {
                // The loop has no exit; an interrupt during take is logged and the thread goes
                // back to waiting.
                while (true) {
                    SplitRequestDelay data;
                    try {
                        data = delayQueue.take();
                    } catch (InterruptedException e) {
                        logger.error("获取批次号发生中断", e);
                        continue;
                    }
                    Long tempBatchNo = data.getBatchNo();
                    logger.info("需要回滚的批次号:{}", tempBatchNo);
                    try {
                        InvSellerSplitRequestLogExample requestLogExample = new InvSellerSplitRequestLogExample();
                        requestLogExample.createCriteria().andBatchNoEqualTo(tempBatchNo);
                        List<InvSellerSplitRequestLogEntity> list = splitRequestLogDao.selectByExample(requestLogExample);
                        for (InvSellerSplitRequestLogEntity entity : list) {
                            // The cancel call is made once per row still in PROCESSING, each time
                            // with the same batch number, and the row is updated only after that
                            // call returns.
                            if (entity.getResult() == SplitResult.PROCESSING.value()) {
                                // 验证 依旧没处理完的，回滚
                                billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(tempBatchNo));
                                //回写数据库
                                InvSellerSplitRequestLogEntity record = new InvSellerSplitRequestLogEntity();
                                // Only id, remark and result are set, so the selective update
                                // leaves the row's other columns unchanged.
                                record.setId(entity.getId());
                                record.setRemark("delay超时");
                                record.setResult(SplitResult.FAIL.value());
                                splitRequestLogDao.updateByPrimaryKeySelective(record);
                            }
                        }
                    } catch (Exception e) {
                        // An exception skips the batch's remaining rows but not the thread, which
                        // returns to take for the next entry.
                        logger.error("批次号" + tempBatchNo + "回滚发生异常", e);
                    }
                }
            });
            t.start();
            logger.info("线程启动:{}", t.getId());
        }
    }
}
