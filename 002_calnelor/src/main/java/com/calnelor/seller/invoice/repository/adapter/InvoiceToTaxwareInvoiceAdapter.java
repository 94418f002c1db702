/*
 * Turns seller invoices stored in the local database, with their line items, into InvoiceInfo
 * objects of the taxware output-invoice contract model. Three public entry points take invoice
 * ids, already loaded invoice entities, or a single id. Each one loads the items for an invoice by
 * its invoice id and hands the invoice and items to one private mapping method. That method fills
 * the header fields and the nested operator, purchaser, seller, control, red and amount blocks. It
 * then maps every item through a second private method, which copies the invoice's pid onto each
 * detail. Between calls the class holds only its two injected DAOs and a logger.
 */
package com.calnelor.seller.invoice.repository.adapter;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.DiscountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.OperatorInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ProductionInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.PurchaserInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RedInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.SellerInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.TaxInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.VehicleInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so the two DAOs can be field-injected; it is stateless beyond them,
 * so one shared instance can serve concurrent callers.
 */
@Component
public class InvoiceToTaxwareInvoiceAdapter {

    /**
     * Reads invoice header rows, looked up by primary key through an example query.
     */
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;

    /**
     * Reads invoice line-item rows, selected by their owning invoice id.
     */
    @Autowired
    private InvSellerInvoiceItemDao invSellerInvoiceItemDao;

    private static final Logger LOGGER = LoggerFactory.getLogger(InvoiceToTaxwareInvoiceAdapter.class);

    /**
     * Returns one InvoiceInfo per id that matches a stored invoice, in the order of the input
     * list. Ids with no matching row are dropped without notice, so the result can be shorter than
     * the input. For example, ids [5, 9, 12] where 9 is absent yield two entries, for 5 and 12.
     */
    public List<InvoiceInfo> getTaxwareInvoiceByinvoiceIdList(final List<Long> invoiceIdList) {

        final List<InvoiceInfo> invoiceInfoList = Lists.newArrayList();

        // Each id costs two queries, one for the header and one for its items, so the query count
        // grows linearly with the list size.
        for (Long invoiceId : invoiceIdList) {
            final InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
            final InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
            criteria.andIdEqualTo(invoiceId);
            final InvSellerInvoiceEntity invSellerInvoiceEntity = invSellerInvoiceDao.selectOneByExample(invSellerInvoiceExample);

            // A missing invoice is skipped rather than returned as null, so the result list never
            // holds null entries.
            if (invSellerInvoiceEntity == null) {
                continue;
            }

            final InvSellerInvoiceItemExample invSellerInvoiceItemExample = new InvSellerInvoiceItemExample();
            final InvSellerInvoiceItemExample.Criteria itemCriteria = invSellerInvoiceItemExample.createCriteria();
            itemCriteria.andInvoiceIdEqualTo(invoiceId);
            // An invoice with no items gives an empty list here, and the mapped InvoiceInfo then
            // has an empty details list.
            final List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList = invSellerInvoiceItemDao.selectByExample(invSellerInvoiceItemExample);

            final InvoiceInfo invoiceInfo = ourInvTotaxwareInvoiceInfo(invSellerInvoiceEntity,invSellerInvoiceItemEntityList);

            invoiceInfoList.add(invoiceInfo);
        }

        return invoiceInfoList;
    }

    /**
     * Unlike the id-based variant, the headers are used as given and are not reloaded. Each entity
     * must carry its id, because that id is the only key used to fetch its items. One item query
     * is issued per entity, and the output order follows the input.
     */
    public List<InvoiceInfo> getTaxwareInvoiceByinvoiceList(final List<InvSellerInvoiceEntity> invoiceList) {

        final List<InvoiceInfo> invoiceInfoList = Lists.newArrayList();

        for (InvSellerInvoiceEntity invSellerInvoiceEntity : invoiceList) {
            final InvSellerInvoiceItemExample invSellerInvoiceItemExample = new InvSellerInvoiceItemExample();
            final InvSellerInvoiceItemExample.Criteria itemCriteria = invSellerInvoiceItemExample.createCriteria();
            itemCriteria.andInvoiceIdEqualTo(invSellerInvoiceEntity.getId());
            final List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList = invSellerInvoiceItemDao.selectByExample(invSellerInvoiceItemExample);

            final InvoiceInfo invoiceInfo = ourInvTotaxwareInvoiceInfo(invSellerInvoiceEntity,invSellerInvoiceItemEntityList);

            invoiceInfoList.add(invoiceInfo);
        }
        return invoiceInfoList;
    }

