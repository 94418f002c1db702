package com.calnelor.seller.invoice.service.invoice.impl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.BaseConfirm;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.UpdPreInvoiceRequest;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple2;
import io.vavr.control.Either;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SellerPreInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    private final PreInvoiceManager preInvoiceManager;

    private final MessageBusHelper messageBusHelper;

    private final PreInvoiceRedInfoService preInvoiceRedInfoService;

    private final PreInvoiceDataService preInvoiceDataService;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final BusinessLogService businessLogService;

    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;


    /**
     * Counts pre-invoices in the given batches, leaving out DELETE and ABANDONED ones. The group
     * id is null when no user is bound.
     */
    public long queryPreInvoiceCountByBatchNos(List<Long> batchNoList) {
        return preInvoiceDataService.countByCondition(criteria ->
                criteria.andBatchNoIn(batchNoList).andStatusNotIn(Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(),PreInvoiceStatusEnum.ABANDONED.getValue())),
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }

    public Response<String> ifRevertCooperate(List<Long> preIdList) {
        //根据id查询预制发票实体
        List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities = preInvoiceDataService.queryByPreInvoiceIds(preIdList, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

        HashMap<String,List<Long>> salesBillhashMap = Maps.newHashMap();
        for (InvSellerPreInvoiceEntity preInvoice : invSellerPreInvoiceEntities) {
            // Only red special invoices (special or special electronic type with negative amount
            // with tax) are grouped by sales bill type. If none match, the call returns OK without
            // further checks.
            if ((preInvoice.getInvoiceType().equals(com.calnelor.seller.config.client.constant.InvoiceType.SPECIAL.value()) || preInvoice.getInvoiceType().equals(com.calnelor.seller.config.client.constant.InvoiceType.SPECIAL_ELECTRONIC.value()))
                    && preInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0) {
                // Each id starts in its own new mutable list, and later ids for the same key are
                // appended to the first list.
                salesBillhashMap.merge(preInvoice.getSalesbillType(), Lists.newArrayList(preInvoice.getId()), (oldValue,newValue) -> {
                    oldValue.addAll(newValue);
                    return oldValue;
                });
            }
        }
        if (salesBillhashMap.size() != 0) {
            // The seller group is taken from the first invoice and used for all grouped ids.
            Long sellerGroupId = invSellerPreInvoiceEntities.get(0).getSellerGroupId();
            String errorResult = getPreInvoiceIsApplyByCooperateResponse(salesBillhashMap, sellerGroupId, true);
            if(Objects.nonNull(errorResult)) {
                return Response.from(Response.Fail,errorResult, null);
            }
        }
        return Response.from(Response.OK, "成功", null);
    }


    /**
     * When isConfirm is 1 the batches are deleted; any other value only validates them. After
     * invoke(), is() is true whenever the resulting code is not OK.
     */
    public class DeletePreInvoiceValidRedNo <T extends BaseConfirm>{
        private boolean myResult;
        private List<Long> batchNos;
        private T t;
        private PreInvoiceDeleteResponse resp;

        public DeletePreInvoiceValidRedNo(List<Long> batchNos, T t) {
            this.batchNos = batchNos;
            this.t = t;
        }

        public boolean is(){
            return myResult;
        }

        public PreInvoiceDeleteResponse getResp() {
            return resp;
        }

        /**
         * Only code and message are copied from the inner result. originCode is always 1.
         */
        public DeletePreInvoiceValidRedNo invoke() {
            resp = new PreInvoiceDeleteResponse();
            resp.setOriginCode(1);
            PreInvoiceDeleteResponse result;
            if (t.getIsConfirm() == 1) {
                log.info("开始删除批次下预制发票{}", JsonUtils.writeObjectToFastJson(batchNos));
                result = preInvoiceRedInfoService.deletePreInvoiceSyncRedInfo(batchNos);
            } else {
                log.info("开始校验批次下预制发票{}", JsonUtils.writeObjectToFastJson(batchNos));
                Optional<Tuple2<String,List<Long>>> optionalResult = preInvoiceRedInfoService.validPreInvoiceDeleteForRedInfoByBatchNosNew(batchNos);
                result = new PreInvoiceDeleteResponse();
                if (optionalResult.isPresent()) {
                    result.setCode(Response.Fail);
                    result.setMessage(optionalResult.get()._1());
                } else {
                    result.setCode(Response.OK);
                }
            }
            resp.setCode(result.getCode());
            resp.setMessage(result.getMessage());
            log.info("return result {},{}", resp, JsonUtils.writeObjectToFastJson(batchNos));
            if(null == resp || resp.getCode() == Response.OK){
                myResult = false;
            }else {
                myResult = true;
            }
            return this;
        }
    }

    @Transactional(rollbackFor = Exception.class)
    public Response<Object> updatePreviewInvoice(UpdPreInvoiceRequest updPreInvoiceRequest, UserRole userRole, String backupDrawer) {

        Either<String, List<InvSellerPreInvoiceEntity>> eitherResult = previewInvoiceUpdateCheck(updPreInvoiceRequest, userRole);

        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail,eitherResult.getLeft(), null);
        }
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = eitherResult.get();
        try {
            String remark = Optional.ofNullable(updPreInvoiceRequest.getRemark()).orElse("");
            List<Long> ruleIds = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getRuleId).distinct().collect(Collectors.toList());
            List<InvoiceSplitrRuleDTO> invoiceSplitrRuleDTOS =localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(ruleIds);
            if(CollectionUtils.isEmpty(invoiceSplitrRuleDTOS)) {
                return Response.from(Response.Fail, "更新失败，未查询到备注配置规则", null);
            }
            String invoiceType  = preInvoiceEntityList.get(0).getInvoiceType();
            int customRemarkSize  = InvoiceRemarkUtil.getRemarkMaxLength(invoiceSplitrRuleDTOS, invoiceType);

            // -1 means the split rules give different remark limits for this invoice type, so one
            // truncation length cannot serve the whole batch.
            if(customRemarkSize == -1) {
                return Response.from(Response.Fail, "更新失败，批量更新预制发票对应的备注最大长度不一致", null);
            }

            String invoiceColor = "red";
            // The color comes from the first invoice only. A zero or negative amount with tax is
            // treated as red.
            if (preInvoiceEntityList.get(0).getAmountWithTax().compareTo(BigDecimal.ZERO) > 0) {
                invoiceColor = "blue";
            }
            if ("red".equals(invoiceColor)) {
                return changeRedPreInvoiceRemark(preInvoiceEntityList, remark, customRemarkSize, invoiceType, backupDrawer);

            } else {
                //判断是否满足保存各类信息
                StringBuilder errorMsg = new StringBuilder();
                if(CommonTools.exceedMaxLength(updPreInvoiceRequest.getPurchaserTaxNo(), 20)){

                    return Response.failed("购方税号不能超过20位");

                }else if(CommonTools.exceedMaxLength(updPreInvoiceRequest.getPurchaserAddress()+updPreInvoiceRequest.getPurchaserTel(), 100)) {

                    return Response.failed(errorMsg.append("购方地址【").append(updPreInvoiceRequest.getPurchaserAddress()).append("】,购方电话【")
                            .append(updPreInvoiceRequest.getPurchaserTel()).append("】,对应的购方地址电话长度不能超过100").toString());

                }else if(CommonTools.exceedMaxLength(updPreInvoiceRequest.getPurchaserBankName()+updPreInvoiceRequest.getPurchaserBankAccount(), 100)) {

                    return Response.failed(errorMsg.append("购方银行名称【").append(updPreInvoiceRequest.getPurchaserBankName()).append("】,购方银行账户【")
                            .append(updPreInvoiceRequest.getPurchaserBankAccount()).append("】,对应的购方银行账户名称长度不能超过100").toString());

                }else{

                    remark = InvoiceRemarkUtil.truncateRemark(updPreInvoiceRequest.getRemark(), customRemarkSize);
                    // The rows to update come from the request's includes. They are then read
                    // back, so the message bus gets the updated state.
                    preInvoiceManager.updatePreInvoiceByIds(remark, updPreInvoiceRequest,  updPreInvoiceRequest.getIncludes(),preInvoiceEntityList.get(0).getSellerGroupId());
                    List<InvSellerPreInvoiceEntity>  preInvoices = preInvoiceDataService.queryByPreInvoiceIds(updPreInvoiceRequest.getIncludes(), preInvoiceEntityList.get(0).getSellerGroupId());
                    messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);

                    // A failure to write the business log is only logged; the remark update still
                    // stands.
                    try {
                        //记录修改记录日志
                        String logName = "【"+DateTools.getTimeStr()+"】时间，【"+backupDrawer+"】操作人，预制发票备注由【】修改为【"+remark+"】";
                        Map<Long, Long> idAndBatchMapping = queryBatchNoByIds(updPreInvoiceRequest.getIncludes());
                        businessLogService.batchSaveLogByBusinessToRemark(idAndBatchMapping,BusinessOperationInfo.UPD_REMARK,logName, LogBusinessType.PRE_INVOICE,preInvoiceEntityList,backupDrawer,remark);
                    } catch (Exception e) {
                        log.error("修改备注记录日志异常",e);
                    }

                }
                // Every checked invoice is reported as a success, because this branch does not
                // count rows one by one.
                return Response.from(Response.OK, String.format("本次共更新%d条预制发票，其中成功%d条，失败%d条", preInvoiceEntityList.size(), preInvoiceEntityList.size(), 0),null);
            }

        } catch (Exception e) {
            log.error("预制发票修改备注异常:" , e);
            return Response.from(Response.Fail, "预制发票修改失败.", null);
        }


    }

    private Response<Object> changeRedPreInvoiceRemark(List<InvSellerPreInvoiceEntity> preInvoiceEntityList, String remark, int customRemarkSize, String invoiceType, String backupDrawer) {
        int success = 0;
        int fail = 0;
        String regex = "";
        // Red invoices keep a fixed leading text that the user may not change. Special types lead
        // with the red-info form number; other types lead with the original invoice code and
        // number. The ^ anchor means only text at the start counts.
        if(InvoiceType.SPECIAL.value().equals(invoiceType) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceType)) {
            regex = "^开具红字增值税专用发票信息表编号\\d+";
        } else {
            regex = "^对应正数发票代码:\\d+号码:\\d+";
        }
        Pattern pattern = Pattern.compile(regex);
        List<InvSellerPreInvoiceEntity> successPreInvoices = new ArrayList<>();
        // A single invoice may carry a prefix in the new remark, because it is stripped and
        // replaced. A batch rejects such a remark instead.
        if(preInvoiceEntityList.size() == 1){

            String originRemark = preInvoiceEntityList.get(0).getRemark();

            if(originRemark == null) {
                originRemark = "";
            }

            Matcher remarkMatcher = pattern.matcher(remark);
            Matcher originRemarkMatcher = pattern.matcher(originRemark);
            boolean remarkMatches = remarkMatcher.find();
            boolean originRemarkMatches = originRemarkMatcher.find();

            String fixContent = "";
            //原始备注保留
            if(originRemarkMatches) {
                fixContent = originRemarkMatcher.group();
            }
            if(remarkMatches) {
                // String.replace removes every occurrence of the matched prefix text, not just the
                // leading one, so a copy of it later in the remark is dropped too.
                remark = remark.replace(remarkMatcher.group(), "");
            }

            // Only the prefix already stored on the invoice survives: any prefix the user typed is
            // dropped and the stored one goes in front. The whole result, prefix included, is then
            // cut to the limit.
            remark = fixContent + remark;
            remark = InvoiceRemarkUtil.truncateRemark(remark, customRemarkSize);
            try {
                if (preInvoiceManager.updatePreRemarkByIds(remark,Lists.newArrayList(preInvoiceEntityList.get(0).getId()), preInvoiceEntityList.get(0).getSellerGroupId()) > 0) {
                    success++;
                    successPreInvoices.add(preInvoiceEntityList.get(0));
                } else {
                    fail++;
                }
            } catch (Exception e) {
                log.error("更新备注信息失败,预制发票Id为" + preInvoiceEntityList.get(0).getId(), e);
                fail++;
            }
        }else{

            Matcher remarkMatcher = pattern.matcher(remark);
            boolean remarkMatches = remarkMatcher.find();

            // In a batch each invoice keeps its own prefix, so one shared remark must not carry
            // any prefix.
            if(remarkMatches){
                return Response.from(Response.Fail, "批量修改红票备注不得带上固定字段内容", null);
            }

            if(InvoiceType.SPECIAL.value().equals(invoiceType) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceType)) {
                // The per-invoice prefix is prepended after this truncation and is never truncated
                // itself, so the limit is first lowered by a fixed 48 (special types) or 42 (other
                // types) to leave room for it.
                customRemarkSize = customRemarkSize - 48;
            } else {
                customRemarkSize = customRemarkSize - 42;
            }
            remark = InvoiceRemarkUtil.truncateRemark(remark, customRemarkSize);
            for(InvSellerPreInvoiceEntity preInvoice : preInvoiceEntityList){

                String originRemark = preInvoice.getRemark();

                if(originRemark == null) {
                    originRemark = "";
                }

                Matcher originRemarkMatcher = pattern.matcher(originRemark);

                boolean originRemarkMatches = originRemarkMatcher.find();

                String fixContent = "";
                //原始备注保留
                if(originRemarkMatches) {
                    fixContent = originRemarkMatcher.group();
                }
                //修改备注
                try {
                    Long preInvoiceId = preInvoice.getId();
                    // Each invoice is updated on its own so that one failure is counted without
                    // stopping the rest. All rows use the first invoice's seller group.
                    if (preInvoiceManager.updatePreRemarkByIds(fixContent + remark, Lists.newArrayList(preInvoiceId), preInvoiceEntityList.get(0).getSellerGroupId()) > 0) {
                        success++;
                        successPreInvoices.add(preInvoice);
                    } else {
                        fail++;
                    }
                } catch (Exception e) {
                    log.error("更新备注信息失败,预制发票Id为" + preInvoice.getId(), e);
                    fail++;
                }
            }
        }

        // Only invoices whose update touched a row are read back and published.
        if(successPreInvoices.size() > 0) {
            List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByPreInvoiceIds(
                    successPreInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()), preInvoiceEntityList.get(0).getSellerGroupId());
            messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);

        }
        try {
           // In batch mode this logs the shared remark without any invoice's prefix. In single
           // mode it logs the final stored remark. The old remark is always logged as empty.
           String logName = "【"+DateTools.getTimeStr()+"】时间，【"+backupDrawer+"】操作人，预制发票备注由【】修改为【"+remark+"】";
            if(successPreInvoices.size() > 0) {
                Map<Long, Long> idAndBatchMapping = queryBatchNoByIds(successPreInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
                businessLogService.batchSaveLogByBusinessToRemark(idAndBatchMapping,BusinessOperationInfo.UPD_REMARK,logName, LogBusinessType.PRE_INVOICE,successPreInvoices,backupDrawer,remark);
            }
        } catch(Exception e) {
            log.error("修改备注记录日志异常",e);
        }
        // The total is the input size. success plus fail equals it unless the batch was rejected
        // earlier.
        return Response.from(Response.OK, String.format("本次共更新%d条预制发票备注，其中成功%d条，失败%d条", preInvoiceEntityList.size(), success,fail),null);
    }

    /**
     * Runs the same check as an update but writes nothing.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response<Object> checkPreviewInvoice(UpdPreInvoiceRequest updPreInvoiceRequest, UserRole userRole) {

        Either<String, List<InvSellerPreInvoiceEntity>> eitherResult = previewInvoiceUpdateCheck(updPreInvoiceRequest, userRole);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail,eitherResult.getLeft(), null);
        }

        return Response.from(Response.OK, "校验成功,发票类型一致.", null);
    }
}
