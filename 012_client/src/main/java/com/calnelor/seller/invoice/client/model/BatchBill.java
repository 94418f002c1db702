/*
 * One business bill in a batch: bill number and types, batch number, price method, seller and
 * purchaser identity and contact data, original invoice references, recipients, staff names and
 * free ext slots. billItems holds the BatchItem lines. Each item repeats salesbillId, which lets
 * items be matched back to their bill. All fields are Lombok @Data properties without checks.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class BatchBill {

    @ApiModelProperty("业务单号")
    private String salesbillNo;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    @ApiModelProperty("billItems")
    private List<BatchItem> billItems;

    /**
     * A Long, the same type as the batch numbers that deletePreInvoiceByBatchNo takes in its list.
     */
    @ApiModelProperty("批次号")
    private Long batchNo;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("价格方式")
    private String priceMethod;

    @ApiModelProperty("业务单类型")
    private String salesbillType;

    /**
     * Both the seller and the purchaser carry a tenant id and a group id as separate Long fields.
     * Keep them apart when mapping, since nothing here links them.
     */
    @ApiModelProperty("销方租户Id")
    private Long sellerTenantId;

    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;

    @ApiModelProperty("销方编号")
    private String sellerNo;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("销方地址")
    private String sellerAddress;

    @ApiModelProperty("销方电话")
    private String sellerTel;

    @ApiModelProperty("销方银行名称")
    private String sellerBankName;

    @ApiModelProperty("销方银行账号")
    private String sellerBankAccount;

    /**
     * The seller company's numeric id, separate from the sellerNo string above.
     */
    @ApiModelProperty("销方公司id")
    private Long sellerId;

    /**
     * The bill's own id; each BatchItem carries the same value in its salesbillId field.
     */
    @ApiModelProperty("单据id")
    private Long salesbillId;

    @ApiModelProperty("购方编号")
    private String purchaserNo;

    @ApiModelProperty("购方组织ID")
    private Long purchaserId;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty("地址")
    private String purchaserAddress;

    @ApiModelProperty("电话")
    private String purchaserTel;

    @ApiModelProperty("银行名称")
    private String purchaserBankName;

    @ApiModelProperty("银行账号")
    private String purchaserBankAccount;

    @ApiModelProperty("购方租户Id")
    private Long purchaserTenantId;

    @ApiModelProperty("购方租户Id")
    private Long purchaserGroupId;

    /**
     * The original invoice number and code, plus the red notification text, are plain strings. No
     * rule in this class requires them to be set together.
     */
    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;

    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty("redNotification")
    private String redNotification;

    /**
     * The recipient's email and phone, held as strings without any format check here.
     */
    @ApiModelProperty("receiveUserEmail")
    private String receiveUserEmail;

    @ApiModelProperty("receiveUserTel")
    private String receiveUserTel;

    @ApiModelProperty("收款人")
    private String cashierName;

    @ApiModelProperty("开票人")
    private String invoicerName;

    @ApiModelProperty("复核人")
    private String checkerName;

    @ApiModelProperty("组织id")
    private Long sysOrgId;

    @ApiModelProperty("systemOrig")
    private String systemOrig;

    /**
     * ext1 to ext25 are free text slots whose meaning this class does not fix. BatchItem has a
     * parallel set from ext1 to ext20.
     */
    @ApiModelProperty("ext1")
    private String ext1;

    @ApiModelProperty("ext2")
    private String ext2;

    @ApiModelProperty("ext3")
    private String ext3;

    @ApiModelProperty("ext4")
    private String ext4;

    @ApiModelProperty("ext5")
    private String ext5;

    @ApiModelProperty("ext6")
    private String ext6;

    @ApiModelProperty("ext7")
    private String ext7;

    @ApiModelProperty("ext8")
    private String ext8;

    @ApiModelProperty("ext9")
    private String ext9;

    @ApiModelProperty("ext10")
    private String ext10;

    @ApiModelProperty("ext11")
    private String ext11;

    @ApiModelProperty("ext12")
    private String ext12;

    @ApiModelProperty("ext13")
    private String ext13;

    @ApiModelProperty("ext14")
    private String ext14;

    @ApiModelProperty("ext15")
    private String ext15;

    @ApiModelProperty("ext16")
    private String ext16;

    @ApiModelProperty("ext17")
    private String ext17;

    @ApiModelProperty("ext18")
    private String ext18;

    @ApiModelProperty("ext19")
    private String ext19;

    @ApiModelProperty("ext20")
    private String ext20;

    @ApiModelProperty("ext21")
    private String ext21;

    @ApiModelProperty("ext22")
    private String ext22;

    @ApiModelProperty("ext23")
    private String ext23;

    @ApiModelProperty("ext24")
    private String ext24;

    @ApiModelProperty("ext25")
    private String ext25;

    @ApiModelProperty("cusomterNo")
    private String customerNo;

    /**
     * The request serial number, a string as in AllElectricPaperPrintForClientVo.
     */
    @ApiModelProperty("请求流水号")
    private String serialNo;
}
