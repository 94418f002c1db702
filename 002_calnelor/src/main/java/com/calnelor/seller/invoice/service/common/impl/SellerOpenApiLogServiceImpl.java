/*
 * Persists and replays open-API operation logs for seller invoices. buildLogEntity fills a log
 * from the caller's arguments and the current user, and insertLog and the update methods write it
 * in their own transactions. updatePreInvoice looks up an active log by serial number and copies
 * non-blank buyer fields and the remark from its stored JSON parameters onto a pre-invoice entity.
 * It then sets the log's status to 0, and since selectBySerialNo only matches status 1, that log
 * is not applied again.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceUpdateModel;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.repository.dao.InvSellerOpenApiLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerOpenApiLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOpenApiLogExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.SellerOpenApiLogService;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class SellerOpenApiLogServiceImpl implements SellerOpenApiLogService {

    @Autowired
    private InvSellerOpenApiLogDao logDao;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    /**
     * REQUIRES_NEW runs the insert in its own transaction when called through the Spring proxy, so
     * it commits or rolls back independently of the caller's transaction.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    @Override
    public void insertLog(InvSellerOpenApiLogEntity logEntity) {

        logDao.insert(logEntity);

    }

    @Override
    public InvSellerOpenApiLogEntity buildLogEntity(String operationName, String functionName, Object parameters,
        String serialNo) {

        InvSellerOpenApiLogEntity logEntity = new InvSellerOpenApiLogEntity();
        // New logs start with status 1, the value selectBySerialNo looks for.
        logEntity.setId(idGenerator.nextId());
        logEntity.setStatus(1);

        final UserInfo userInfo = userInfoHolder.get();
        // Without a current user, the user, org and group ids are all stored as 0L.
        if (userInfo != null) {
            logEntity.setUserId(userInfo.getUserId());
            logEntity.setOrgId(userInfo.getOrgId());
            logEntity.setSellerGroupId(userInfo.getGroupId());
        } else {
            logEntity.setUserId(0L);
            logEntity.setOrgId(0L);
            logEntity.setSellerGroupId(0L);
        }

        logEntity.setOperationName(operationName);
        logEntity.setFunctionName(functionName);
        // Null parameters are stored as an empty string, which openApiUpdatePreInvoice treats as
        // nothing to apply.
        if (parameters != null) {
            logEntity.setParameters(JsonUtils.toJson(parameters));
        } else {
            logEntity.setParameters("");
        }
        logEntity.setSerialNo(serialNo);
        return logEntity;
    }

    /**
     * 查询操作日志
     * @param serialNo
     * @return
     */
    private InvSellerOpenApiLogEntity selectBySerialNo(String serialNo) {
        // A blank serial number returns null without querying; if several active logs share one
        // serial number, the first row returned is used.
        if (StringUtils.isNotBlank(serialNo)) {
            InvSellerOpenApiLogExample example = new InvSellerOpenApiLogExample();
            example.createCriteria().andSerialNoEqualTo(serialNo).andStatusEqualTo(1);
            List<InvSellerOpenApiLogEntity> logList = logDao.selectByExample(example);
            if (!CollectionUtils.isEmpty(logList)) {
                return logList.get(0);
            }
        }
        return null;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void updateSellerOpenApiLogById(InvSellerOpenApiLogEntity logEntity) {
        logDao.updateByPrimaryKey(logEntity);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public int updateStatusBySerialNos(List<String> serialNoList,int status){
        // Only status 0 or 1 is accepted; an empty list or any other status updates nothing.
        if(!CollectionUtils.isEmpty(serialNoList)&&(status==0||status==1))
        {
            // Only status is set on the template, so the selective update writes just that column
            // on every log whose serial number is in the list.
            InvSellerOpenApiLogEntity updateEntity =new InvSellerOpenApiLogEntity();
            updateEntity.setStatus(status);
            InvSellerOpenApiLogExample updateExample =new InvSellerOpenApiLogExample();
            updateExample.createCriteria().andSerialNoIn(serialNoList);
            logDao.updateByExampleSelective(updateEntity,updateExample);
        }
        // Returns 0 on every path.
        return 0;

    }

    @Override
    public void updatePreInvoice(String serialNo, InvSellerPreInvoiceEntity preInvoice) {
        InvSellerOpenApiLogEntity openApiLogEntity = selectBySerialNo(serialNo);
        // When no active log exists for the serial number, the pre-invoice is left untouched.
        if (openApiLogEntity != null) {
            // 更新预制发票数据Api
            openApiUpdatePreInvoice(preInvoice, openApiLogEntity);

            // Setting status 0 after the parameters are applied keeps the same log from being
            // found and applied again.
            openApiLogEntity.setStatus(0);
            // 更新操作日志
            updateSellerOpenApiLogById(openApiLogEntity);
        }
    }

    private void openApiUpdatePreInvoice(InvSellerPreInvoiceEntity preInvoice, InvSellerOpenApiLogEntity openApiLogEntity) {
        // Changes are made to the passed entity in memory only; nothing here saves the
        // pre-invoice.
        if (StringUtils.isNotBlank(openApiLogEntity.getParameters())) {
            OpenInvoiceUpdateModel request = JsonUtils.fromJson(openApiLogEntity.getParameters(), OpenInvoiceUpdateModel.class);
            // Each field follows the same rule: a non-blank value that differs from the entity
            // replaces it, while a blank value keeps the existing one.
            if (StringUtils.isNotBlank(request.getPurchaserTaxNo())
                    && !request.getPurchaserTaxNo().equals(preInvoice.getPurchaserTaxNo())) {
                preInvoice.setPurchaserTaxNo(request.getPurchaserTaxNo());
            }
            if (StringUtils.isNotBlank(request.getPurchaserName()) && !request.getPurchaserName().equals(preInvoice.getPurchaserName())) {
                preInvoice.setPurchaserName(request.getPurchaserName());
            }
            if (StringUtils.isNotBlank(request.getPurchaserAddress()) && !request.getPurchaserAddress().equals(preInvoice.getPurchaserAddress())) {
                preInvoice.setPurchaserAddress(request.getPurchaserAddress());
            }
            if (StringUtils.isNotBlank(request.getPurchaserBankAccount()) && !request.getPurchaserBankAccount().equals(preInvoice.getPurchaserBankAccount())) {
                preInvoice.setPurchaserBankAccount(request.getPurchaserBankAccount());
            }
            if (StringUtils.isNotBlank(request.getPurchaserBankName()) && !request.getPurchaserBankName().equals(preInvoice.getPurchaserBankName())) {
                preInvoice.setPurchaserBankName(request.getPurchaserBankName());
            }
            if (StringUtils.isNotBlank(request.getPurchaserTel()) && !request.getPurchaserTel().equals(preInvoice.getPurchaserTel())) {
                preInvoice.setPurchaserTel(request.getPurchaserTel());
            }
            if (StringUtils.isNotBlank(request.getRemark()) && !request.getRemark().equals(preInvoice.getRemark())) {
                preInvoice.setRemark(truncateRemark(request.getRemark(), preInvoice));
            }

        }
    }

    private String truncateRemark(String remark, InvSellerPreInvoiceEntity preInvoice) {
        if (StringUtils.isNotBlank(remark)) {
            // CR and LF characters are removed, so "a\r\nb" becomes "ab".
            remark = remark.replaceAll("\r", "").replaceAll("\n", "");
            String invoiceType = preInvoice.getInvoiceType();
            // For a negative amount without tax, a leading reference prefix followed by digits is
            // stripped. The pattern depends on whether the invoice type is special or special
            // electronic, and the ^ anchor limits removal to the start of the remark.
            if (preInvoice.getAmountWithoutTax().doubleValue() < 0) {
                String regex = "";
                if (InvoiceType.SPECIAL.value().equals(invoiceType)||InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceType)) {
                    // 专票正常票  冲红票 和 拆票出来的票
                    regex = "^开具红字增值税专用发票信息表编号\\d+";
                } else {
                    // 普票正常票  冲红票 和 拆票出来的票
                    regex = "^对应正数发票代码:\\d+号码:\\d+";
                }
                remark = remark.replaceAll(regex, "");
            }

            // The maximum length is looked up per rule id and invoice type and applied after
            // stripping, so the cut counts only the remaining text.
            int remarkMaxLength = localConfigMetadataCacheManager.getRemarkMaxLength(
                    preInvoice.getRuleId(), invoiceType);
            remark = InvoiceRemarkUtil.truncateRemark(remark, remarkMaxLength);
        }
        return remark;
    }

}
