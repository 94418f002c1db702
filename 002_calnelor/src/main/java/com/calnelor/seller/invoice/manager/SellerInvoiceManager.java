/*
 * Turns invoices returned by the taxware output-invoice service into stored seller invoices, and
 * keeps the related stores in step. saveInvoiceInfoForBatch drives the write path: each returned
 * invoice is merged with its pre-invoice rows, given a generated id and an operation log row, and
 * then the invoices, their out-batch totals and their items are inserted in bulk. The other public
 * methods are status, red-flag and lock updates keyed by id or by invoice code, number and batch.
 * They also include queries by batch, pre-invoice or id, and copies of invoice rows into the
 * Elasticsearch index through a JSON round trip. Write timestamps come from the local clock, and
 * update-user fields come from the current request's user holder.
 */
package com.calnelor.seller.invoice.manager;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.businessdomian.AmountTaxInfo;
import com.calnelor.seller.invoice.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.constant.enums.InvSellerInvoiceNotifyEventType;
import com.calnelor.seller.invoice.constant.enums.InvoiceColor;
import com.calnelor.seller.invoice.constant.enums.InvoiceHandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceRedFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOutBatchDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceExtDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.es.InvoiceESRepository;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOutBatchEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOutBatchExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.sales.SellerInvoiceNotifyService;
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
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring service bean; every collaborator is field-injected, so the class holds no per-call state
 * and its methods can be called concurrently as long as the DAOs allow it.
 */
@Service
public class SellerInvoiceManager {

    /**
     * Main invoice table; most single-row updates go through its selective methods, which write
     * only the non-null fields of the entity passed in.
     */
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;

    /**
     * Pre-invoice headers, read by id to copy batch numbers, party ids, remarks and ext fields
     * onto the invoice being built.
     */
    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    /**
     * Pre-invoice extension rows; when one exists, its list-file and price-display flags win over
     * the flags the taxware response carries.
     */
    @Autowired
    private InvSellerPreInvoiceExtDao invSellerPreInvoiceExtDao;

    @Autowired
    private InvSellerInvoiceItemDao invSellerInvoiceItemDao;

    /**
     * Bulk insert for invoice items, used once per batch after every invoice's items have been
     * collected.
     */
    @Autowired
    private InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt;

    /**
     * Pre-invoice items, read one by one by the detail pid to copy print flags, deductions and ext
     * fields onto each new item.
     */
    @Autowired
    private InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;

    /**
     * Bulk invoice insert and the amount totals query used by queryAmountInfoByBatchNo.
     */
    @Autowired
    private InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;

    /**
     * Out-batch rows, each keyed by an out batch number, holding running invoice counts and amount
     * totals that saveOutBatchsfrom adds to.
     */
    @Autowired
    private InvSellerOutBatchDao invSellerOutBatchDao;

    /**
     * Search index that receives InvSellerInvoiceDocument copies of invoice rows.
     */
    @Autowired
    private InvoiceESRepository invoiceESRepository;

    @Autowired
    private SellerInvoiceNotifyService sellerInvoiceNotifyService;

    /**
     * Holds the user of the current request; only updateInvoiceLockStatusByInvoiceId reads it, to
     * stamp the update user id and name.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired private InvSellerBusinessLogDao invSellerBusinessLogDao;

    /**
     * Operation records looked up by request serial number to name the user in the business log.
     */
    @Autowired private InvSellerOperationDao operationDao;

    /**
     * Source of new ids for invoices and items, and of fresh out batch numbers in
     * updateInvoiceOutBatchNo.
     */
    @Autowired private IDGenerator idGenerator;

    private static final Logger logger = LoggerFactory.getLogger(SellerInvoiceManager.class);


    /**
     * Sets the lock status of one invoice and stamps the update time and the current user. Because
     * the update is selective, every other column keeps its value. The return value is the number
     * of rows updated: 0 if no invoice has that id.
     */
    public int updateInvoiceLockStatusByInvoiceId(Long invoiceId, String lockStatus) {
        InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
        criteria.andIdEqualTo(invoiceId);
        InvSellerInvoiceEntity invSellerInvoice = new InvSellerInvoiceEntity();
        invSellerInvoice.setLockStatus(lockStatus);
        invSellerInvoice.setUpdateTime(new Date());
        // Concatenating with an empty string turns the user id into text, since the entity stores
        // it as a String.
        invSellerInvoice.setUpdateUserId(userInfoHolder.get().getUserId()+"");
        invSellerInvoice.setUpdateUserName(userInfoHolder.get().getUserName());
        return invSellerInvoiceDao.updateByExampleSelective(invSellerInvoice, invSellerInvoiceExample);
    }

    public int updateByPrimaryKeySelective(InvSellerInvoiceEntity record){
        return invSellerInvoiceDao.updateByPrimaryKeySelective(record);
    }

    /**
     * Issues one primary-key update per record with no count returned. An exception on any record
     * stops the loop, and the records before it stay updated unless an outer transaction rolls
     * them back.
     */
    public void updateByPrimaryKeySelectiveForBatch(List<InvSellerInvoiceEntity> records){
        records.stream().forEach(record -> invSellerInvoiceDao.updateByPrimaryKeySelective(record));
    }

