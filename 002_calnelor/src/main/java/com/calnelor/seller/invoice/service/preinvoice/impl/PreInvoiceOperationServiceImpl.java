/*
 * Spring service for two pre-invoice operations, both scoped to the current user's group id. The
 * remark update loads the requested pre-invoices and checks them as one batch. It works out a
 * maximum remark length from their split rules, shortens it for red invoices and truncates the
 * remark. It then writes the remark to every row in one transaction, throwing if any row is
 * missed. The relation query builds one criteria object from red and original blue ids, reads
 * red-to-blue rows and copies them into response objects.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.PreinvoiceRelationRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoicesRemarkRequest;
import com.calnelor.seller.invoice.client.model.vo.PreInvoiceRelationVo;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedMapBlueDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueExample;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预制发票操作处理 实现
 *
 */
@AllArgsConstructor
@Service
public class PreInvoiceOperationServiceImpl implements PreInvoiceOperationService {

    /**
     * Supplies the split rules whose remark length limit caps the new remark.
     */
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    private final PreInvoiceDataService preInvoiceDataService;

    /**
     * Holds the current user; its group id narrows every read and write in both methods.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Reads the red-to-blue relation rows used only by the relation query.
     */
    private final InvSellerRedMapBlueDao redMapBlueDao;

    /**
     * 批量修改预制发票备注
     *
     * @param updatePreInvoicesRemarkRequest 请求参数
     * @return 响应对象
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Response updatePreviewInvoicesRemark(UpdatePreInvoicesRemarkRequest updatePreInvoicesRemarkRequest) {
        // A null request or an empty id list fails before any database access.
        if (Objects.isNull(updatePreInvoicesRemarkRequest) || CollectionUtils.isEmpty(updatePreInvoicesRemarkRequest.getPreInvoiceIdList())) {
            return Response.failed("修改预制发票备注请求参数有误.");
        }
        // 备注为空，转化为空字符串
        if (CommonTools.isEmpty(updatePreInvoicesRemarkRequest.getRemark())) {
            updatePreInvoicesRemarkRequest.setRemark("");
        }

        // Nulls and duplicates are removed so the size checks below count each id once, e.g. [5,
        // 5, null, 7] becomes [5, 7].
        List<Long> preInvoiceIdList = updatePreInvoicesRemarkRequest.getPreInvoiceIdList().stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
        // A list holding only nulls is rejected here.
        if (CollectionUtils.isEmpty(preInvoiceIdList)) {
            return Response.failed("待修改的预制发票Id不能为空.");
        }

        // With no current user the group id stays null and is passed on to the query unchanged.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntityList = this.preInvoiceDataService
                .queryByCondition(criteria -> criteria.andIdIn(preInvoiceIdList)
                        .andLockFlagEqualTo(PreInvoiceLockFlag.NONE.value())
                        .andStatusIn(Lists.newArrayList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), PreInvoiceStatusEnum.DELETE.getValue())), sellerGroupId);
        // Any id that is missing, locked, outside the group or in another status shortens the
        // result, e.g. three ids with two matching rows fail the whole batch.
        if (invSellerPreInvoiceEntityList.size() != preInvoiceIdList.size()) {
            return Response.failed("校验预制发票状态失败,请检查预制发票的状态.");
        }
        // 一次只能修改一种发票类型的备注
        List<String> invoiceTypeList = invSellerPreInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getInvoiceType).distinct().collect(Collectors.toList());
        // Mixed invoice types fail the batch; the list cannot be empty here because the size check
        // above matched a non-empty id list.
        if (invoiceTypeList.size() != 1) {
            return Response.failed("校验预制发票类型失败,一次只能修改一种发票类型备注.");
        }
        if (invoiceTypeList.contains(InvoiceType.VEHICLE.value())) {
            return Response.failed("校验预制发票类型失败,机动车类型预制发票备注不能修改.");
        }
        String remark = updatePreInvoicesRemarkRequest.getRemark();
        // The check is given the type and tax-inclusive amount getters, and any non-empty message
        // it returns is sent back as the failure.
        String checkResult = InvoiceRemarkUtil.updateRemarkCheck(invSellerPreInvoiceEntityList, InvSellerPreInvoiceEntity::getInvoiceType, InvSellerPreInvoiceEntity::getAmountWithTax);
        if (!StringUtils.isEmpty(checkResult)) {
            return Response.failed(checkResult);
        }
        // 判断是否超过长度限制
        List<Long> ruleIds = invSellerPreInvoiceEntityList.stream()
                .map(InvSellerPreInvoiceEntity::getRuleId)
                .collect(Collectors.toList());
        // One rule id is taken per pre-invoice, so duplicates stay in the list passed to the
        // cache.
        List<InvoiceSplitrRuleDTO> invoiceSplitrRuleDTOS = localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(ruleIds);
        if (CollectionUtils.isEmpty(invoiceSplitrRuleDTOS)) {
            return Response.failed("更新失败，未查询到备注配置规则");
        }
        // Every entity has this type, as ensured by the single-type check above.
        String invoiceType = invSellerPreInvoiceEntityList.get(0)
                .getInvoiceType();
        // A result of -1 means the rules disagree on the maximum length.
        int customRemarkSize = InvoiceRemarkUtil.getRemarkMaxLength(invoiceSplitrRuleDTOS, invoiceType);
        if (customRemarkSize == -1) {
            return Response.failed("更新失败，批量更新预制发票对应的备注最大长度不一致");
        }
        String invoiceColor = "red";
        // The color comes only from the first entity's amount: above zero is blue, zero or below
        // stays red.
        if (invSellerPreInvoiceEntityList.get(0).getAmountWithTax().doubleValue() > 0) {
            invoiceColor = "blue";
        }
        // 处理红字发票
        if ("red".equals(invoiceColor)) {
            // For several red invoices the remark may not start with either fixed prefix, so one
            // prefix is never copied onto every invoice in the batch.
            if (invSellerPreInvoiceEntityList.size() > 1) {
                // 批量修改红票备注时不允许带上固定前缀
                if (remark.matches("^开具红字增值税专用发票信息表编号\\d+.*") || remark.matches("^对应正数发票代码:\\d+号码:\\d+.*")) {
                    return Response.failed("批量修改红票备注不得带上固定字段内容");
                }
            } else {
                // 扣减固定前缀的长度
                if (InvoiceType.SPECIAL.value().equals(invoiceType)) {
                    if (!remark.matches("^开具红字增值税专用发票信息表编号\\d+.*")) {
                        customRemarkSize -= 48;
                    }
                } else {
                    if (!remark.matches("^对应正数发票代码:\\d+号码:\\d+.*")) {
                        customRemarkSize -= 42;
                    }
                }
            }
        }
        // 按最大长度截断备注
        remark = InvoiceRemarkUtil.truncateRemark(remark, customRemarkSize);
        // Only the remark and update time are set on this entity, and it is written to every
        // matching row.
        InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
        updateEntity.setRemark(remark);
        updateEntity.setUpdateTime(new Date());

        // Status and lock conditions are applied again, so a row changed since the read is not
        // updated; the id list here is the request's original one, not the filtered copy.
        int updateRet = this.preInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria.andIdIn(updatePreInvoicesRemarkRequest.getPreInvoiceIdList())
                .andStatusIn(Lists.newArrayList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), PreInvoiceStatusEnum.DELETE.getValue()))
                .andLockFlagEqualTo(0), sellerGroupId);
        // A count mismatch throws, and rollbackFor Exception makes the transaction roll back any
        // rows already updated.
        if (updateRet != preInvoiceIdList.size()) {
            throw new InvokerThirdPartySystemException("更新预制发票备注失败,请检查预制发票的状态.");
        }
        return Response.ok("修改成功.");
    }

    /**
     * 通过红票或原始蓝票查询预制发票关联关系
     *
     * @param request 查询条件
     * @return 对应关系
     */
    @Override
    public Response redAndInvalidRelations(PreinvoiceRelationRequest request) {
        if (request == null) {
            return Response.failed("请求参数不能为空");
        }
        // At least one of the two id lists must be non-empty.
        if (CollectionUtils.isEmpty(request.getRedPreIds())
                && CollectionUtils.isEmpty(request.getOrginBluePreIds())) {
            return Response.failed("红票预制发票id和原蓝票预制发票id不能同时为空");
        }
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);

