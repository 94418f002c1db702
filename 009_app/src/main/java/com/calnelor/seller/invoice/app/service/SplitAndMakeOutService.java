/*
 * Forwards invoice split and make-out operations from app-layer request models to remote clients
 * and maps the results back. Each method copies the incoming request into an Ms-prefixed client
 * model with BeanMapper and calls a client. All but makeOut then copy the client's result into a
 * new app response object. The polling method picks one of two clients based on the
 * bill.new.make.out setting and logs the caller's group id from the user context. The methods
 * share only the injected beans and that setting.
 */
package com.calnelor.seller.invoice.app.service;

import com.calnelor.seller.invoice.app.client.SplitAndMakeOutClient;
import com.calnelor.seller.invoice.app.client.SplitClient;
import com.calnelor.seller.invoice.app.model.CancelSplitRequest;
import com.calnelor.seller.invoice.app.model.CancelSplitResponse;
import com.calnelor.seller.invoice.app.model.MakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.app.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.app.model.PollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.app.model.PollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.app.model.SplitAndMakeOutRequest;
import com.calnelor.seller.invoice.app.util.BeanMapper;
import com.calnelor.seller.invoice.client.model.MsCancelSplitRequest;
import com.calnelor.seller.invoice.client.model.MsCancelSplitResponse;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutRequest;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.service.BaseService;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatsecurity.domain.ContextHolder;
import com.calnelor.xplatsecurity.domain.UserContext;
import com.calnelor.xplatsecurity.domain.UserSessionInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SplitAndMakeOutService extends BaseService {

    @Autowired
    private SplitAndMakeOutClient splitAndMakeOutClient;

    /**
     * Read from configuration at startup; a value of 1 sends polling to splitClient, and any other
     * value sends it to splitAndMakeOutClient.
     */
    @Value("${bill.new.make.out}")
    private int billNewMakeOut;

    /**
     * Supplies the current user context; only pollingMakeOutResponse reads it, and only for the
     * group id it logs.
     */
    @Autowired
    private ContextHolder<UserContext> contextHolder;

    @Autowired
    private SplitClient splitClient;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Copies the request into the client model and returns the client's async response as it is,
     * with no mapping back.
     */
    public BaseAsyncResponse makeOut(SplitAndMakeOutRequest request) {
        MsSplitAndMakeOutRequest destinationRequest =new MsSplitAndMakeOutRequest();
        BeanMapper.copy(request,destinationRequest);
        BaseAsyncResponse makeOutResponse= splitAndMakeOutClient.makeOut(destinationRequest);
        return makeOutResponse;
    }

    public PollingSplitAndMakeOutResponse pollingMakeOutResponse(PollingSplitAndMakeOutRequest request) {
        MsPollingSplitAndMakeOutRequest destinationRequest=new MsPollingSplitAndMakeOutRequest();
        BeanMapper.copy(request,destinationRequest);
        PollingSplitAndMakeOutResponse response=new PollingSplitAndMakeOutResponse();
        // Stays null until one of the two branches below assigns it.
        MsPollingSplitAndMakeOutResponse resouceResponse=null;
        //获取userSessionInfo
        UserSessionInfo userSessionInfo = contextHolder.get().getUserSessionInfo();
        // The group id is only logged; it plays no part in choosing the client.
        long groupId=userSessionInfo.getGroupId();
        logger.info("billNewMakeOut:{},groupId:{}, pollingRequest:{}",billNewMakeOut,groupId,JsonUtils.writeObjectToFastJson(request));
        // Example: with bill.new.make.out=1 the request goes to splitClient.querySplitResult; with
        // 0 or any other value it goes to splitAndMakeOutClient.pollingMakeOutResponse. Both
        // return MsPollingSplitAndMakeOutResponse, so the copy below works for either branch.
        if ((billNewMakeOut==1)) {
         resouceResponse= splitClient.querySplitResult(destinationRequest);
        }else {
            resouceResponse=splitAndMakeOutClient.pollingMakeOutResponse(destinationRequest);
        }
        // Copies matching properties from the client result into the fresh app response, so
        // callers receive only the app model.
        BeanMapper.copy(resouceResponse,response);
        logger.info("polling结果:{}", JsonUtils.writeObjectToFastJson(response));
        return response;
    }

    /**
     * Builds the client request from the app request, cancels the split by batch number, and
     * copies the client result into a new response.
     */
    public CancelSplitResponse cancelSplitByBatchNo(CancelSplitRequest request) {
        MsCancelSplitRequest destinationRequest=new MsCancelSplitRequest();
        BeanMapper.copy(request,destinationRequest);
        CancelSplitResponse response=new CancelSplitResponse();
        MsCancelSplitResponse resouceResponse=splitAndMakeOutClient.cancelSplitByBatchNo(destinationRequest);
        BeanMapper.copy(resouceResponse,response);
        return response;

    }

    /**
     * Follows the same copy, call and copy-back steps as cancelSplitByBatchNo, using the
     * batch-number make-out call on splitAndMakeOutClient.
     */
    public MakeOutBeforeConfirmedResponse makeOutByBatchNo(MakeOutBeforeConfirmedRequest request) {
        MsMakeOutBeforeConfirmedRequest destinationRequest=new MsMakeOutBeforeConfirmedRequest();
        BeanMapper.copy(request,destinationRequest);
        MakeOutBeforeConfirmedResponse response=new MakeOutBeforeConfirmedResponse();
        MsMakeOutBeforeConfirmedResponse resouceResponse=splitAndMakeOutClient.makeOutByBatchNo(destinationRequest);
        BeanMapper.copy(resouceResponse,response);
        return response;
    }

}