    /**
     * Persists one batch of taxware invoices and returns the built entities in input order. The
     * order matters: each invoice gets its id while being built, so its log row and items can
     * reference it before the invoice row is inserted. Log rows are inserted one at a time inside
     * the loop, while invoices and items are inserted in bulk afterwards. An empty input list
     * inserts nothing and returns an empty list.
     */
    public List<InvSellerInvoiceEntity> saveInvoiceInfoForBatch(List<InvoiceInfo> invoiceList) {
        List<InvSellerInvoiceEntity> result = new ArrayList<>(invoiceList.size());
        //批量发票
        List<InvSellerInvoiceEntity> invSellerInvoiceList = Lists.newArrayList();
        //批量发票明细
        List<InvSellerInvoiceItemEntity> allInvoiceItemList = Lists.newArrayList();
        // 微服务返回新生成的发票list 逐个调用taxware接口的批量
        for (InvoiceInfo taxwareInvoice : invoiceList) {
            // Reads the pre-invoice and its ext rows for this invoice's pid and assigns a new id.
            // A pid that is not a number throws here, before anything of this invoice is written.
            InvSellerInvoiceEntity recod = this.getSellerInvoiceFromTaxwareInvoice(taxwareInvoice);
            //获取操作日志记录
            int operationType = StringUtils.isEmpty(recod.getOriginInvoiceNo()) ?
                    InvoiceOperationType.MAKE_OUT.getType(): InvoiceOperationType.MAKE_RED_INVOICE.getType();
            // A red invoice is logged as MAKE_RED_INVOICE and any other invoice as MAKE_OUT.
            // originInvoiceNo is set only when the red info carries both an original code and an
            // original number, so a negative amount with no such red info is still logged as
            // MAKE_OUT.
            InvSellerBusinessLogEntity entity = this.getOperateLog(recod.getId(), operationType,
                    taxwareInvoice.getRequestSerialNo());
            invSellerBusinessLogDao.insert(entity);
            // Items take the invoice's new id plus its code and number, so they can be joined to
            // the invoice by either key.
            List<InvSellerInvoiceItemEntity> invoiceItemList = getSellerInvoiceItemsFromTaxwareInvoice(
                    taxwareInvoice.getDetails(), taxwareInvoice.getPid(), recod.getId(), taxwareInvoice.getInvoiceCode(),taxwareInvoice.getInvoiceNo());

            if (!CollectionUtils.isEmpty(invoiceItemList)) {
                allInvoiceItemList.addAll(invoiceItemList);
            }

            invSellerInvoiceList.add(recod);
            result.add(recod);
        }

        // Out-batch totals are applied after the bulk invoice insert and run once for each invoice
        // in this batch.
        if (!CollectionUtils.isEmpty(invSellerInvoiceList)) {
            //批量发票信息入库
            invSellerInvoiceDaoExt.batchInsertInvoices(invSellerInvoiceList);
            //处理发票批次信息
            saveOutBatchsfrom(invSellerInvoiceList);
        }
        // Items are checked for emptiness on their own, because invoices with no details still get
        // stored without any item rows.
        if (!CollectionUtils.isEmpty(allInvoiceItemList)) {
            //批量发票明细入库
            invSellerInvoiceItemDaoExt.batchInsertInvoiceItems(allInvoiceItemList);
        }

        return result;
    }

    /**
     * Builds, without saving, the business log row for one new invoice. The user name is the
     * operation name of the first operation row whose serial number equals requestSerialNo, or
     * "admin" when no row matches. The serial number is parsed as a long, so a null or non-numeric
     * value throws NumberFormatException. The content is the operation type's message template,
     * with the user name filled in through String.format.
     */
    private InvSellerBusinessLogEntity getOperateLog(Long invoiceId, int operationType,String requestSerialNo) {
        String operationUserName = "admin";
        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria().andSerialNoEqualTo(Long.parseLong(requestSerialNo));
        List<InvSellerOperationEntity> operations = operationDao.selectByExample(example);
        if(!CollectionUtils.isEmpty(operations)){
            operationUserName = operations.get(0).getOperationName();
        }
        InvSellerBusinessLogEntity entity = new InvSellerBusinessLogEntity();
        entity.setBusinessType((byte) LogBusinessType.INVOICE.getValue());
        entity.setBusinessId(invoiceId);
        entity.setCreateTime(DateTime.now().toDate());
        entity.setOperationType((byte) operationType);
        entity.setOperationTime(DateTime.now().toDate());
        // The user id is fixed at 1 whatever name was found, so only the name column tells who
        // acted.
        entity.setOperationUserId(1L);
        entity.setOperationUserName(operationUserName);
        entity.setOperationDesc(InvoiceOperationType.getDescByType(operationType));
        // For example, if the template for MAKE_OUT holds one %s and the operation name is
        // "zhang", that name is put in its place; a template without %s ignores the argument.
        entity.setOperationContent(String.format(InvoiceOperationType.getMsgByType(operationType), operationUserName));

        return entity;
    }


