/*
 * Scheduled XXL-JOB handler that finds pre-invoices stuck in making-out status and asks
 * SellerInvoiceOperationService.queryAndUnlock to resolve each one from its single in-process
 * make-out request. An optional parameter narrows the pre-invoice query. Pre-invoices are handled
 * one at a time with a pause between them, and any exception turns into a failure result.
 */
package com.calnelor.seller.invoice.job;

import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.MakeOutProcessStatus;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 查询开票结果
 */
@Service
public class QueryMakeoutResultJob {

    private static final Logger logger = LoggerFactory.getLogger(QueryMakeoutResultJob.class);
    @Autowired
    private SellerInvoiceOperationService sellerInvoiceOperationService;
    @Autowired
    private InvSellerMakeOutRequestDao invSellerMakeOutRequestDao;
    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    @XxlJob("queryMakeoutResultJob")
    public ReturnT<String> execute(String param) throws Exception {
        logger.info("QueryMakeoutResultJob params:{}", param);
        String[] params=null;
        StringBuffer buf = new StringBuffer();
        try {
            String sellerName, purchaserName, businessBillType, salesbillType;
            // A null or empty parameter means no extra filters. Otherwise it must be
            // "seller,purchaser,businessBillType,salesbillType", and an empty field skips just
            // that filter.
            if (null!=param && param.length()>0){
                params = param.split(",");
                // Exactly four fields are required. split drops trailing empty strings, so
                // "A,B,C," has three fields and is rejected, while "A,,C,D" is accepted without a
                // purchaser filter.
                if (params.length!=4) {
                    buf.append("传递参数不合法，param:").append(param);
                    // The exception is caught below, so the job returns FAIL_CODE with this same
                    // text.
                    throw new Exception(buf.toString());
                }
                sellerName = params[0];
                purchaserName = params[1];
                businessBillType = params[2];
                salesbillType = params[3];
            } else {
                sellerName = null;
                purchaserName = null;
                businessBillType = null;
                salesbillType = null;
            }
            List<InvSellerPreInvoiceEntity> list = preInvoiceDataService.queryByCondition(criteria2 -> {
                // The base filter is making-out status, the AR business bill type and a positive
                // sales bill id, with one seller name excluded by exact match.
                criteria2.andStatusEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue())
                        .andBusinessBillTypeEqualTo(BusinessBillType.AR.value())
                        .andSalesbillIdGreaterThan(0L)
                        .andSellerNameNotEqualTo("航信培训企业");
                if (null!=sellerName && sellerName.length()>0)
                    criteria2.andSellerNameEqualTo(sellerName);
                if (null!=purchaserName && purchaserName.length()>0)
                    criteria2.andPurchaserNameEqualTo(purchaserName);
                if (null!=businessBillType && businessBillType.length()>0)
                    criteria2.andBusinessBillTypeEqualTo(businessBillType);
                if (null!=salesbillType && salesbillType.length()>0)
                    criteria2.andSalesbillTypeEqualTo(salesbillType);
            }, (Long) null);
            logger.info("QueryMakeoutResultJob, list size: {}", list.size());
            for (InvSellerPreInvoiceEntity preInvoiceEntity : list) {
                InvSellerMakeOutRequestExample makeOutRequestExample = new InvSellerMakeOutRequestExample();
                InvSellerMakeOutRequestExample.Criteria criteria1 = makeOutRequestExample.createCriteria();
                criteria1.andPreInvoiceIdEqualTo(preInvoiceEntity.getId())
                        .andProcessStatusEqualTo(MakeOutProcessStatus.PROCESS.value());
                // Only requests still in PROCESS status count for this pre-invoice.
                List<InvSellerMakeOutRequestEntity> invSellerMakeOutRequestEntities = invSellerMakeOutRequestDao.selectByExample(makeOutRequestExample);
                if (invSellerMakeOutRequestEntities.size()>1) {
                    logger.error("QueryMakeoutResultJob, 预制发票id:{} 有多个开票中的请求,请联系管理人员人工干预", preInvoiceEntity.getId());
                    // break ends the whole scan, not just this pre-invoice: later pre-invoices
                    // wait for the next run, yet the job still reports success.
                    break;
                }
                // With no in-process request the pre-invoice is skipped, but the pause below still
                // applies.
                if (invSellerMakeOutRequestEntities.size() == 1) {
                    sellerInvoiceOperationService.queryAndUnlock(invSellerMakeOutRequestEntities.get(0), preInvoiceEntity.getId());
                }
                // The pause is two seconds per pre-invoice, so 100 matches take about 200 seconds.
                // An interrupt here fails the job through the catch.
                TimeUnit.SECONDS.sleep(2L);
            }

            buf.append("定时任务执行成功!");
        } catch (Exception ex) {
            logger.error("定时任务执行失败",ex);
            return new ReturnT<>(ReturnT.FAIL_CODE, ex.getMessage());
        }

        // Returns the success code with the text in the content.
        return new ReturnT<>(buf.toString());
    }

}
