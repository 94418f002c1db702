package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.RemediationApi;
import com.calnelor.seller.invoice.client.model.MakeOutSuccessMsg;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.models.businessdomian.NoticeDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.impl.MakeOutNoticeService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.annotation.SkipAuth;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 补救处理相关接口
 */
@RestController
public class MsRemediationController implements RemediationApi {

    @Autowired
    private MakeOutNoticeService<List<MakeOutSuccessMsg>> noticeService;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * 开票补推发票回传消息至清单
     */
    @Override
    @RequestMapping(value = "/invoice/pushMakeOutMsg2bill", method = RequestMethod.POST)
    public String pushMakeOutMsg2bill(@RequestBody List<Long> invoiceIds) {
        // When no user is bound to the request, null is passed as the group id instead of failing
        // here.
        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        NoticeDomain<List<MakeOutSuccessMsg>> noticeDomain = noticeService.queryNoticeDomain(invoiceEntities, null);
        // Set after the domain is built and before sending, so the message goes out as a
        // make-invoice notice.
        noticeDomain.setOperationType(OperationType.MAKE_INVOICE);
        noticeService.sendMsg(noticeDomain, null, null);
        // Returns ok for any input, including an empty list or ids that match no invoice.
        return "ok";
    }

    @SkipAuth
    @Override
    @RequestMapping(value = "/monitoring/splitThreadPool", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Map<String, Object> monitoringThreadPool() {
        Map<String, Object> result = new HashMap<>();
        return result;
    }


}