    /**
     * Adds each invoice to the running totals of its out batch, reading and then inserting or
     * updating row by row. Because each read happens after the previous invoice's write, invoices
     * in the same batch add up. For example, a blue invoice of 100/106/6 followed by a red one of
     * -100/-106/-6 in a new batch first inserts totals 1, 1 blue, 0 red, 100, 106, 6. It then
     * updates them to 2, 1 blue, 1 red, 0, 0, 0.
     */
    private void saveOutBatchsfrom(List<InvSellerInvoiceEntity> invSellerInvoiceList) {
        for (InvSellerInvoiceEntity invoice : invSellerInvoiceList) {
            InvSellerOutBatchEntity outBatchEntity = new InvSellerOutBatchEntity();
            InvSellerOutBatchExample outBatchExample = new InvSellerOutBatchExample();
            outBatchExample.createCriteria().andOutBatchNoEqualTo(invoice.getOutBatchNo());
            // The batch number is meant to be unique; how selectOneByExample behaves when several
            // rows match is up to the DAO.
            outBatchEntity = invSellerOutBatchDao.selectOneByExample(outBatchExample);
            if (outBatchEntity == null) {
                outBatchEntity = new InvSellerOutBatchEntity();
                outBatchEntity.setOutBatchNo(invoice.getOutBatchNo());
                // An invoice with no origin invoice number counts as blue and any other as red, so
                // blue plus red always equals the invoice count in this method.
                outBatchEntity.setTotalBlueInvoices(StringUtils.isEmpty(invoice.getOriginInvoiceNo()) ?1 : 0);
                outBatchEntity.setTotalInvoices(1);
                outBatchEntity.setTotalRedInvoices(StringUtils.isEmpty(invoice.getOriginInvoiceNo()) ?0 : 1);
                outBatchEntity.setTotalAmount(invoice.getAmountWithoutTax());
                outBatchEntity.setTotalpricewithtax(invoice.getAmountWithTax());
                outBatchEntity.setTotalTex(invoice.getTaxAmount());
                invSellerOutBatchDao.insertSelective(outBatchEntity);
            } else {
                // Clearing the id keeps the primary key out of the selective update's SET clause;
                // the row is found by out batch number instead.
                outBatchEntity.setId(null);
                outBatchEntity.setTotalBlueInvoices(outBatchEntity.getTotalBlueInvoices() + (StringUtils.isEmpty(invoice.getOriginInvoiceNo()) ?1 : 0));
                outBatchEntity.setTotalInvoices(outBatchEntity.getTotalInvoices() + 1);
                outBatchEntity.setTotalRedInvoices(outBatchEntity.getTotalRedInvoices() + (StringUtils.isEmpty(invoice.getOriginInvoiceNo()) ?0 :1));
                // These add calls assume the stored totals and the invoice amounts are non-null; a
                // null on either side throws NullPointerException.
                outBatchEntity.setTotalAmount(outBatchEntity.getTotalAmount().add(invoice.getAmountWithoutTax()));
                outBatchEntity.setTotalpricewithtax(outBatchEntity.getTotalpricewithtax().add(invoice.getAmountWithTax()));
                outBatchEntity.setTotalTex(outBatchEntity.getTotalTex().add(invoice.getTaxAmount()));
                outBatchEntity.setUpdateTime(new Date());
                InvSellerOutBatchExample example = new InvSellerOutBatchExample();
                example.createCriteria().andOutBatchNoEqualTo(outBatchEntity.getOutBatchNo());
                invSellerOutBatchDao.updateByExampleSelective(outBatchEntity, example);
            }
        }

    }

