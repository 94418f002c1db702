/*
 * Handles one incoming logistics message and passes it on. The "type" header picks the parsing:
 * "parcel" reads the body as a single object, and "goods" reads it as a bare array that is wrapped
 * in a new parcel. Each goods item then updates its seller invoice's business logistics status
 * when the status has changed. For seller groups listed in configuration, the new status is also
 * pushed to the linked sales bills through the bill client. After all items are handled, the whole
 * parcel is sent to the OPS queue and a delivery log row records whether the send worked.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.phoenix.bill.client.model.BillSyncLogisticsRequest;
import com.calnelor.seller.invoice.client.BillUpdateApiClient;
import com.calnelor.seller.invoice.constant.enums.CooperationType;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.helper.MqUtilsExt;
import com.calnelor.seller.invoice.listener.model.SyncGoodsVo;
import com.calnelor.seller.invoice.listener.model.SyncParcelVo;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.constants.PhoenixConstants;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import net.wicp.tams.common.Result;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SyncLogisticsInformationService {

    private static final Logger logger = LoggerFactory.getLogger(SyncLogisticsInformationService.class);

    /**
     * Compared with the raw "type" header value, so the match is case-sensitive and a non-String
     * header never matches.
     */
    private static final String PARCEL = "parcel";

    private static final String GOODS = "goods";

    @Autowired
    private BillUpdateApiClient billUpdateApiClient;

    @Autowired
    private MqUtilsExt mqUtils;

    /**
     * Comma-separated seller group ids, for example " 101, 202 ". This is parsed again on each
     * status change, and an entry that is not a number makes Long.valueOf throw.
     */
    @Value("${phoenix.invoice.update-bill-lgtStatus.group.ids}")
    private String updateBillLgtStatusGroupIds;

    /**
     * Queue name prefix handed to sendNew for the OPS message.
     */
    @Value("${xplat.aws.sqs.GateWayOPS.queueName.prefix}")
    private String gateWayOPSQueuePrefix;

    @Autowired
    private BusinessDeliveryLogService businessDeliveryLogService;

    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;
    
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder ;
    
    /**
     * Only sets the channel label written to the delivery log: "sqs" when true, which is the
     * default, and "rabbitMq" when false.
     */
    @Value("${phoneix.app.isCloud:true}")
    private boolean isCloud;

    public void syncLogisticsInformation(Map headers, String messageBody){
        SyncParcelVo syncParcelVo = null;

        Object type = headers.get("type");
        if(PARCEL.equals(type)){
        	syncParcelVo = JSONObject.parseObject(messageBody, SyncParcelVo.class);
        }else if(GOODS.equals(type)){
        	// A goods body carries no parcel-level sender or receiver fields, so they stay null
        	// here and sendLogisticsToOPS falls back to the first goods item's values.
        	syncParcelVo = new SyncParcelVo();
        	List<SyncGoodsVo> goods = JSONObject.parseArray(messageBody, SyncGoodsVo.class);
        	syncParcelVo.setGoodsVos(goods);
        }else{
            logger.info("物流类型信息不正确，不作处理");
            return;
        }
        // Guards against parsing that yields no object, so nothing is synced or sent.
        if(Objects.nonNull(syncParcelVo)) {
        	List<SyncGoodsVo> goodsVos = syncParcelVo.getGoodsVos();
        	if(!CollectionUtils.isEmpty(goodsVos)) {
        		// Items run in parallel with no fixed order, and each item reads and updates its
        		// own invoice.
        		goodsVos.parallelStream().forEach(goods -> {
        			syncLogisticsStatus(goods);
        		});
        		// Runs only after every item's status sync and only for a non-empty list, which
        		// keeps get(0) in sendLogisticsToOPS in range.
        		sendLogisticsToOPS(syncParcelVo);
        	}
        	
        }
    }

    /**
     * An item without a status, invoice code or invoice number is skipped silently.
     */
    private void syncLogisticsStatus(SyncGoodsVo goods) {
    	if(Objects.isNull(goods.getBusinessLgtStatus()) || StringUtils.isBlank(goods.getInvoiceCode()) || StringUtils.isBlank(goods.getInvoiceNo())) {
    		return;
    	}
    	// The lookup is keyed by number, code and the item's sender group id, so an item whose
    	// sender group differs from the invoice's finds nothing.
    	InvSellerInvoiceEntity sellerInvoice = sellerInvoiceDataService.queryByInvoiceNoCode(goods.getInvoiceNo(), goods.getInvoiceCode(),goods.getSenderGroupId());

        if(Objects.isNull(sellerInvoice)) {
        	logger.info("根据发票代码{},号码{}未查询到发票信息", goods.getInvoiceCode(),goods.getInvoiceNo());
        	return;
        }

        // equals is called on the incoming status, so a null status on the stored invoice counts
        // as a change. For example, incoming 3 against stored null leads to an update.
        if(!goods.getBusinessLgtStatus().equals(sellerInvoice.getBusinessLgtStatus())) {
        	// A new entity is used so that only the new status is carried into updateById, keyed
        	// by id and seller group.
        	InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        	updateEntity.setBusinessLgtStatus(goods.getBusinessLgtStatus());
        	sellerInvoiceDataService.updateById(updateEntity, sellerInvoice.getId(), sellerInvoice.getSellerGroupId());
        	
        	//发票申请单发票更新业务单物流状态
        	if (StringUtils.isNotBlank(updateBillLgtStatusGroupIds)) {
				// Splits on commas and trims the spaces around them, so " 101, 202 " becomes [101,
				// 202].
				List<Long> sellerGroupIds = Arrays.stream(updateBillLgtStatusGroupIds.trim().split("\\s*,\\s*"))
						.map(Long::valueOf).collect(Collectors.toList());
				if (sellerGroupIds.contains(sellerInvoice.getSellerGroupId())) {
					List<InvSellerPreBillDetailEntity> sellerPreBillDetailEntityList = preInvoiceRelationDataService
							.queryPreBillDetailByPreInvoiceId(sellerInvoice.getPreInvoiceId(),
									sellerInvoice.getSellerGroupId());
					if (!CollectionUtils.isEmpty(sellerPreBillDetailEntityList)) {
						UserInfo userInfo=new UserInfo();
						userInfo.setGroupId(sellerInvoice.getSellerGroupId());
						// Sets the invoice's seller group as the current user before the bill
						// client call.
						userInfoHolder.put(userInfo);

						BillSyncLogisticsRequest request = new BillSyncLogisticsRequest();
						// Several detail rows can point to the same sales bill, so distinct sends
						// each bill id once.
						List<Long> salesBillIds = sellerPreBillDetailEntityList.stream()
								.map(InvSellerPreBillDetailEntity::getSalesbillId).distinct()
								.collect(Collectors.toList());
						request.setLogisticsStatus(goods.getBusinessLgtStatus());
						request.setSalesBillIds(salesBillIds);
						Response response = billUpdateApiClient.syncLogisticsInformation(request);
						// A failed bill update is only logged. The invoice status is already saved
						// and is not rolled back or retried.
						if (Response.OK.equals(response.getCode())) {
							logger.info("更新业务单物流信息成功");
						} else {
							logger.warn("更新业务单物流信息失败，业务单Id:{}", salesBillIds);
						}
					}
				}
			}


        }else{
        	logger.info("物流状态信息未发生改变，发票不做更新");
        }
    }

    private void sendLogisticsToOPS(SyncParcelVo parcelVo){
        Map props = new HashMap<>();
        // The first goods item supplies the business number and the fallback values for sender and
        // receiver.
        SyncGoodsVo syncGoodsVo = parcelVo.getGoodsVos().get(0);
        props.put("eventType", "send_logistics_information");
        props.put("platformNo", "4.0");
        // Invoice code and number joined by a dash, so code 123 and number 456 give "123-456".
        props.put("businessNo", syncGoodsVo.getInvoiceCode() + "-" + syncGoodsVo.getInvoiceNo());
        // Parcel-level values take priority, and the goods item is used only when the parcel's
        // value is blank or null.
        props.put("customerNo", StringUtils.isNotBlank(parcelVo.getSenderTaxNo()) ?
                parcelVo.getSenderTaxNo() : syncGoodsVo.getSenderTaxNo());
        props.put("sellerGroupId", Objects.nonNull(parcelVo.getSenderGroupId()) ?
                parcelVo.getSenderGroupId() : syncGoodsVo.getSenderGroupId());
        props.put("purcharserGroupId", Objects.nonNull(parcelVo.getReceiverGroupId()) ?
                parcelVo.getReceiverGroupId() : syncGoodsVo.getReceiverGroupId());

        // The full parcel, with all goods items, is the message body, while the props hold routing
        // headers.
        String msg = JSONObject.toJSONString(parcelVo);

        Result result = mqUtils.sendNew(
                PhoenixConstants.IT_BUS_PRIORITY_HIGH, msg, props, gateWayOPSQueuePrefix);

        String invoiceNo = "";
        String invoiceCode = "";
        // The caller always passes a non-empty list, so this branch always runs here.
        if (!CollectionUtils.isEmpty(parcelVo.getGoodsVos())) {
            SyncGoodsVo goodsVo = parcelVo.getGoodsVos().get(0);
            invoiceCode = goodsVo.getInvoiceCode();
            invoiceNo = goodsVo.getInvoiceNo();
        }

        // The event type recorded is always "send_logistics_information", taken back from props.
        // The status text is chosen by result.isSuc().
        InvSellerBusinessDeliveryLogEntity entity = businessDeliveryLogService.convert(invoiceNo, invoiceCode,
                DispatchMsgTypeEnum.MGS_INVOICE.getValue_2(),
                Optional.ofNullable(String.valueOf(props.get("eventType"))).orElse(""),
                CooperationType.LOGISTICS_TWO_COOPERATION.value(), JsonUtils.toJsonString(props),
                msg, PhoenixConstants.IT_BUS_PRIORITY_HIGH,
                isCloud ? "sqs" : "rabbitMq",
                result.isSuc()?"发送成功" : "发送失败");

        // Saved whether or not the send succeeded, so every send attempt leaves a log row.
        businessDeliveryLogService.save(entity);
    }
}