    /**
     * Single-invoice form of the id lookup; it returns null instead of skipping when no invoice
     * row matches the id.
     */
    public InvoiceInfo getTaxwareInvoiceByinvoiceId(final Long invoiceId) {

        final InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        final InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
        criteria.andIdEqualTo(invoiceId);
        final InvSellerInvoiceEntity invSellerInvoiceEntity = invSellerInvoiceDao.selectOneByExample(invSellerInvoiceExample);

        if (invSellerInvoiceEntity == null) {
            return null;
        }

        final InvSellerInvoiceItemExample invSellerInvoiceItemExample = new InvSellerInvoiceItemExample();
        final InvSellerInvoiceItemExample.Criteria itemCriteria = invSellerInvoiceItemExample.createCriteria();
        // Filtering by the caller's id is equivalent to filtering by the entity's id, because the
        // header was just matched on that same id.
        itemCriteria.andInvoiceIdEqualTo(invoiceId);
        final List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList = invSellerInvoiceItemDao.selectByExample(invSellerInvoiceItemExample);

        final InvoiceInfo invoiceInfo = ourInvTotaxwareInvoiceInfo(invSellerInvoiceEntity,invSellerInvoiceItemEntityList);

        return invoiceInfo;
    }

    /**
     * Builds a fresh InvoiceInfo from one header and its items. All mapped values are copied or
     * converted from the two arguments, and nothing is written back to the entities.
     */
    private InvoiceInfo ourInvTotaxwareInvoiceInfo(final InvSellerInvoiceEntity invSellerInvoiceEntity,final List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList){
        final InvoiceInfo invoiceInfo = new InvoiceInfo();

        // The pre-invoice id must be non-null, since toString is called on it. Its string form
        // becomes the pid, which is later read back from invoiceInfo and stamped onto every detail
        // line.
        invoiceInfo.setPid(invSellerInvoiceEntity.getPreInvoiceId().toString());

        invoiceInfo.setCheckCode(invSellerInvoiceEntity.getCheckCode());

        invoiceInfo.setCipherText(invSellerInvoiceEntity.getCipherText());

        invoiceInfo.setCipherTextTwoCode(invSellerInvoiceEntity.getCipherTextTwoCode());

        invoiceInfo.setInvoiceCode(invSellerInvoiceEntity.getInvoiceCode());

        invoiceInfo.setInvoiceNo(invSellerInvoiceEntity.getInvoiceNo());

        invoiceInfo.setInvoiceType(invSellerInvoiceEntity.getInvoiceType());

        // The list goods name in the contract is filled from the make-out unit name column.
        invoiceInfo.setListGoodsName(invSellerInvoiceEntity.getMakeOutUnitName());

        invoiceInfo.setMachineCode(invSellerInvoiceEntity.getMachineCode());

        invoiceInfo.setRemark(invSellerInvoiceEntity.getRemark());

        // The invoice date is passed on as the already formatted paper draw date string; no date
        // parsing happens here.
        invoiceInfo.setInvoiceDate(invSellerInvoiceEntity.getPaperDrawDateStr());

        final OperatorInfo operator = new OperatorInfo();
        operator.setCashierName(invSellerInvoiceEntity.getCashierName());
        operator.setCheckerName(invSellerInvoiceEntity.getCheckerName());
        operator.setInvoicerName(invSellerInvoiceEntity.getInvoicerName());

        invoiceInfo.setOperator(operator);

        final PurchaserInfo purchaser = new PurchaserInfo();
        purchaser.setPurchaserAddress(invSellerInvoiceEntity.getPurchaserAddress());
        purchaser.setPurchaserBankAccount(invSellerInvoiceEntity.getPurchaserBankAccount());
        purchaser.setPurchaserBankName(invSellerInvoiceEntity.getPurchaserBankName());
        purchaser.setPurchaserName(invSellerInvoiceEntity.getPurchaserName());
        purchaser.setPurchaserTaxNo(invSellerInvoiceEntity.getPurchaserTaxNo());
        purchaser.setPurchaserTel(invSellerInvoiceEntity.getPurchaserTel());

        invoiceInfo.setPurchaser(purchaser);

        final SellerInfo seller = new SellerInfo();
        seller.setSellerAddress(invSellerInvoiceEntity.getSellerAddress());
        seller.setSellerBankAccount(invSellerInvoiceEntity.getSellerBankAccount());
        seller.setSellerBankName(invSellerInvoiceEntity.getSellerBankName());
        seller.setSellerName(invSellerInvoiceEntity.getSellerName());
        seller.setSellerTaxNo(invSellerInvoiceEntity.getSellerTaxNo());
        seller.setSellerTel(invSellerInvoiceEntity.getSellerTel());

        invoiceInfo.setSeller(seller);

        final InvoiceControlInfo control = new InvoiceControlInfo();
        // The sale-list file flag must be non-null; its int value is turned into text, so a stored
        // flag of 1 is sent as "1".
        control.setSaleListFileFlag(invSellerInvoiceEntity.getSaleListFileFlag().intValue()+"");

        invoiceInfo.setControl(control);

        // The red info block is always attached, even when the red notification and origin invoice
        // fields are null.
        final RedInfo redInfo = new RedInfo();
        redInfo.setRedNotificationNo(invSellerInvoiceEntity.getRedNotificationNo());
        redInfo.setOriginalInvoiceNo(invSellerInvoiceEntity.getOriginInvoiceNo());
        redInfo.setOriginalInvoiceCode(invSellerInvoiceEntity.getOriginInvoiceCode());

        invoiceInfo.setRedInfo(redInfo);

        // An empty vehicle block is attached with no fields set, so the contract object always
        // carries a non-null vehicle info.
        final VehicleInfo vehicleInfo = new VehicleInfo();

        invoiceInfo.setVehicleInfo(vehicleInfo);

        final InvoiceAmountInfo amountInfo = new InvoiceAmountInfo();
        // All three header amounts must be non-null, because each is sent as the text produced by
        // its toString.
        amountInfo.setTaxAmount(invSellerInvoiceEntity.getTaxAmount().toString());
        amountInfo.setAmountWithTax(invSellerInvoiceEntity.getAmountWithTax().toString());
        amountInfo.setAmountWithoutTax(invSellerInvoiceEntity.getAmountWithoutTax().toString());

        invoiceInfo.setAmountInfo(amountInfo);

        final List<InvoiceDetailInfo> detailList = Lists.newArrayList();

        // Items are mapped in list order, so details come out in the same order the item query
        // returned them. This step depends on setPid having run above, because the pid is read
        // from invoiceInfo.
        invSellerInvoiceItemEntityList.stream().forEach(ourIterm -> {
            detailList.add(ourInvItermTotaxwareInvoiceIterm(ourIterm,invoiceInfo.getPid()));
        });

        invoiceInfo.setDetails(detailList);

        return invoiceInfo;
    }

