/*
 * Answers a query for a pre-invoice's processing errors by posting the process code to a remote
 * error-collection endpoint, then loading the stored pre-invoice for the current user's seller
 * group. The stored record's update time, process flag and process remark shape the reply. Because
 * both the remote call and the lookup run before any branching, every reply is built from both
 * results, and the method never returns null.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.calnelor.seller.invoice.client.model.ant.MsErrorCollectionModel;
import com.calnelor.seller.invoice.client.model.ant.MsErrorCollectionRequest;
import com.calnelor.seller.invoice.client.model.ant.MsGetErrorCollectionResponse;
import com.calnelor.seller.invoice.helper.handler.DingDingHandler;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceErrorService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * RefreshScope lets the endpoint base URL below be re-bound when the Spring Cloud context
 * refreshes, without a restart.
 */
@RefreshScope
@Service
public class PreInvoiceErrorServiceImpl  implements PreInvoiceErrorService {


    @Value("${ant.error.collection.url:http://api-gateway.example/api}")
    private String antErrorCollectionUrl;
    @Autowired
    private DingDingHandler dingDingUtils;
    @Autowired
    private PreInvoiceDataService preInvoiceDataService;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public MsGetErrorCollectionResponse queryPreInvoiceError(Long preInvoiceId, String processCode) {
        MsErrorCollectionRequest errorCollectionRequest = new MsErrorCollectionRequest();
        errorCollectionRequest.setCode(processCode);
        errorCollectionRequest.setPlatform(4);
        final String subUrl = "/ant-coop-app/global/coop/v1/errorCollection/query";
        // The configured base is joined directly to the fixed path, so it should not end with a
        // slash or the URL gets a double slash.
        final String postUrl = antErrorCollectionUrl + subUrl;
        MsGetErrorCollectionResponse response = dingDingUtils.postEntity(errorCollectionRequest, postUrl);
        // With no user bound to the holder, or a user without a group, the lookup receives a null
        // seller group id.
        final Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(preInvoiceId, sellerGroupId);
        // Remote results exist and the record was found: every remote item's create time is
        // replaced by the record's update time, so all items show the same timestamp.
        if(!Objects.isNull(response) && !CollectionUtils.isEmpty(response.getResult()) && Objects.nonNull(preInvoiceEntity)) {
            Date updateTime = preInvoiceEntity.getUpdateTime();
            response.getResult().forEach(item -> item.setCreateTime(updateTime));
            return response;
        } else if (
                (Objects.isNull(response) || CollectionUtils.isEmpty(response.getResult())) && Objects.nonNull(preInvoiceEntity)
                ) { //ant无结果时使用发票中心的处理结果
                // The reply is marked OK and holds exactly one entry, built from the record's
                // update time, process flag and process remark.
                response = new MsGetErrorCollectionResponse();
                response.setCode(Response.OK);
                MsErrorCollectionModel model = new MsErrorCollectionModel();
                model.setCreateTime(preInvoiceEntity.getUpdateTime());
                model.setCode(preInvoiceEntity.getProcessFlag());
                model.setCause(preInvoiceEntity.getProcessRemark());
                response.setResult(Collections.singletonList(model));
                return response;
        } else if (Objects.isNull(response) && Objects.isNull(preInvoiceEntity)) {
            response = new MsGetErrorCollectionResponse();
            response.setCode(Response.Fail);
            response.setMessage("查询错误解决方案失败.");
        }
        // Remaining cases: a record is missing but the remote reply exists, with or without
        // results, and that reply is returned unchanged.
        return response;
    }
}
