/*
 * Exercises two rule sets without Spring. A generated IssueRecordConverterImpl turns a
 * pre-invoice, an id, an order number and an optional make-out request into issue-record data: the
 * request's process status picks the handle status and the pre-invoice status, its remark becomes
 * the fail reason, and the pre-invoice's tax source picks which invoice number and code are
 * carried. The static InvoiceCheckUtils checks return an empty message for a valid value and
 * otherwise text naming the broken rule.
 */
package com.calnelor.seller.invoice.converters;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.invoice.client.model.IssueRecordPreInvoiceData;
import com.calnelor.seller.invoice.constant.enums.IssueRecordHandleStatus;
import com.calnelor.seller.invoice.constant.enums.MakeOutProcessStatus;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.utils.InvoiceCheckUtils;
import java.util.Date;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The rules the invoice models carry: the issue-record status of a pre-invoice, and the purchaser field checks. */
class InvoiceRulesTest {

  @Nested
  class IssueRecordOfAPreInvoice {

    /**
     * The converter has no state, so one instance serves all tests of this class.
     */
    private final IssueRecordConverter converter = new IssueRecordConverterImpl();

    /**
     * Every pre-invoice starts pending and carries both the short invoice number with its code and
     * the all-electric number, so the tax source alone decides which ones come out.
     */
    private InvSellerPreInvoiceEntity preInvoice(String taxInvoiceSource) {
      InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
      entity.setId(7L);
      entity.setInvoiceNo("00012345");
      entity.setInvoiceCode("044001900111");
      entity.setAllElectricInvoiceNo("24440000000000012345");
      entity.setTaxInvoiceSource(taxInvoiceSource);
      entity.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
      // A create time of 1000 ms appears in the data as the long 1000, epoch milliseconds.
      entity.setCreateTime(new Date(1000));
      entity.setUpdateTime(new Date(2000));
      return entity;
    }

    private InvSellerMakeOutRequestEntity request(MakeOutProcessStatus status) {
      InvSellerMakeOutRequestEntity request = new InvSellerMakeOutRequestEntity();
      request.setProcessStatus(status.value());
      // The remark is the text the fail reason must equal.
      request.setProcessRemark("设备离线");
      return request;
    }

    @Test
    void aFailedIssueWaitsForHandlingAndGoesBackToPending() {
      // FAIL gives wait-for-handle and keeps the pre-invoice pending, so it can be issued again.
      IssueRecordPreInvoiceData data = converter.convert(preInvoice("sk"), 1L, "SO-1", request(MakeOutProcessStatus.FAIL));
      assertThat(data.getHandleStatus()).isEqualTo(IssueRecordHandleStatus.WAIT_FOR_HANDLE.getValue());
      assertThat(data.getStatus()).isEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
      assertThat(data.getFailReason()).isEqualTo("设备离线");
      assertThat(data.getCreateTime()).isEqualTo(1000L);
    }

    @Test
    void handledAndSucceededIssues() {
      IssueRecordPreInvoiceData handled = converter.convert(preInvoice("sk"), 1L, "SO-1", request(MakeOutProcessStatus.HANDLED));
      assertThat(handled.getHandleStatus()).isEqualTo(IssueRecordHandleStatus.HANDLED.getValue());
      // SUCCESS gives the default handle status and the invoiced status, and keeps the short
      // invoice code of a non-all-electric source.
      IssueRecordPreInvoiceData issued = converter.convert(preInvoice("sk"), 1L, "SO-1", request(MakeOutProcessStatus.SUCCESS));
      assertThat(issued.getHandleStatus()).isEqualTo(IssueRecordHandleStatus.DEFAULT.getValue());
      assertThat(issued.getStatus()).isEqualTo(PreInvoiceStatusEnum.INVOICED.getValue());
      assertThat(issued.getInvoiceCode()).isEqualTo("044001900111");
    }

    @Test
    void anAllElectricInvoiceCarriesItsOwnNumberAndNoCode() {
      // No request at all leaves the handle status null; the all-electric source swaps in the
      // all-electric number and empties the code.
      IssueRecordPreInvoiceData data = converter.convert(preInvoice(TaxInvoiceSource.ALL_ELECTRIC.getValue()), 1L, "SO-1", null);
      assertThat(data.getInvoiceNo()).isEqualTo("24440000000000012345");
      assertThat(data.getInvoiceCode()).isEmpty();
      assertThat(data.getHandleStatus()).isNull();
    }
  }

  @Nested
  class PurchaserFieldChecks {

    @Test
    void taxNumberIsUpToTwentyLettersOrDigits() {
      // 18 letters and digits pass; a blank value passes too, since these checks only reject
      // values that are present and wrong.
      assertThat(InvoiceCheckUtils.checkPurchaserTaxNo("91310000MA1FL0000X")).isEmpty();
      assertThat(InvoiceCheckUtils.checkPurchaserTaxNo(" ")).isEmpty();
      // 21 characters are over the 20-byte limit; the hyphen in the next value breaks the
      // letters-and-digits rule.
      assertThat(InvoiceCheckUtils.checkPurchaserTaxNo("91310000MA1FL0000X123")).contains("不能超过20个字节");
      assertThat(InvoiceCheckUtils.checkPurchaserTaxNo("9131-0000")).contains("只能是数字和字母组合");
    }

    @Test
    void textFieldsNameTheIllegalCharacters() {
      assertThat(InvoiceCheckUtils.checkPurchaserName("上海某某科技有限公司")).isEmpty();
      // The message names each illegal character, here both < and >.
      assertThat(InvoiceCheckUtils.checkPurchaserName("某某公司<测试>")).contains("包含非法字符").contains("<").contains(">");
      // At two or more bytes per character, 51 Chinese characters pass the 100-byte limit.
      assertThat(InvoiceCheckUtils.checkPurchaserAddress("地".repeat(51))).contains("不能超过100个字节");
    }
  }
}