    /**
     * Maps taxware detail lines to invoice item entities, in the same order, without saving them.
     * preInvoiceId is the pre-invoice header id as text and is parsed for every item. Each
     * detail's pid is the pre-invoice item id, so a non-numeric pid throws NumberFormatException.
     * A null details list also throws. A missing pre-invoice item only leaves the copied print,
     * deduction and ext fields null.
     */
    private List<InvSellerInvoiceItemEntity> getSellerInvoiceItemsFromTaxwareInvoice(List<InvoiceDetailInfo> details,
                                  String preInvoiceId, Long invoiceId, String invoiceCode, String invoiceNo) {
        List<InvSellerInvoiceItemEntity> invoiceItemList = Lists.newArrayList();
        details.stream().forEach(detail -> {
            InvSellerInvoiceItemEntity invoiceItemEntity = new InvSellerInvoiceItemEntity();
            //查询预制发票明细信息
            Long PreInvoiceId = Long.parseLong(detail.getPid());
            InvSellerPreInvoiceItemEntity preInvoiceItem
                    = invSellerPreInvoiceItemDao.selectByPrimaryKey(PreInvoiceId);
            invoiceItemEntity.setPreInvoiceItemId(PreInvoiceId);
            //明细金额信息
            InvoiceDetailAmountInfo amountInfo = detail.getAmountInfo();
            if (amountInfo != null) {
                // Empty amounts become 0. The text goes through double, so BigDecimal.valueOf
                // keeps the shortest decimal form; for example "12.30" is stored as 12.3, and
                // digits beyond double precision are lost.
                invoiceItemEntity.setAmountWithoutTax(BigDecimal.valueOf(Double.parseDouble(StringUtils.isEmpty(amountInfo.getAmountWithoutTax()) ?"0":amountInfo.getAmountWithoutTax())));
                invoiceItemEntity.setAmountWithTax(BigDecimal.valueOf(Double.parseDouble(StringUtils.isEmpty(amountInfo.getAmountWithTax()) ?"0":amountInfo.getAmountWithTax())));
                invoiceItemEntity.setUnitPrice(BigDecimal.valueOf(Double.parseDouble(StringUtils.isEmpty(amountInfo.getUnitPrice()) ?"0":amountInfo.getUnitPrice())));
                invoiceItemEntity.setQuantity(BigDecimal.valueOf(Double.parseDouble(StringUtils.isEmpty(amountInfo.getQuantity()) ?"0":amountInfo.getQuantity())));
                invoiceItemEntity.setTaxAmount(BigDecimal.valueOf(Double.parseDouble(StringUtils.isEmpty(amountInfo.getTaxAmount()) ?"0":amountInfo.getTaxAmount())));
            }

            //商品明细信息
            ProductionInfo productionInfo = detail.getProductionInfo();
            if (productionInfo != null) {
                invoiceItemEntity.setQuantityUnit(productionInfo.getQuantityUnit());
                invoiceItemEntity.setCargoCode(productionInfo.getCargoCode());
                invoiceItemEntity.setCargoName(productionInfo.getCargoName());
                //商品代码对应商品类别
                invoiceItemEntity.setItemCode(detail.getItemTypeCode());
                //商品名称对应商品代码
                invoiceItemEntity.setItemName(productionInfo.getCommodityCode());
                invoiceItemEntity.setItemSpec(productionInfo.getItemSpec());
                // Create time is only set when production info is present; a detail without it
                // leaves the item's create time null.
                invoiceItemEntity.setCreateTime(new Date());
            }

            //折扣详情信息
            DiscountInfo discountInfo = detail.getDiscountInfo();
            if (discountInfo != null) {
                invoiceItemEntity.setDiscountRate(BigDecimal.valueOf(Double.parseDouble(StringUtils.isEmpty(discountInfo.getDiscountRate()) ?"0":discountInfo.getDiscountRate())));
                invoiceItemEntity.setDiscountWithoutTax(BigDecimal.valueOf(Double.parseDouble(StringUtils.isEmpty(discountInfo.getDiscountWithoutTax()) ?"0":discountInfo.getDiscountWithoutTax())));
                invoiceItemEntity.setDiscountWithTax(BigDecimal.valueOf(Double.parseDouble(StringUtils.isEmpty(discountInfo.getDiscountWithTax()) ?"0":discountInfo.getDiscountWithTax())));
            }

            //税务信息
            TaxInfo taxInfo = detail.getTaxInfo();
            // Each tax field is copied only when non-empty, so blank values leave the entity's
            // field null instead of an empty string.
            if (taxInfo != null) {
                if (!StringUtils.isEmpty(taxInfo.getTaxPre())) {
                    invoiceItemEntity.setTaxPre(taxInfo.getTaxPre());
                }
                if (!StringUtils.isEmpty(taxInfo.getTaxRate())) {
                    // Unlike the amounts above, a blank tax rate stays null instead of becoming 0.
                    invoiceItemEntity.setTaxRate(BigDecimal.valueOf(Double.parseDouble(taxInfo.getTaxRate())));
                }
                if (!StringUtils.isEmpty(taxInfo.getTaxItem())) {
                    invoiceItemEntity.setTaxItem(taxInfo.getTaxItem());
                }
                if (!StringUtils.isEmpty(taxInfo.getTaxPreCon())) {
                    invoiceItemEntity.setTaxPreCon(taxInfo.getTaxPreCon());
                }
                if (!StringUtils.isEmpty(taxInfo.getZeroTax())) {
                    invoiceItemEntity.setZeroTax(taxInfo.getZeroTax());
                }
                if (!StringUtils.isEmpty(taxInfo.getGoodsTaxNo())) {
                    invoiceItemEntity.setGoodsTaxNo(taxInfo.getGoodsTaxNo());
                }
                if (!StringUtils.isEmpty(taxInfo.getGoodsNoVer())) {
                    invoiceItemEntity.setGoodsNoVer(taxInfo.getGoodsNoVer());
                }
            }

            invoiceItemEntity.setDiscountFlag(detail.getDiscountType());
            if (preInvoiceItem != null) {
                invoiceItemEntity.setPrintContentFlag(preInvoiceItem.getPrintContentFlag());
                invoiceItemEntity.setDeduction(preInvoiceItem.getDeduction());
                invoiceItemEntity.setDiscountTax(preInvoiceItem.getDiscountTax());
                invoiceItemEntity.setExt1(preInvoiceItem.getExt1());
                invoiceItemEntity.setExt2(preInvoiceItem.getExt2());
                invoiceItemEntity.setExt3(preInvoiceItem.getExt3());
                invoiceItemEntity.setExt4(preInvoiceItem.getExt4());
                invoiceItemEntity.setExt5(preInvoiceItem.getExt5());
                invoiceItemEntity.setExt6(preInvoiceItem.getExt6());
                invoiceItemEntity.setExt7(preInvoiceItem.getExt7());
                invoiceItemEntity.setExt8(preInvoiceItem.getExt8());
                invoiceItemEntity.setExt9(preInvoiceItem.getExt9());
                invoiceItemEntity.setExt10(preInvoiceItem.getExt10());
                invoiceItemEntity.setExt11(preInvoiceItem.getExt11());
                invoiceItemEntity.setExt12(preInvoiceItem.getExt12());
                invoiceItemEntity.setExt13(preInvoiceItem.getExt13());
                invoiceItemEntity.setExt14(preInvoiceItem.getExt14());
                invoiceItemEntity.setExt15(preInvoiceItem.getExt15());
                invoiceItemEntity.setExt16(preInvoiceItem.getExt16());
                invoiceItemEntity.setExt17(preInvoiceItem.getExt17());
                invoiceItemEntity.setExt18(preInvoiceItem.getExt18());
                invoiceItemEntity.setExt19(preInvoiceItem.getExt19());
                invoiceItemEntity.setExt20(preInvoiceItem.getExt20());
            }
            // Every item gets its own generated id here, because the bulk insert writes entities
            // exactly as built.
            invoiceItemEntity.setId(idGenerator.nextId());
            invoiceItemEntity.setInvoiceCode(invoiceCode);
            invoiceItemEntity.setInvoiceId(invoiceId);
            invoiceItemEntity.setInvoiceNo(invoiceNo);
            invoiceItemEntity.setPreInvoiceId(Long.parseLong(preInvoiceId));
            // Sets the same value as the earlier setPreInvoiceItemId call, both parsed from the
            // detail pid.
            invoiceItemEntity.setPreInvoiceItemId(Long.parseLong(detail.getPid()));
            invoiceItemList.add(invoiceItemEntity);


        });

        return invoiceItemList;
    }

