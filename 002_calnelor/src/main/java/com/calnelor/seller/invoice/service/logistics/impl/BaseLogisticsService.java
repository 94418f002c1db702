/*
 * Shared helpers for the logistics senders. getReceiveAndSender builds the sender and receiver
 * payload from the invoice and the first linked sales bill's addressee fields, then turns it into
 * the caller's DTO through a JSON round trip. sendGoods posts one goods item to the user-center
 * logistics endpoint and maps the gateway reply to OK or Fail without throwing. getResult turns
 * the collected error text into the final response. Subclasses call these in that order: payload
 * first, then one sendGoods call per item, then getResult.
 */
package com.calnelor.seller.invoice.service.logistics.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.seller.invoice.cache.LocalCacheManager;
import com.calnelor.seller.invoice.client.usercenter.model.ApiResponse;
import com.calnelor.seller.invoice.client.usercenter.model.LogisticsResponse;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceAttachmentService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * @ClassName BaseLogisticsService
 */
@Service
public class BaseLogisticsService {

    private static final Logger log = LoggerFactory.getLogger(BaseLogisticsService.class);
    /**
     * Only this exact gateway code makes sendGoods report OK, and any other code is returned as a
     * failure with the gateway message.
     */
    private static final String SUCCESS_CODE = "LGSTZZ0200";

    @Resource
    protected SellerInvoiceAttachmentService sellerInvoiceAttachmentService;

    @Autowired
    protected LocalCacheManager localCacheManager;
    
    @Autowired
    protected PreInvoiceRelationDataService preInvoiceRelationDataService;

    @Autowired
    private RestTemplateRetryHelper restTemplateRetryHelper;

