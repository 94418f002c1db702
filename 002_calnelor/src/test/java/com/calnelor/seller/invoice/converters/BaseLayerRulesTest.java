/*
 * Checks conversion rules without a Spring context. The mapper implementations are built by hand,
 * with InvoiceMapperImpl taking its BigDecimalMapperImpl through its constructor. Each nested
 * class pins one path: billing-center invoices to entities, pre-invoice items out and back,
 * verified invoices to invoice entities, terminals from config answers, and the invoice JSON
 * mapper's number handling. The later invoice jobs rely on these results.
 */
package com.calnelor.seller.invoice.converters;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.client.model.update.BillingSellerInvoiceInfo;
import com.calnelor.seller.invoice.config.InvoiceJacksonObjectMapper;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceMainVo;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The rules the base layer's mappers and JSON settings carry, on which the invoice jobs build. */
class BaseLayerRulesTest {

  /**
   * Public field and no accessors, so Jackson reads and writes the field directly; only the Json
   * test uses it.
   */
  public static class Amount {
    public BigDecimal value;
  }

  /**
   * One shared mapper; its number conversions go through the BigDecimal helper it is given here.
   */
  private final InvoiceMapper invoiceMapper = new InvoiceMapperImpl(new BigDecimalMapperImpl());

  @Nested
  class BillingCenterInvoices {

    @Test
    void timesAreReadAsTextAndUserIdsAsNumbers() throws Exception {
      BillingSellerInvoiceInfo info = new BillingSellerInvoiceInfo();
      info.setRedTime("2024-03-01 10:20:30");
      // A time that cannot be parsed maps to null rather than failing, unlike a bad user id below.
      info.setCreateTime("not a date");
      // "42" becomes the long 42, and the flag "2" below becomes the Integer 2.
      info.setCreateUserId("42");
      info.setSpecialInvoiceFlag("2");
      info.setSalesbillId("9001");
      InvSellerInvoiceEntity entity = invoiceMapper.invoiceInfoToEntity(info);
      assertThat(entity.getRedTime()).isEqualTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-01 10:20:30"));
      assertThat(entity.getCreateTime()).isNull();
      assertThat(entity.getCreateUserId()).isEqualTo(42L);
      assertThat(entity.getSpecialInvoiceFlag()).isEqualTo(2);
      assertThat(entity.getSalesbillId()).isEqualTo("9001");
    }

    @Test
    void aUserIdThatIsNoNumberFailsTheMapping() {
      BillingSellerInvoiceInfo info = new BillingSellerInvoiceInfo();
      // The NumberFormatException from parsing "12a" leaves the mapper uncaught, so one bad user
      // id fails the whole conversion.
      info.setCreateUserId("12a");
      assertThatThrownBy(() -> invoiceMapper.invoiceInfoToEntity(info)).isInstanceOf(NumberFormatException.class);
    }
  }

  @Nested
  class PreInvoiceItems {

    @Test
    void theTaxRateTravelsAsTextInTheRowAndAsANumberOutside() {
      PreInvoiceDetail detail = new PreInvoiceDetail();
      // 0.13 goes into the item row as the text "0.13", then comes back as a number compared by
      // value, so a change of scale such as 0.130 still passes.
      detail.setTaxRate(new BigDecimal("0.13"));
      InvSellerPreInvoiceItemEntity item = invoiceMapper.convert(detail);
      assertThat(item.getTaxRate()).isEqualTo("0.13");
      assertThat(invoiceMapper.convertPreInvoiceDetail(java.util.Collections.singletonList(item)).get(0).getTaxRate())
          .isEqualByComparingTo("0.13");
    }
  }

  @Nested
  class VerifiedInvoices {

    /**
     * A verified invoice with fixed type, number, status, paper date and goods-list flag; only the
     * amount with tax varies between tests.
     */
    private VerificationInvoiceMainVo main(String amountWithTax) {
      VerificationInvoiceMainVo vo = new VerificationInvoiceMainVo();
      vo.setInvoiceType("c");
      vo.setInvoiceNo("00012345");
      vo.setAmountWithTax(amountWithTax);
      vo.setCpyStatus("1");
      vo.setPaperDrewDate("20240301");
      vo.setGoodsListFlag("1");
      return vo;
    }

