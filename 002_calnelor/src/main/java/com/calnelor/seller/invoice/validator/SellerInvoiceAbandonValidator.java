/*
 * Checks that every invoice in a batch of ids may be abandoned. validate loads the invoices
 * through SellerInvoiceService, requires one row per requested id, then runs a fixed sequence of
 * per-invoice checks, using SellerInvoiceCheckService for lock configuration and red-flush rules.
 * The first failing check on the first offending invoice adds a single error to the context and
 * ends validation, so later invoices are never examined. accept always returns true, so validate
 * runs whenever this handler is placed in a FluentValidator chain.
 */
package com.calnelor.seller.invoice.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.seller.invoice.constant.enums.InvoiceHandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockConfig;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceRedFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.SellerInvoiceCatalog;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.SellerInvoiceCheckService;
import com.calnelor.seller.invoice.service.SellerInvoiceService;
import com.calnelor.seller.invoice.validator.error.SellerInvoiceOperationError;

import java.util.List;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class SellerInvoiceAbandonValidator extends ValidatorHandler<List<Long>> implements Validator<List<Long>> {

    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    @Autowired
    private SellerInvoiceCheckService sellerInvoiceCheckService;

    @Override
    public boolean accept(ValidatorContext validatorContext, List<Long> invoiceIdList) {
        return true;
    }

    /**
     * 判断是否可以进行作废,无法作废的情形有以下几种:
     * 1、发票不存在或者没有拿到全部
     * 2、发票已作废
     * 3、发票正在走流程
     * 4、电票
     * 5、强锁发票
     * 6、无法作废的红冲
     * 7、未开具状态或者非待勾选状态
     * 8、跨月发票
     * 9、已经对应红冲了
     */
    @Override
    public boolean validate(ValidatorContext context, List<Long> invoiceIdList) {
        // The loaded list is compared by size with the requested ids. For example, three ids with
        // only two rows found fails, even though the two found invoices might be valid.
        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = sellerInvoiceService.getAllSellerInvoiceByIdList(invoiceIdList);

        // An empty result fails here before the size comparison. This check also guarantees that
        // the loop below sees exactly as many entities as ids were requested.
        if (CollectionUtils.isEmpty(invSellerInvoiceEntityList) || invoiceIdList.size() != invSellerInvoiceEntityList.size()) {
            context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ALL_ERROR.getMessage())
                    .setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ALL_ERROR.getCode()));
            return false;
        }

        // The checks run in the order of the Javadoc cases, with the electronic-invoice check
        // moved after the lock check. The error reported is the first rule broken, so changing the
        // order changes which message a caller sees for an invoice that breaks several rules.
        for (InvSellerInvoiceEntity invSellerInvoiceEntity : invSellerInvoiceEntityList) {
            //已作废发票
            if (SellerInvoiceCatalog.INVALID.value().intValue() == invSellerInvoiceEntity.getStatus().intValue()) {
                context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_ABANDONED_ERROR.getMessage())
                        .setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_ABANDONED_ERROR.getCode()));
                return false;
            }

            //正在走流程
            if (InvoiceHandleStatus.HANDLING.value().equals(invSellerInvoiceEntity.getHandleStatus())) {
                // The message comes from the status enum's description, with a literal error code
                // rather than one from SellerInvoiceOperationError.
                context.addError(ValidationError.create(InvoiceHandleStatus.HANDLING.getDesc())
                        .setErrorCode(1011));
                return false;
            }

            //强锁
            int lockConfig = sellerInvoiceCheckService.getInvLockConfig(invSellerInvoiceEntity);
            // The lock configuration is fetched for every invoice before the lock status is looked
            // at. A locked invoice is rejected only when its configuration forbids abandoning,
            // either alone or together with red-flushing. A locked invoice under any other
            // configuration passes on to the next check.
            if (InvoiceLockStatus.LOCK.value().equals(invSellerInvoiceEntity.getLockStatus()) &&
                (InvoiceLockConfig.LOCK_ABANDON.value() == lockConfig || InvoiceLockConfig.LOCK_ABANDON_REDFLUSH.value() == lockConfig)) {
                // The rejection text is the description of the configuration that blocked the
                // abandon.
                context.addError(ValidationError.create(InvoiceLockConfig.fromValue(lockConfig).getDesc())
                        .setErrorCode(1012));
                return false;
            }

            //电票
            if (InvoiceType.ELECTRONIC.value().equals(invSellerInvoiceEntity.getInvoiceType())) {
                context.addError(ValidationError.create("电票不可作废")
                        .setErrorCode(1008));
                return false;
            }

            //红蓝票
            if (!InvoiceRedFlag.NORMAL.value().equals(invSellerInvoiceEntity.getRedFlag())
                    && !InvoiceRedFlag.RED_FLUSH.value().equals(invSellerInvoiceEntity.getRedFlag())) {
                // Only NORMAL and RED_FLUSH flags may continue. Any other flag is rejected with
                // that flag's own description as the message.
                context.addError(ValidationError.create(InvoiceRedFlag.fromValue(invSellerInvoiceEntity.getRedFlag()).getDesc())
                        .setErrorCode(1009));
                return false;
            }

            //不能作废的红冲
            if (sellerInvoiceCheckService.redInvoiceCanNotAbandon(invSellerInvoiceEntity)) {
                // The service decides whether a red-flush invoice is barred from being abandoned.
                // The fixed message reports that the matching blue pre-made invoice has already
                // been issued.
                context.addError(ValidationError.create("对应蓝色预制发票已开具")
                        .setErrorCode(1010));
                return false;
            }

            //状态
            if ((SellerInvoiceCatalog.NORMAL.value() != invSellerInvoiceEntity.getStatus().byteValue()) &&
                    (SellerInvoiceCatalog.WAITINGFORHANDLE.value() != invSellerInvoiceEntity.getStatus().byteValue())) {
                // The status must be NORMAL or WAITINGFORHANDLE. Abandoned invoices were already
                // caught earlier with their own, more specific error.
                context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getMessage())
                        .setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getCode()));
                return false;
            }

            //作废发票校验跨月
            if (invSellerInvoiceEntity.getPaperDrawDate() != null) {
                // Invoices without a paper draw date skip the cross-month rule entirely.
                DateTime paperDrawDate = new DateTime(invSellerInvoiceEntity.getPaperDrawDate());
                DateTime now = DateTime.now();
                // Both month and year must match the current time in the JVM's default zone. An
                // invoice drawn in December and checked in January fails on the month. One drawn
                // in the same month a year earlier fails on the year.
                if (paperDrawDate.getMonthOfYear() != now.getMonthOfYear() || paperDrawDate.getYear() != now.getYear()) {
                    context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_CROSS_MONTH_ERROR.getMessage())
                            .setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_CROSS_MONTH_ERROR.getCode()));
                    return false;
                }
            }
            //目前作废的发票已有对应红冲的不能作废
            List<InvSellerInvoiceEntity> otherInvSellerInvoiceEntityList = sellerInvoiceService.getRedSellerInvoiceById(invSellerInvoiceEntity.getInvoiceNo(),
                    invSellerInvoiceEntity.getInvoiceCode());
            // The search uses the invoice number and code. Any red invoice found for them blocks
            // the abandon. This database lookup runs last, so it only happens for invoices that
            // passed every cheaper check.
            if (!CollectionUtils.isEmpty(otherInvSellerInvoiceEntityList) && (otherInvSellerInvoiceEntityList.size() > 0)) {
                context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_IS_REDFLASH_ERROR.getMessage())
                        .setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_IS_REDFLASH_ERROR.getCode()));
                return false;
            }
        }
        // Reached only when every invoice passed every check.
        return true;
    }

    /**
     * Left empty: this handler does nothing itself with an exception raised during validation.
     */
    @Override
    public void onException(Exception e, ValidatorContext validatorContext, List<Long> invoiceIdList) {
    }

}