        InvSellerRedMapBlueExample example = new InvSellerRedMapBlueExample();
        InvSellerRedMapBlueExample.Criteria criteria = example.createCriteria();
        criteria.andSellerGroupIdEqualTo(sellerGroupId);
        if (CollectionUtils.isNotEmpty(request.getRedPreIds())) {
            // Only non-null, positive ids are kept; if none remain the call succeeds with no data
            // instead of running a query without this filter.
            List<Long> redPreIds = request.getRedPreIds()
                    .stream()
                    .filter(v -> v != null && v > NumberUtils.LONG_ZERO)
                    .collect(Collectors.toList());
            if (redPreIds.isEmpty()) {
                return Response.ok("查询成功");
            }
            criteria.andRedPreIdIn(redPreIds);
        }

        if (CollectionUtils.isNotEmpty(request.getOrginBluePreIds())) {
            List<Long> originBluePreIds = request.getOrginBluePreIds()
                    .stream()
                    .filter(v -> v != null && v > NumberUtils.LONG_ZERO)
                    .collect(Collectors.toList());
            if (originBluePreIds.isEmpty()) {
                return Response.ok("查询成功");
            }
            // When both lists are given, both conditions are applied, so a row must match a red id
            // and an original blue id.
            criteria.andOriginBluePreIdIn(originBluePreIds);
        }
        List<InvSellerRedMapBlueEntity> entityList = redMapBlueDao.selectByExample(example);
        // No matching rows gives a success response without a data list.
        if (CollectionUtils.isEmpty(entityList)) {
            return Response.ok("查询成功");
        }
        List<PreInvoiceRelationVo> voList = Lists.newArrayList();
        for (InvSellerRedMapBlueEntity entity : entityList) {
            PreInvoiceRelationVo relationVo = new PreInvoiceRelationVo();
            relationVo.setBluePreId(entity.getBluePreId());
            relationVo.setOriginBluePreId(entity.getOriginBluePreId());
            // A red id of null or 0 is left unset on the response object.
            if (entity.getRedPreId() != null && entity.getRedPreId() != 0) {
                relationVo.setRedPreId(entity.getRedPreId());
            }
            voList.add(relationVo);
        }
        // The list holds one object per relation row, in the order the DAO returned them.
        return Response.ok("查询成功", voList);
    }
}
