/*
 * Decides whether a batch of seller invoice entities may be red-flushed. The whole batch is
 * rejected if it exceeds INVOICE_BATCH_HC_LIMIT. Otherwise each entity is checked in order for:
 * null, status already red-flushed or abandoned, a lock whose configured rule forbids
 * red-flushing, an unaccepted red flag, and not being a blue invoice. A blue invoice that passes
 * these checks triggers a remote query for matched bills, and any match blocks the invoice.
 * Validation stops at the first failure, and the error codes come from
 * SellerInvoiceOperationError.
 */
package com.calnelor.seller.invoice.helper.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.phoenix.bill.client.enums.BillInvoiceMatchType;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceMatchedBillRequest;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockConfig;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.SellerInvoiceCatalog;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.common.SystemConfigService;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class SellerInvoiceRedflashValidator extends ValidatorHandler<List<InvSellerInvoiceEntity>> implements
		Validator<List<InvSellerInvoiceEntity>> {

	private static final Logger log = LoggerFactory.getLogger(SellerInvoiceRedflashValidator.class);

	/**
	 * Returns the lock rule for one invoice. It is called once for each entity that reaches the
	 * lock check.
	 */
	@Autowired
	private SystemConfigService configService;

	/**
	 * Queries bill matches. It is called only for blue invoices that passed every earlier check.
	 */
	@Autowired
	private BillInvoiceApiClient billInvoiceApi;

	@Override
	public boolean accept(ValidatorContext validatorContext, List<InvSellerInvoiceEntity> invoiceNoCodeList) {
		return true;
	}

	@Override
	public boolean validate(ValidatorContext context, List<InvSellerInvoiceEntity> invSellerInvoiceList) {
		// 批量红冲发票上限
		if (invSellerInvoiceList.size() > InvoiceConstants.INVOICE_BATCH_HC_LIMIT.intValue()) {
			context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_REDFLUSH_ERROR.getMessage())
					.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_REDFLUSH_ERROR.getCode()));
			return false;
		}

		for (InvSellerInvoiceEntity invSellerInvoiceEntity : invSellerInvoiceList) {

			// A null entry in the list is reported as an invoice that was not found.
			if (null == invSellerInvoiceEntity) {
				context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getCode()));
				return false;
			}
			// 发票已经红冲
			if (SellerInvoiceCatalog.REDFLASH.value().intValue() == invSellerInvoiceEntity.getStatus().intValue()) {
				context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_REFLASHED_ERROR.getMessage())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_REFLASHED_ERROR.getCode()));
				return false;
			}
			// 发票已作废
			if (invSellerInvoiceEntity.getStatus().intValue() == InvoiceStatus.ABANDON.value().intValue()) {
				context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getMessage())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getCode()));
				return false;
			}
			// 查询发票锁定规则
			InvoiceLockConfig lockConfig = configService.queryInvoiceLockConfig(invSellerInvoiceEntity);
			// A locked invoice is blocked only when its rule is LOCK_HC or LOCK_ABANDON_HC, so
			// other lock rules let it through. The error text is the rule's own description.
			if (InvoiceLockFlag.LOCK.value().equals(invSellerInvoiceEntity.getLockFlag())
					&& (lockConfig == InvoiceLockConfig.LOCK_HC || lockConfig == InvoiceLockConfig.LOCK_ABANDON_HC)) {
				context.addError(ValidationError.create(lockConfig.getDesc())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getCode()));
				return false;
			}
			// 红冲标识只允许为正常或 6
			if (InvoiceHCFlag.NORMAL.value().equals(invSellerInvoiceEntity.getRedFlag())
					|| invSellerInvoiceEntity.getRedFlag().intValue() == 6) {
			} else {
				context.addError(ValidationError.create(InvoiceHCFlag.fromValue(invSellerInvoiceEntity.getRedFlag()).description())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getCode()));
				return false;
			}
			// 只能红冲蓝票，红票不能再二次红冲
			if (StringUtils.isEmpty(invSellerInvoiceEntity.getOriginInvoiceCode()) && StringUtils.isEmpty(invSellerInvoiceEntity.getOriginInvoiceNo())) {
				// 发票红冲前需要解除发票与台账的关联
				InvoiceMatchedBillRequest invoiceMatchedBillRequest = new InvoiceMatchedBillRequest();
				// The match query uses the invoice id, usingStatus 0 and the BILL_MATCH_INVOICE
				// match type.
				invoiceMatchedBillRequest.setInvoiceId(invSellerInvoiceEntity.getId());
				invoiceMatchedBillRequest.setUsingStatus(0);
				invoiceMatchedBillRequest.setMatchType(BillInvoiceMatchType.BILL_MATCH_INVOICE.value());
				//查询台账和发票的匹配关系 - 调用台账接口，需要发票id
				BillQueryResponse billQueryResponse = billInvoiceApi.queryInvoiceMatchedBill(invoiceMatchedBillRequest);
				// The invoice is blocked only when the response is non-null, its code equals
				// Response.OK and its result is non-empty. A null response or a non-OK code is not
				// counted as a match.
				if (Objects.nonNull(billQueryResponse) && Response.OK.equals(billQueryResponse.getCode())
						&& !CollectionUtils.isEmpty(billQueryResponse.getResult())) {
					// Unlike the other errors here, this one is created without an error code.
					context.addError(ValidationError.create("已经通过对外接口和不开票单据匹配的发票，不允许红冲."));
					return false;
				}
			} else {
				context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_BLUE_ERROR.getMessage())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_BLUE_ERROR.getCode()));
				return false;
			}
		}
		// An empty list reaches this line at once with no calls made. Otherwise the method gets
		// here only after every entity has passed every check.
		return true;
	}

	@Override
	public void onException(Exception e, ValidatorContext validatorContext,
			List<InvSellerInvoiceEntity> invSellerInvoiceList) {

	}

}