    /**
     * Builds, without saving, one seller invoice entity from a taxware invoice and its
     * pre-invoice. Data from the service response (names, tax numbers, codes, amounts, cipher
     * text) is merged with data only the pre-invoice holds (tenant, group and party ids, batch
     * numbers, remarks, ext fields). The pre-invoice must exist, because its fields are read
     * without a null check; a missing one throws NullPointerException.
     */
    private InvSellerInvoiceEntity getSellerInvoiceFromTaxwareInvoice(InvoiceInfo invoiceInfo) {
        InvSellerInvoiceEntity sellerInvoice = new InvSellerInvoiceEntity();

        //获取预制发票信息
        String pid = invoiceInfo.getPid();
        // The pid is parsed twice, once for the header lookup and once for the ext query; both
        // throw on a null or non-numeric pid.
        InvSellerPreInvoiceEntity preInvoice = invSellerPreInvoiceDao.selectByPrimaryKey(Long.parseLong(pid));
        InvSellerPreInvoiceExtExample example = new InvSellerPreInvoiceExtExample();
        example.createCriteria().andPreInvoiceIdEqualTo(Long.parseLong(pid));
        List<InvSellerPreInvoiceExtEntity> preInvoiceExts = invSellerPreInvoiceExtDao.selectByExample(example);

        //基本信息
        Long invoiceId = idGenerator.nextId();
        sellerInvoice.setId(invoiceId);
        // Copies the batch and out batch numbers from the pre-invoice; saveOutBatchsfrom later
        // groups its totals by this out batch number.
        sellerInvoice.setBatchNo(preInvoice.getBatchNo());
        sellerInvoice.setOutBatchNo(preInvoice.getOutBatchNo());
        sellerInvoice.setPreInvoiceId(Long.parseLong(pid));
        sellerInvoice.setSalesbillNo(invoiceInfo.getSettlementNo());

        //销售方信息
        SellerInfo seller = invoiceInfo.getSeller();
        if (seller != null) {
            // Party ids come from the pre-invoice but are only set when the response has a seller
            // block, so a response without one leaves them null as well.
            sellerInvoice.setSellerTenantId(preInvoice.getSellerTenantId());
            sellerInvoice.setSellerGroupId(preInvoice.getSellerGroupId());
            sellerInvoice.setSellerNo(preInvoice.getSellerNo());
            sellerInvoice.setSellerId(preInvoice.getSellerId());
            sellerInvoice.setSellerName(seller.getSellerName());
            sellerInvoice.setSellerTaxNo(seller.getSellerTaxNo());
            sellerInvoice.setSellerTel(seller.getSellerTel());
            sellerInvoice.setSellerAddress(seller.getSellerAddress());
            sellerInvoice.setSellerBankName(seller.getSellerBankName());
            sellerInvoice.setSellerBankAccount(seller.getSellerBankAccount());
        }

        //购买方信息
        PurchaserInfo purchaser = invoiceInfo.getPurchaser();
        if(purchaser != null){
            sellerInvoice.setPurchaserName(purchaser.getPurchaserName());
            sellerInvoice.setPurchaserTenantId(preInvoice.getPurchaserTenantId());
            sellerInvoice.setPurchaserGroupId(preInvoice.getPurchaserGroupId());
            sellerInvoice.setPurchaserId(preInvoice.getPurchaserId());
            sellerInvoice.setPurchaserNo(preInvoice.getPurchaserNo());
            sellerInvoice.setPurchaserTaxNo(purchaser.getPurchaserTaxNo());
            sellerInvoice.setPurchaserTel(purchaser.getPurchaserTel());
            sellerInvoice.setPurchaserAddress(purchaser.getPurchaserAddress());
            sellerInvoice.setPurchaserBankName(purchaser.getPurchaserBankName());
            sellerInvoice.setPurchaserBankAccount(purchaser.getPurchaserBankAccount());
        }

        sellerInvoice.setInvoiceType(invoiceInfo.getInvoiceType());
        sellerInvoice.setInvoiceCode(invoiceInfo.getInvoiceCode());
        sellerInvoice.setInvoiceNo(invoiceInfo.getInvoiceNo());
        sellerInvoice.setMachineCode(invoiceInfo.getMachineCode());
        //设置开票日期(纸票)
        try {
            // The service sends dates as 17 digits down to milliseconds, for example
            // "20240101120000123". SimpleDateFormat is not thread-safe, so a new one is made on
            // each call.
            DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            // A null or badly formed date throws, and the catch below replaces it with the current
            // time, so the paper draw date is never left null.
            sellerInvoice.setPaperDrawDate(format.parse(invoiceInfo.getInvoiceDate()));
        }catch (Exception e){
            //失败当做当天处理
            sellerInvoice.setPaperDrawDate(new Date());
        }

        //校验码
        sellerInvoice.setCheckCode(invoiceInfo.getCheckCode());
        //开票人信息
        OperatorInfo operator = invoiceInfo.getOperator();
        if(operator != null){
            sellerInvoice.setCashierName(operator.getCashierName());
            sellerInvoice.setCheckerName(operator.getCheckerName());
            sellerInvoice.setInvoicerName(operator.getInvoicerName());
        }
        sellerInvoice.setRemark(preInvoice.getRemark());
        sellerInvoice.setElectronicSignature(preInvoice.getElectronicSignature());
        // New invoices are stamped with origin "0", with drawout status 0 and status 1 set below.
        // The codes come from fixed literals, not from the response.
        sellerInvoice.setInvoiceOrigin("0");
        sellerInvoice.setSystemOrig(preInvoice.getSystemOrig());
        sellerInvoice.setBillType(preInvoice.getSalesbillType());
        sellerInvoice.setBusinessBillType(preInvoice.getBusinessBillType());

        //金额信息
        InvoiceAmountInfo amountInfo = invoiceInfo.getAmountInfo();
        if (amountInfo != null) {
            // Empty amount strings become 0 and are parsed through double, with the same precision
            // rules as the item amounts. When the whole amount block is missing, all three totals
            // stay null.
            sellerInvoice.setAmountWithTax(
                BigDecimal.valueOf(Double.valueOf(
                        (StringUtils.isEmpty(amountInfo.getAmountWithTax()) ?"0":amountInfo.getAmountWithTax())).doubleValue()));
            sellerInvoice.setAmountWithoutTax(
                BigDecimal.valueOf(Double.valueOf(
                        (StringUtils.isEmpty(amountInfo.getAmountWithoutTax()) ?"0":amountInfo.getAmountWithoutTax())).doubleValue()));
            sellerInvoice.setTaxAmount(
                BigDecimal.valueOf(Double.valueOf(
                        (StringUtils.isEmpty(amountInfo.getTaxAmount()) ?"0":amountInfo.getTaxAmount())).doubleValue()));
        }
        sellerInvoice.setCipherText(invoiceInfo.getCipherText());
        sellerInvoice.setCipherTextTwoCode(invoiceInfo.getCipherTextTwoCode());

        //金额为负数则该发票为红字发票
        if (amountInfo != null && sellerInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) > 0
                ) {
            sellerInvoice.setInvoiceColor(InvoiceColor.BLUE.value());
        } else {
            sellerInvoice.setInvoiceColor(InvoiceColor.RED.value());
        }
        //红字发票信息
        RedInfo redInfo = invoiceInfo.getRedInfo();
        if (redInfo != null) {
            // A red-flush invoice needs both the original invoice code and number in the red info.
            // It then overrides the color with RED_FLUSH and takes its origin code and number from
            // the pre-invoice, not from the red info. In every other case the red flag is NORMAL.
            if(!StringUtils.isEmpty(redInfo.getOriginalInvoiceCode()) && !StringUtils.isEmpty(redInfo.getOriginalInvoiceNo())){
                sellerInvoice.setRedTime(new Date());
                sellerInvoice.setRedNotificationNo(redInfo.getRedNotificationNo());
                sellerInvoice.setOriginInvoiceNo(preInvoice.getOriginInvoiceNo());
                sellerInvoice.setOriginInvoiceCode(preInvoice.getOriginInvoiceCode());
                sellerInvoice.setInvoiceColor(InvoiceColor.RED_FLUSH.value());
                sellerInvoice.setRedFlag(InvoiceRedFlag.RED_FLUSH.value());
            } else{
                sellerInvoice.setRedFlag(InvoiceRedFlag.NORMAL.value());
            }
        }else {
            sellerInvoice.setRedFlag(InvoiceRedFlag.NORMAL.value());
        }
        // The status info from the response is read but not used. Status is always stored as 1,
        // whatever the service reports.
        sellerInvoice.setDrawoutStatus(Byte.valueOf("0"));
        invoiceInfo.getStatusInfo();
        sellerInvoice.setStatus(Byte.valueOf("1"));

