/*
 * Checks a list of invoice ids before they are abandoned (voided), as a fluent-validator handler.
 * validate() loads the invoices for the caller's group and requires that every id was found. It
 * then runs each invoice through checks in a fixed order: status, abandon lock, API lock,
 * electronic type, red flag, red-invoice rule, normal status, draw month and existing reversals.
 * The first failure adds one error with its code to the context and returns false; true means
 * every invoice passed.
 */
package com.calnelor.seller.invoice.helper.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockConfig;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.SellerInvoiceCatalog;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceCheckService;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.util.List;
import java.util.Optional;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

//蓝色发票废弃时校验
@Component
public class SellerInvoiceAbandonValidator extends ValidatorHandler<List<Long>> implements Validator<List<Long>> {

    @Autowired
    private SellerInvoiceCheckService sellerInvoiceCheckService;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * 判断字段是否需要验证
     *
     * @param context       参数校验上下文对象。
     * @param invoiceIdList 验证参数入参内容。
     */
    @Override
    public boolean accept(ValidatorContext context, List<Long> invoiceIdList) {
        // Returning true makes the framework run validate for every input, including an empty
        // list.
        return true;
    }

    /**
     * 基于用户信息判断
     * @param context       参数校验上下文对象。
     * @param invoiceIdList 验证参数入参内容。
     * @return 校验是否通过
     */
    @Override
    public boolean validate(ValidatorContext context, List<Long> invoiceIdList) {
        UserInfo userInfo = (UserInfo) context.getAttribute("userInfo");
        // Without userInfo in the context the lookup gets a null group id.
        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIdList, Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null));
        // The id count must match the number of rows loaded. For example, 3 ids with 2 rows found
        // fail here, and an empty result always fails.
        if (CollectionUtils.isEmpty(invSellerInvoiceEntityList) ||
                invoiceIdList.size() != invSellerInvoiceEntityList.size()){
            context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ALL_ERROR.getMessage()).setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ALL_ERROR.getCode()));
            return false;
        }
        for (InvSellerInvoiceEntity invSellerInvoiceEntity : invSellerInvoiceEntityList) {
            // 已经废弃过的发票不可再次废弃
            if (SellerInvoiceCatalog.INVALID.value().intValue() == invSellerInvoiceEntity.getStatus().intValue()) {
                // An invoice already in INVALID status cannot be abandoned again.
                context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_ABANDONED_ERROR.getMessage()).setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_ABANDONED_ERROR.getCode()));
                return false;
            }


            // 锁定配置固定为1
            int lockConfig = 1;
            // 发票处于废弃锁定状态时,按锁定配置判断是否可废弃
            if (InvoiceLockFlag.ABANDON_LOCK.value().equals(invSellerInvoiceEntity.getLockFlag())) {
                // lockConfig is fixed at 1, so for an abandon-locked invoice the result depends
                // only on whether 1 equals the LOCK_ABANDON or LOCK_ABANDON_HC value. The error
                // text is that config's description, with code 1012.
                if(InvoiceLockConfig.LOCK_ABANDON.value() == lockConfig || InvoiceLockConfig.LOCK_ABANDON_HC.value() == lockConfig){
                    context.addError(
                            ValidationError.create(InvoiceLockConfig.fromValue(lockConfig).getDesc())
                                    .setErrorCode(1012));
                    return false;
                }
            }
            // Within the API lock flags, only LOCK_ABANDON and LOCK_HC_ABANDON block abandoning,
            // with code 1022; other API lock flags pass this check.
            if( InvoiceLockFlag.apiLock.contains(invSellerInvoiceEntity.getLockFlag())){
              if( invSellerInvoiceEntity.getLockFlag().intValue() == InvoiceLockFlag.LOCK_ABANDON.value().intValue() || invSellerInvoiceEntity.getLockFlag().intValue()  == InvoiceLockFlag.LOCK_HC_ABANDON.value().intValue() ){
                    context.addError(ValidationError.create("被接口锁定").setErrorCode(1022));
                    return false;
                }
            }
            // 电票不可作废
             if(InvoiceType.ELECTRONIC.value().equals(invSellerInvoiceEntity.getInvoiceType()) || InvoiceType.SPECIAL_ELECTRONIC.value().equalsIgnoreCase(invSellerInvoiceEntity.getInvoiceType())){
                // ELECTRONIC is matched exactly, while SPECIAL_ELECTRONIC is matched ignoring
                // case; either gives code 1008.
                context.addError(ValidationError.create("电票不可作废").setErrorCode(1008));
                return false;
             }
            //  蓝票废弃时,红冲标识必须是正常、红冲发票或6
            final boolean falg = InvoiceHCFlag.NORMAL.value().equals(invSellerInvoiceEntity.getRedFlag()) || InvoiceHCFlag.HC_INVOICE.value().equals(invSellerInvoiceEntity.getRedFlag()) || invSellerInvoiceEntity.getRedFlag() ==6;
            // The red flag must be NORMAL, HC_INVOICE or 6. Otherwise the description of the
            // actual flag becomes the message, with code 1009.
            if( ! falg){
                context.addError(ValidationError.create( InvoiceHCFlag.fromValue(invSellerInvoiceEntity.getRedFlag()).description()).setErrorCode(1009));
                return false;
            }

            //判断红票是否不可作废
            if(sellerInvoiceCheckService.redInvoiceCanNotAbandon(invSellerInvoiceEntity)){
                // The rule for when a red invoice cannot be abandoned is decided by
                // SellerInvoiceCheckService; a true result gives code 1010.
                context.addError(ValidationError.create("对应蓝色预制发票已开具").setErrorCode(1010));
                return false;
            }
            // 只有正常或待处理状态的发票可以作废
            if (SellerInvoiceCatalog.NORMAL.value().intValue() != invSellerInvoiceEntity.getStatus().intValue() && SellerInvoiceCatalog.WAITINGFORHANDLE.value().intValue() != invSellerInvoiceEntity.getStatus().intValue()) {
                // Only NORMAL or WAITINGFORHANDLE status may be abandoned; INVALID was already
                // rejected above with its own error.
                context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getMessage()).setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getCode()));
                return false;
            }
            // A null paper draw date skips the month check. Otherwise the draw date must fall in
            // the current year and month of the default time zone: an invoice drawn on 31 January
            // and abandoned on 1 February fails.
            if (invSellerInvoiceEntity.getPaperDrawDate() != null) {
                DateTime drawDatTime = new DateTime(invSellerInvoiceEntity.getPaperDrawDate());
                DateTime now = DateTime.now();
                // 判断发票开具日期的年月是否和废弃日期年月一致
                if (drawDatTime.getYear() != now.getYear() || drawDatTime.getMonthOfYear() != now.getMonthOfYear()) {
                    context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_CROSS_MONTH_ERROR.getMessage()).setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_CROSS_MONTH_ERROR.getCode()));
                    return false;
                }
            }
            // 查询是否已红冲
            List<InvSellerInvoiceEntity> otherInvSellerInvoiceEntityList = sellerInvoiceDataService.queryByCondition(criteria -> {
                criteria.andOriginInvoiceNoEqualTo(invSellerInvoiceEntity.getInvoiceNo())
                        .andOriginInvoiceCodeEqualTo(invSellerInvoiceEntity.getInvoiceCode());
                    }, invSellerInvoiceEntity.getSellerGroupId());
            if (CollectionUtils.isEmpty(otherInvSellerInvoiceEntityList) || otherInvSellerInvoiceEntityList.size() <= 0) { // 不存在红冲
                continue;
            } else {
                context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_IS_REDFLASH_ERROR.getMessage()).setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_IS_REDFLASH_ERROR.getCode()));
                return false;
            }
        }
        // Reached only after every loaded invoice has passed every check.
        return true;
    }

    /**
     * The empty body neither records nor rethrows the exception it receives.
     */
    @Override
    public void onException(Exception e, ValidatorContext context, List<Long> invoiceIdList) {
    }

}