    @Autowired
    private GatewayProperties gatewayProperties;
    
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Returns null when the pre-invoice has no sales bill or the query has no rows. When several
     * bills are linked, only the first id is queried and only the first row is used.
     */
    private InvoiceBillMain getInvoiceBillMain(Long preInvoiceId, Long sellerGroupId) {
    	InvoiceBillMain billMain = null;
    	List<Long> salesBillIds = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andPreInvoiceIdEqualTo(preInvoiceId)
    			, sellerGroupId, Lists.newArrayList("salesbill_id"),InvSellerPreBillDetailEntity::getSalesbillId);
    	if(CollectionUtils.isNotEmpty(salesBillIds)) {
        	String salesBillId = String.valueOf(salesBillIds.get(0));
        	// The bill is read through the local cache manager, with the second argument null, and
        	// the result is logged before its rows are checked.
        	BillQueryResponse billQueryResponse = localCacheManager.queryBillByIds(salesBillId, null);
            log.info("单据查询单据物流字段返回 ,单据id:{},单据结果:{}",salesBillId,JsonUtils.writeObjectToJson(billQueryResponse));
        	if(billQueryResponse.getResult()!=null) {
        		List<InvoiceBillMain> result = billQueryResponse.getResult();
            	if(CollectionUtils.isNotEmpty(result)) {
            		billMain = result.get(0);
            	}
        	}
    	}
    	return billMain;
    }

    protected <T> Response<T> getReceiveAndSender(InvSellerInvoiceEntity sellerInvoiceEntity, LogisticsFileTypeEnum fileTypeEnum, Class<T> clazz) {
        Long senderOrgId = sellerInvoiceEntity.getSysOrgId();
        Long senderGroupId = sellerInvoiceEntity.getSellerGroupId();

        // A zero id is rejected the same way as a missing one, before any payload is built.
        if(null == senderOrgId || senderOrgId == 0L || null == senderGroupId || senderGroupId == 0L) {
            return Response.failed("寄件方或集团组织或数据权限编号不能为空");
        }
        Map<String, Object> receiveAndSenderMap = Maps.newHashMap();
        StringBuilder goodsCodeBuilder = new StringBuilder();
        // Builds "INV#code#no#1", for example code 123 and number 456 give "INV#123#456#1", which
        // is hashed by CommonTools.sha1Encode to form goodsCode.
        goodsCodeBuilder.append("INV#").append(sellerInvoiceEntity.getInvoiceCode())
                .append("#").append(sellerInvoiceEntity.getInvoiceNo())
                .append("#").append(1);
        receiveAndSenderMap.put("goodsCode", CommonTools.sha1Encode(goodsCodeBuilder.toString()));
        // goodsType comes from the file type enum, so each sender's items are tagged by its own
        // type.
        receiveAndSenderMap.put("goodsType", fileTypeEnum.getValue());
        receiveAndSenderMap.put("goodsOrig", 1);
        receiveAndSenderMap.put("senderRole", 1);
        receiveAndSenderMap.put("senderOrgId", senderOrgId);
        receiveAndSenderMap.put("senderGroupId", senderGroupId);
        receiveAndSenderMap.put("senderCompanyId", sellerInvoiceEntity.getSellerId());
        receiveAndSenderMap.put("senderTaxNo", sellerInvoiceEntity.getSellerTaxNo());
        receiveAndSenderMap.put("senderCompanyName", sellerInvoiceEntity.getSellerName());
        receiveAndSenderMap.put("receiverGroupId", sellerInvoiceEntity.getPurchaserGroupId());
        receiveAndSenderMap.put("receiverCompanyId", sellerInvoiceEntity.getPurchaserId());
        receiveAndSenderMap.put("receiverCompanyName", sellerInvoiceEntity.getPurchaserName());
        // Receiver address fields are added only when a sales bill is found. Otherwise those keys
        // are absent and the matching DTO fields keep their defaults.
        InvoiceBillMain invoiceBillMain = getInvoiceBillMain(sellerInvoiceEntity.getPreInvoiceId(), sellerInvoiceEntity.getSellerGroupId());
        if(invoiceBillMain != null) {
        	receiveAndSenderMap.put("receiverName", invoiceBillMain.getAddressee());
            receiveAndSenderMap.put("receiverAddr", invoiceBillMain.getDirection());
            receiveAndSenderMap.put("receiverTel", invoiceBillMain.getAddresseeTel());
            receiveAndSenderMap.put("receiverCity", invoiceBillMain.getAddresseeCity());
            receiveAndSenderMap.put("receiverProvince", invoiceBillMain.getAddresseeProvince());
            receiveAndSenderMap.put("receiverDistrict", invoiceBillMain.getAddresseeCounty());
            receiveAndSenderMap.put("receiverRemark", invoiceBillMain.getLogisticRemark());
            receiveAndSenderMap.put("salesbillNo", invoiceBillMain.getSalesbillNo());
        }

        // The map is serialized and parsed into clazz, so map keys must match the DTO's property
        // names for those fields to be filled.
        String jsonStr = JSON.toJSONString(receiveAndSenderMap);
        try {
            return Response.ok("", JSON.parseObject(jsonStr, clazz));
        }catch (Exception e) {
            log.error("获取寄件人或收件人数据转换异常: {} {} {}",jsonStr, clazz.getName(), e);
            return Response.failed("寄件人或收件人数据转换异常");
        }
    }

    /**
     * The reply starts as Fail and becomes OK only on SUCCESS_CODE. Any exception is caught and
     * its message returned, so callers always get a reply.
     */
    protected ApiResponse sendGoods( Object logisticsDataRequest) {
        String strRequest = JSON.toJSONString(logisticsDataRequest);
        ApiResponse apiResponse = new ApiResponse(Response.Fail);
        try {
            // The URL placeholders are filled by the last two arguments: the current user's group
            // id when it is positive, otherwise 168, then the configured app id.
            String subUrl = "/{tenantId}/enterprise/v1/logistics/goods"+"?appId={appId}";
            //优先使用当前用户的集团id，否则默认168
            LogisticsResponse response = restTemplateRetryHelper.longTimePost(gatewayProperties.getUserCenterUrl()+ subUrl,
            		logisticsDataRequest , restTemplateRetryHelper.getLogisticsHeader(),
                    LogisticsResponse.class, Optional.ofNullable(userInfoHolder).map(UserInfoHolder::get).map(UserInfo::getGroupId).filter(r->r>0L).orElse(168L), gatewayProperties.getAppId());
            log.info("中台物流接口 请求: {} 返回: {}", strRequest, response.toString());
            if(SUCCESS_CODE.equals(response.getCode())){
                apiResponse.setCode(Response.OK);
            }else{
                apiResponse.setMessage(response.getMessage());
            }
        }catch (Exception e) {
            log.error("{}" ,e);
            apiResponse.setMessage(e.getMessage());
        }

        return apiResponse;
    }

    /**
     * An empty builder means every item succeeded and gives OK naming the invoice number. Any
     * collected text is returned unchanged as a Fail.
     */
    protected Response getResult(StringBuilder errsBuilder, String invoiceNo){
        if(errsBuilder.length() == 0){
            return Response.ok("发票号:" + invoiceNo+"推送物流成功");
        }else{
            return Response.failed(errsBuilder.toString());
        }
    }

}