        // The first pre-invoice ext row decides both flags. Without one, the flags are parsed from
        // the response's control block with Byte.valueOf, which throws on null or non-numeric
        // text.
        if (!CollectionUtils.isEmpty(preInvoiceExts)) {
            sellerInvoice.setSaleListFileFlag((byte)preInvoiceExts.get(0).getSaleListFileFlag().byteValue());
            sellerInvoice.setPrintContentFlag((byte)preInvoiceExts.get(0).getDisplayPriceQuality().byteValue());
        } else {
            InvoiceControlInfo control = invoiceInfo.getControl();
            if (control != null) {
                sellerInvoice.setSaleListFileFlag(Byte.valueOf(control.getSaleListFileFlag()));
                sellerInvoice.setPrintContentFlag(Byte.valueOf(control.getDisplayPriceQuality()));
            }
        }
        //接收人邮箱
        sellerInvoice.setReceiveUserEmail(preInvoice.getReceiveUserEmail());
        //处理备注
        sellerInvoice.setHandleRemark(invoiceInfo.getRemark());
        //创建时间
        sellerInvoice.setCreateTime(new Date());
        //废弃标志
        sellerInvoice.setAbandonFlag("0");
        //特殊税种发票标志
        sellerInvoice.setSpecialInvoiceFlag("0");
        //其他信息
        sellerInvoice.setExt1(preInvoice.getExt1());
        sellerInvoice.setExt2(preInvoice.getExt2());
        sellerInvoice.setExt3(preInvoice.getExt3());
        sellerInvoice.setExt4(preInvoice.getExt4());
        sellerInvoice.setExt5(preInvoice.getExt5());
        sellerInvoice.setExt6(preInvoice.getExt6());
        sellerInvoice.setExt7(preInvoice.getExt7());
        sellerInvoice.setExt8(preInvoice.getExt8());
        sellerInvoice.setExt9(preInvoice.getExt9());
        sellerInvoice.setExt10(preInvoice.getExt10());
        sellerInvoice.setExt11(preInvoice.getExt11());
        sellerInvoice.setExt12(preInvoice.getExt12());
        sellerInvoice.setExt13(preInvoice.getExt13());
        sellerInvoice.setExt14(preInvoice.getExt14());
        sellerInvoice.setExt15(preInvoice.getExt15());
        sellerInvoice.setExt16(preInvoice.getExt16());
        sellerInvoice.setExt17(preInvoice.getExt17());
        sellerInvoice.setExt18(preInvoice.getExt18());
        sellerInvoice.setExt19(preInvoice.getExt19());
        sellerInvoice.setExt20(preInvoice.getExt20());
        sellerInvoice.setExt21(preInvoice.getExt21());
        sellerInvoice.setExt22(preInvoice.getExt22());
        sellerInvoice.setExt23(preInvoice.getExt23());
        sellerInvoice.setExt24(preInvoice.getExt24());
        sellerInvoice.setExt25(preInvoice.getExt25());
        //数据归属的机构id
        sellerInvoice.setSysOrgId(preInvoice.getSysOrgId());
        //客户单位编号
        sellerInvoice.setCustomerNo(preInvoice.getCustomerNo());
        return sellerInvoice;
    }

    /**
     * Sets one status on each listed invoice with a separate primary-key update. Returns how many
     * rows changed: ids with no row add 0, and a duplicated id counts twice.
     */
    public int updateInvoiceStatusByInvoiceIds(List<Long> invoiceIds, Byte status) {
        int count = 0;
        for(Long id: invoiceIds){
            InvSellerInvoiceEntity invSellerInvoice = new InvSellerInvoiceEntity();
            invSellerInvoice.setStatus(status);
            invSellerInvoice.setId(id);
            count += invSellerInvoiceDao.updateByPrimaryKeySelective(invSellerInvoice);
        }
        return count;
    }

    /**
     * Voids the listed invoices: it sets status and abandon flag, stamps depose and update times,
     * and resets handle status to NORMAL. The return value counts changed rows the same way as
     * updateInvoiceStatusByInvoiceIds.
     */
    public int updateStatusAndAbandonFlagByInvoiceIds(List<Long> invoiceIds, Byte status, String abandonFlag) {
        int count = 0;
        for(Long id: invoiceIds){
            InvSellerInvoiceEntity invSellerInvoice = new InvSellerInvoiceEntity();
            invSellerInvoice.setId(id);
            invSellerInvoice.setStatus(status);
            invSellerInvoice.setAbandonFlag(abandonFlag);
            invSellerInvoice.setDeposeTime(new Date());
            invSellerInvoice.setUpdateTime(new Date());
            invSellerInvoice.setHandleStatus(InvoiceHandleStatus.NORMAL.value());
            count += invSellerInvoiceDao.updateByPrimaryKeySelective(invSellerInvoice);
        }
        return count;
    }

    /**
     * Marks the listed invoices with the given red flag. It also resets handle status and status
     * to NORMAL and stamps the red and update times. Returns the number of rows changed.
     */
    public int updateInvoiceRedFlagByInvoiceIds(List<Long> invoiceIds, String redFlag) {
        int count = 0;
        for(Long id: invoiceIds){
            InvSellerInvoiceEntity invSellerInvoice = new InvSellerInvoiceEntity();
            invSellerInvoice.setRedFlag(redFlag);
            invSellerInvoice.setHandleStatus(InvoiceHandleStatus.NORMAL.value());
            invSellerInvoice.setStatus(InvoiceStatus.NORMAL.value().byteValue());
            invSellerInvoice.setId(id);
            invSellerInvoice.setRedTime(new Date());
            invSellerInvoice.setUpdateTime(new Date());
            count += invSellerInvoiceDao.updateByPrimaryKeySelective(invSellerInvoice);
        }
        return count;
    }

    /**
     * Sets the red flag and red time on every invoice that matches all three keys at once. Unlike
     * updateInvoiceRedFlagByInvoiceIds, it leaves status and handle status unchanged. A result of
     * 0 means no invoice in that batch has that code and number.
     */
    public int updateInvoiceRedFlagByInvoiceCodeNoAndBatchNo(
            String invoiceNo, String invoiceCode, Long batchNo, String redFlag) {
        int count = 0;

        InvSellerInvoiceEntity invSellerInvoice = new InvSellerInvoiceEntity();
        // A null id keeps the primary key out of the selective update, so only the red flag and
        // the two times are written to each matching row.
        invSellerInvoice.setId(null);
        invSellerInvoice.setRedFlag(redFlag);
        invSellerInvoice.setRedTime(new Date());
        invSellerInvoice.setUpdateTime(new Date());

        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        example.createCriteria()
                .andInvoiceNoEqualTo(invoiceNo)
                .andInvoiceCodeEqualTo(invoiceCode)
                .andBatchNoEqualTo(batchNo);
        count =  invSellerInvoiceDao.updateByExampleSelective(invSellerInvoice, example);

        return count;
    }

    /**
     * Copies the given invoice rows into the search index. Entities are turned into documents by
     * serializing to JSON and parsing back, so only properties whose JSON names match are carried
     * over. Any exception is logged and swallowed, so callers never learn the index write failed,
     * and database changes already made stand.
     */
    public void saveInvoiceForEs(List<InvSellerInvoiceEntity> invSellerInvoiceExtList){

        if(CollectionUtils.isEmpty(invSellerInvoiceExtList)){
            return;
        }
        try {
            List<InvSellerInvoiceDocument> invoiceDocuments =
                    JSON.parseArray(JSON.toJSONString(invSellerInvoiceExtList), InvSellerInvoiceDocument.class);
            invoiceESRepository.saveAll(invoiceDocuments);
        }catch (Exception e){
            // The exception is passed as the last argument, so it is logged with its stack trace
            // instead of filling the placeholder.
            logger.error("save invoice to es fail!  ExceptionMsg:{}",e);
        }
    }

    /**
     * Re-reads each id from the database one query at a time, then indexes the current rows. This
     * is for callers that hold only ids after an update; index failures are logged and not thrown.
     */
    public void updateInvoiceForEs(List<Long> invoiceIdList){
        if(CollectionUtils.isEmpty(invoiceIdList)){
            return;
        }
        List<InvSellerInvoiceEntity> invoiceEntitieList = Lists.newArrayList();
        invoiceIdList.stream().forEach(id -> {
            InvSellerInvoiceEntity preInvoiceEntity = invSellerInvoiceDao.selectByPrimaryKey(id);
            invoiceEntitieList.add(preInvoiceEntity);
        });
        try {
            List<InvSellerInvoiceDocument> invSellerInvoiceDocumentList =
                    JSON.parseArray(
                            JSON.toJSONString(invoiceEntitieList),
                            InvSellerInvoiceDocument.class);
            invoiceESRepository.saveAll(invSellerInvoiceDocumentList);

        }catch (Exception e){
            logger.error("update invoice to es fail! ExceptionMsg:{}",e);
        }
    }

    /**
     * Indexes entities the caller already holds without re-reading them. These must be full rows,
     * because the documents hold only what the entities carry.
     */
    public void updateInvoiceForEsByinvoice(List<InvSellerInvoiceEntity> invoiceEntitieList){
        if(CollectionUtils.isEmpty(invoiceEntitieList)){
            return;
        }
        try {
            List<InvSellerInvoiceDocument> invSellerInvoiceDocumentList =
                    JSON.parseArray(
                            JSON.toJSONString(invoiceEntitieList),
                            InvSellerInvoiceDocument.class);
            invoiceESRepository.saveAll(invSellerInvoiceDocumentList);
        }catch (Exception e){
            logger.error("update invoice to es fail! ExceptionMsg:{}",e);
        }
    }

    /**
     * Returns every invoice created from any of the given pre-invoices; one pre-invoice can have
     * several invoices, for example a blue one and its red flush.
     */
    public List<InvSellerInvoiceEntity> queryInvoiceByPreInvoiceId(List<Long> preInvoiceId){
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        example.createCriteria()
                .andPreInvoiceIdIn(preInvoiceId);
        return invSellerInvoiceDao.selectByExample(example);
    }

    /**
     * Looks up one invoice by code and number, returning null when none matches.
     */
    public InvSellerInvoiceEntity queryInvoiceByInvoiceCodeNo(String invoiceCode, String invoiceNo){
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        example.createCriteria()
                .andInvoiceCodeEqualTo(invoiceCode)
                .andInvoiceNoEqualTo(invoiceNo);
        return invSellerInvoiceDao.selectOneByExample(example);
    }

    /**
     * Moves one invoice to a brand-new out batch by giving it a freshly generated out batch
     * number. No out-batch totals row is created or adjusted here.
     */
    public void updateInvoiceOutBatchNo(Long invoiceId) {
        long outBatchNo = idGenerator.nextId();
        InvSellerInvoiceEntity updateInfo = new InvSellerInvoiceEntity();
        updateInfo.setId(invoiceId);
        updateInfo.setOutBatchNo(outBatchNo);
        invSellerInvoiceDao.updateByPrimaryKeySelective(updateInfo);
    }

    /**
     * Sends a change notice for the ids to the notify service. Failures are only logged, so a
     * notification error never reaches the caller.
     */
    private void invoiceSyncToOtherSystem(List<Long> invoiceIdList, InvSellerInvoiceNotifyEventType invSellerInvoiceNotifyEventType){
        try{
            sellerInvoiceNotifyService.batchNotifyInvoiceModify(invoiceIdList, invSellerInvoiceNotifyEventType);
        }catch (Exception e){
            logger.error("invoiceSyncToOtherSystem error invoiceIdList:{}, ExceptionMsg:{}",
                    JSON.toJSON(invoiceIdList), e);
        }
    }

    /**
     * Returns every invoice in any of the given batches, whatever its status.
     */
    public List<InvSellerInvoiceEntity> queryInvoiceBy(List<Long> batchNos) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        example.createCriteria().andBatchNoIn(batchNos);
        return invSellerInvoiceDao.selectByExample(example);
    }

    public List<InvSellerInvoiceEntity> queryInvoiceByIds(List<Long> invoiceIds) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        example.createCriteria().andIdIn(invoiceIds);
        return invSellerInvoiceDao.selectByExample(example);
    }

    /**
     * Returns the ids of every invoice in one batch, or an empty list, never null, when there are
     * none.
     */
    public List<Long> queryInvoiceIdsByBatchNo(Long batchNo) {
        List<Long> invoiceIdList = Lists.newArrayList();
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        example.createCriteria().andBatchNoEqualTo(batchNo);
        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList =
                invSellerInvoiceDao.selectByExample(example);
        if(!CollectionUtils.isEmpty(invSellerInvoiceEntityList)){
            invoiceIdList = invSellerInvoiceEntityList.stream()
                    .map(item-> item.getId()).collect(Collectors.toList());

        }
        return invoiceIdList;
    }

    /**
     * Pages through the NORMAL-status invoices of one batch and pairs the page with the total
     * match count. The count is taken before limit and offset are set, so it covers all pages. A
     * null page number defaults to 1, and a null page size to 10. For example, page 3 with size 10
     * gives offset (3-1)*10 = 20. Page numbers are taken to start at 1, since page 0 would give a
     * negative offset.
     */
    public Pair<Long, List<InvSellerInvoiceEntity>> queryMakeOutInvoiceByBatchNo(
            Long batchNo, Integer pageNo, Integer pageSize) {

        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        example.createCriteria().andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(InvoiceStatus.NORMAL.value().byteValue());
        long count = invSellerInvoiceDao.countByExample(example);
        pageNo = pageNo == null ? 1 : pageNo;
        pageSize = pageSize == null ? 10 : pageSize;
        example.setLimit(pageSize);
        example.setOffset((pageNo - 1) * pageSize);
        List<InvSellerInvoiceEntity> invSellerInvoiceEntity =
                invSellerInvoiceDao.selectByExample(example);
        return Pair.of(count, invSellerInvoiceEntity);
    }

    /**
     * Returns the stored items of one invoice; it is empty for an invoice saved without details.
     */
    public List<InvSellerInvoiceItemEntity> queryItemByInvoiceId(Long invoiceId) {
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        example.createCriteria().andInvoiceIdEqualTo(invoiceId);
        return invSellerInvoiceItemDao.selectByExample(example);
    }

    /**
     * Returns the amount and tax totals of one batch, counting only invoices whose status is
     * NORMAL, so voided invoices do not add to them.
     */
    public AmountTaxInfo queryAmountInfoByBatchNo(Long batchNo) {
        return invSellerInvoiceDaoExt.queryAmountInfoByBatchNoAndStatus(batchNo, InvoiceStatus.NORMAL.value());
    }
}
