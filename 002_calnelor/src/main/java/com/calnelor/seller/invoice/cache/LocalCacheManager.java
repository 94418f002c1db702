/*
 * Fetches one bill by id through BillInvoiceApiClient, and first stores a UserInfo carrying the
 * given groupId in the user-info holder when a groupId is supplied; no cache annotation is
 * applied, so every call goes to the client.
 */
package com.calnelor.seller.invoice.cache;

import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LocalCacheManager {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    BillInvoiceApiClient billInvoiceApiClient;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    public BillQueryResponse queryBillByIds(String billId,Long groupId) {
        logger.info("预制发票查询单据信息===queryBillByIds-request-{},{}", billId,groupId);
        // With a null groupId the holder is left untouched, so whatever user info is already in
        // the current context stays in effect for the call.
        if(groupId != null){
            UserInfo userInf = new UserInfo();
            userInf.setGroupId(groupId);
            userInfoHolder.put(userInf);
        }
        // billId must be a decimal long; a null or non-numeric value throws NumberFormatException
        // before any request is sent.
        BillQueryResponse billQueryResponse = billInvoiceApiClient.queryBillByIds(Collections.singletonList(Long.parseLong(billId)));
        return billQueryResponse;
    }
}