    /**
     * Maps one line item into a detail with production, amount, discount and tax blocks. The pid
     * argument links the detail to its parent invoice.
     */
    private InvoiceDetailInfo ourInvItermTotaxwareInvoiceIterm(final InvSellerInvoiceItemEntity invoiceItem,final String pid){

        final InvoiceDetailInfo invoiceDetailInfo = new InvoiceDetailInfo();

        final ProductionInfo productionInfo = new ProductionInfo();
        productionInfo.setCargoCode(invoiceItem.getCargoCode());
        productionInfo.setCargoName(invoiceItem.getCargoName());
        productionInfo.setItemSpec(invoiceItem.getItemSpec());
        productionInfo.setQuantityUnit(invoiceItem.getQuantityUnit());

        invoiceDetailInfo.setProductionInfo(productionInfo);

        final InvoiceDetailAmountInfo amountInfo = new InvoiceDetailAmountInfo();
        // Every numeric item field converted here and in the discount and tax-rate blocks below
        // must be non-null, since toString is called on each one.
        amountInfo.setUnitPrice(invoiceItem.getUnitPrice().toString());
        // The tax deduction in the amount block takes the same discount-tax value that the
        // discount block receives further down.
        amountInfo.setTaxDedunction(invoiceItem.getDiscountTax().toString());
        amountInfo.setTaxAmount(invoiceItem.getTaxAmount().toString());
        amountInfo.setQuantity(invoiceItem.getQuantity().toString());
        amountInfo.setAmountWithTax(invoiceItem.getAmountWithTax().toString());
        amountInfo.setAmountWithoutTax(invoiceItem.getAmountWithoutTax().toString());

        invoiceDetailInfo.setAmountInfo(amountInfo);

        final DiscountInfo discountInfo = new DiscountInfo();
        discountInfo.setDiscountTax(invoiceItem.getDiscountTax().toString());
        discountInfo.setDiscountWithoutTax(invoiceItem.getDiscountWithoutTax().toString());
        discountInfo.setDiscountWithTax(invoiceItem.getDiscountWithTax().toString());

        invoiceDetailInfo.setDiscountInfo(discountInfo);

        // The tax block copies the goods number, goods tax number, tax item and preference fields
        // unchanged; only the tax rate is converted to text.
        final TaxInfo taxInfo = new TaxInfo();

        taxInfo.setGoodsNoVer(invoiceItem.getGoodsNoVer());
        taxInfo.setGoodsTaxNo(invoiceItem.getGoodsTaxNo());
        taxInfo.setTaxItem(invoiceItem.getTaxItem());
        taxInfo.setTaxPre(invoiceItem.getTaxPre());

        taxInfo.setTaxPreCon(invoiceItem.getTaxPreCon());
        taxInfo.setTaxRate(invoiceItem.getTaxRate().toString());
        taxInfo.setZeroTax(invoiceItem.getZeroTax());
        invoiceDetailInfo.setTaxInfo(taxInfo);

        // Every detail of one invoice receives the same pid as its parent InvoiceInfo.
        invoiceDetailInfo.setPid(pid);
        invoiceDetailInfo.setPriceMethod(invoiceItem.getPriceMethod());
        // The contract's item type code comes from the item code column, and the discount type
        // comes from the discount flag.
        invoiceDetailInfo.setItemTypeCode(invoiceItem.getItemCode());
        invoiceDetailInfo.setDiscountType(invoiceItem.getDiscountFlag());

        return invoiceDetailInfo;
    }
}