    @Test
    void aVerifiedInvoiceIsManualAndTakesTheFilesOfItsRelation() throws Exception {
      InvSellerInvoiceBackFillRelationEntity relation = new InvSellerInvoiceBackFillRelationEntity();
      relation.setPdfPath("oss/a.pdf");
      // Arguments in order: the main record, id 5, tax rate "0.13", seller group 7 and the
      // relation; id and group come from the arguments, the PDF path from the relation.
      InvSellerInvoiceEntity invoice = invoiceMapper.convertVerificationInvoiceMain(main("113.00"), 5L, "0.13", 7L, relation);
      assertThat(invoice.getId()).isEqualTo(5L);
      assertThat(invoice.getSellerGroupId()).isEqualTo(7L);
      assertThat(invoice.getInvoiceOrigin()).isEqualTo(InvoiceOriginEnum.MANUAL.getValue());
      // The enum's value is text, so it is parsed to int before being compared with the entity's
      // Integer flag.
      assertThat(invoice.getSpecialInvoiceFlag()).isEqualTo(Integer.parseInt(SpecialInvoiceFlagEnum.OIL.getValue()));
      // "20240301" is read with the pattern yyyyMMdd, so a dash-separated date would not match.
      assertThat(invoice.getPaperDrawDate()).isEqualTo(new SimpleDateFormat("yyyyMMdd").parse("20240301"));
      // Goods-list flag "1" becomes the byte 1 of the sale-list file flag.
      assertThat(invoice.getSaleListFileFlag()).isEqualTo((byte) 1);
      assertThat(invoice.getPdfPath()).isEqualTo("oss/a.pdf");
      // The amount 113.00 is positive, giving blue; the next test flips only its sign.
      assertThat(invoice.getInvoiceColor()).isEqualTo(InvoiceColor.BLUE.value());
    }

    @Test
    void aNegativeAmountMakesARedInvoice() {
      // An empty tax-rate text is accepted here without failing; "-113.00" alone makes the color
      // red.
      InvSellerInvoiceEntity invoice = invoiceMapper.convertVerificationInvoiceMain(main("-113.00"), 5L, "", 7L,
          new InvSellerInvoiceBackFillRelationEntity());
      assertThat(invoice.getInvoiceColor()).isEqualTo(InvoiceColor.RED.value());
    }
  }

  @Nested
  class Terminals {

    @Test
    void aMissingDeviceIdIsZero() {
      MsTerminalQueryResponseInfo source = new MsTerminalQueryResponseInfo();
      // A config answer with no device id gives 0, not null; once 123 is set, the same call
      // carries 123.
      TerminalInfo terminal = new MsConfigQueryRequestMapperImpl().convertToTerminalInfo(source, "c");
      assertThat(terminal.getDeviceId()).isZero();
      source.setDeviceId(123L);
      terminal = new MsConfigQueryRequestMapperImpl().convertToTerminalInfo(source, "c");
      assertThat(terminal.getDeviceId()).isEqualTo(123L);
    }
  }

  @Nested
  class Json {

    @Test
    void amountsAreWrittenPlainAndEmptyTextReadsAsNone() throws Exception {
      InvoiceJacksonObjectMapper mapper = new InvoiceJacksonObjectMapper();
      Amount amount = new Amount();
      // 1E+2 is written in plain notation as 100; the string "12.50" is then read as a number, and
      // an empty string reads as null rather than failing.
      amount.value = new BigDecimal("1E+2");
      assertThat(mapper.writeValueAsString(amount)).isEqualTo("{\"value\":100}");
      assertThat(mapper.readValue("{\"value\":\"12.50\"}", Amount.class).value).isEqualByComparingTo("12.5");
      assertThat(mapper.readValue("{\"value\":\"\"}", Amount.class).value).isNull();
    }
  }
}
