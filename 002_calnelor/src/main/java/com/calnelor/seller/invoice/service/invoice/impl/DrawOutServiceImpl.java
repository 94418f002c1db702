/*
 * Keeps locally stored seller invoices in step with invoices drawn from an outside source, and
 * stores draw-out interface records. The two small methods pass interface entities straight to
 * their DAOs. processDrawOutInvoice is the main path, run in one transaction. It either inserts a
 * drawn invoice that is not yet stored, with its items and any vehicle data, or it updates the
 * stored one with a sparse entity. When the drawn invoice names an origin invoice number and code,
 * it also updates the red-flush flag on that origin invoice. The result is a Tuple3 of whether
 * anything was processed, the drawn invoice and the origin invoice.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.converters.VehicleMapper;
import com.calnelor.seller.invoice.models.entity.InvoiceMain;
import com.calnelor.seller.invoice.repository.dao.InvInvoiceDrawOutInterfaceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVehicleInfoDao;
import com.calnelor.seller.invoice.repository.daoext.InvInvoiceDrawOutInterfaceExtDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvInvoiceDrawOutInterfaceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.service.invoice.DrawOutService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.StringUtils;

import io.vavr.Tuple3;

import java.util.List;
import java.util.Objects;

import net.drarano.mybatis.batch.BatchParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DrawOutServiceImpl implements DrawOutService {
    private static final Logger log = LoggerFactory.getLogger(DrawOutServiceImpl.class);
    @Autowired
    private InvInvoiceDrawOutInterfaceExtDao invoiceDrawOutInterfaceExtDao;

    @Autowired
    private InvInvoiceDrawOutInterfaceDao invInvoiceDrawOutInterfaceDao;

    @Autowired
    private InvSellerInvoiceDao sellerInvoiceDao;
    @Autowired
    private InvSellerInvoiceItemDaoExt invoiceItemDaoExt;

    @Autowired
    private InvSellerInvoiceVehicleInfoDao invoiceVehicleInfoDao;

    @Autowired
    private VehicleMapper vehicleMapper;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;
    /**
     * Wraps the list in a BatchParameter, so that one batch insert on the extension DAO writes all
     * rows. The returned int is whatever count that DAO reports.
     */
    @Override
    public int bathcInsertDrawoutInvoice(List<InvInvoiceDrawOutInterfaceEntity> drawOutInterfaceEntityList) {

        return invoiceDrawOutInterfaceExtDao.batchInsertInterfaceEntity((BatchParameter.wrap(drawOutInterfaceEntityList)));
    }

    /**
     * The selective primary-key update follows the MyBatis Generator convention. Only the non-null
     * fields of the entity are written, and the row is picked by its primary key.
     */
    @Override
    public int updateDrawoutInvoice(InvInvoiceDrawOutInterfaceEntity invInvoiceDrawOutInterfaceEntity) {
        return invInvoiceDrawOutInterfaceDao.updateByPrimaryKeySelective(invInvoiceDrawOutInterfaceEntity);
    }

    /**
     * Lookups match invoice number and code within the seller group and skip rows whose status is
     * DELETE. A deleted copy is therefore treated as not stored, and a new row is inserted for it.
     * Spring's default rollback covers runtime exceptions, so a failing insert or update undoes
     * the earlier writes of the same call.
     */
    @Override
    @Transactional
    public Tuple3<Boolean, InvSellerInvoiceEntity, InvSellerInvoiceEntity> processDrawOutInvoice(InvoiceMain invoiceMain) {


        //处理正票
        InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryOneByCondition(q -> q.andInvoiceNoEqualTo(invoiceMain.getInvoiceNo()).andInvoiceCodeEqualTo(invoiceMain.getInvoiceCode()).andStatusNotEqualTo(InvoiceStatus.DELETE.value()), invoiceMain.getSellerGroupId());
        // If a stored copy already has the drawn status, the call returns (false, null, null) at
        // once. The origin invoice is then not touched either. Objects.equals keeps the check
        // working when either status is null.
        if (invoiceEntity != null && Objects.equals(invoiceMain.getStatus(), invoiceEntity.getStatus())) {
            return new Tuple3(false, null, null);
        }
        if (invoiceEntity == null) {
            // New invoice path. The items, the invoice row and, for vehicle invoices, the vehicle
            // row are all written in the same transaction.
            List<InvSellerInvoiceItemEntity> invoiceItemList = invoiceMain.getInvoiceItemList();
            invoiceItemDaoExt.batchInsertInvoiceItems(BatchParameter.wrap(invoiceItemList));
            int count = sellerInvoiceDao.insertSelective(invoiceMain);
            // The type match ignores case, so "VEHICLE" and "vehicle" both lead to a vehicle-info
            // row.
            if (InvoiceType.VEHICLE.value().equalsIgnoreCase(invoiceMain.getInvoiceType())) {
                InvSellerInvoiceVehicleInfoEntity vehicle = vehicleMapper.toEntity(invoiceMain.getVehicle());
                // The vehicle row copies its link fields from invoiceMain: id, code, number,
                // seller group and paper draw date.
                vehicle.setInvoiceId(invoiceMain.getId());
                vehicle.setPrintedCode(invoiceMain.getInvoiceCode());
                vehicle.setPrintedNo(invoiceMain.getInvoiceNo());
                vehicle.setExt1("");
                vehicle.setExt2("");
                vehicle.setSellerGroupId(invoiceMain.getSellerGroupId());
                vehicle.setPaperDrawDate(invoiceMain.getPaperDrawDate());
                invoiceVehicleInfoDao.insert(vehicle);
            }
            // InvoiceMain is assignable to InvSellerInvoiceEntity, so the drawn object itself
            // becomes the entity returned in the tuple.
            invoiceEntity = invoiceMain;
            log.info("抽取发票invoiceNo:{}，插入结果：count{}", invoiceMain.getInvoiceNo(), count);
        } else {
            //修改正票
            InvSellerInvoiceEntity invoice = new InvSellerInvoiceEntity();
            invoice.setId(invoiceEntity.getId());
            // The dates are compared through DateUtil.toDateStr8. Two values with the same string
            // form count as equal, and the date is then left alone.
            if (!StringUtils.equals(DateUtil.toDateStr8(invoiceEntity.getPaperDrawDate()), DateUtil.toDateStr8(invoiceMain.getPaperDrawDate()))) {
                invoice.setPaperDrawDate(invoiceMain.getPaperDrawDate());
            }
            // Only a change to ABANDON copies the depose time, the depose user and the status. For
            // example, stored NORMAL and drawn ABANDON sets all three with the void-sync remark.
            // Any other status change writes only the remark, and the date if it changed.
            if (invoiceEntity.getStatus() != invoiceMain.getStatus()
                    && invoiceMain.getStatus() == InvoiceStatus.ABANDON.value()) {
                invoice.setDeposeTime(invoiceMain.getDeposeTime());
                invoice.setDeposeUserName(invoiceMain.getDeposeUserName());
                invoice.setStatus(invoiceMain.getStatus());
                invoice.setHandleRemark("抽取状态同步作废");
            } else {
                invoice.setHandleRemark("抽取发票更新信息");
            }
            int count = sellerInvoiceDataService.updateById(invoice, invoiceEntity.getId(), invoiceEntity.getSellerGroupId());
            // Copies a newly written status onto the entity that is returned, so the caller sees
            // the status after this update.
            if (invoice.getStatus() != null) {
                invoiceEntity.setStatus(invoice.getStatus());
            }

            log.info("抽取发票invoiceNo:{}，修改结果：count{}", invoiceMain.getInvoiceNo(), count);
        }

        InvSellerInvoiceEntity blueInvoice = null;
        // The origin invoice is handled only when both the origin number and the origin code are
        // non-empty.
        if (!StringUtils.isEmpty(invoiceMain.getOriginInvoiceNo()) && !StringUtils.isEmpty(invoiceMain.getOriginInvoiceCode())) {
            InvSellerInvoiceEntity oldInvoice = sellerInvoiceDataService.queryOneByCondition(q -> q.andInvoiceNoEqualTo(invoiceMain.getOriginInvoiceNo()).andInvoiceCodeEqualTo(invoiceMain.getOriginInvoiceCode()).andStatusNotEqualTo(InvoiceStatus.DELETE.value()), invoiceMain.getSellerGroupId());
            if (oldInvoice == null) {
                // If the origin invoice is not stored locally, the drawn invoice still counts as
                // processed, and the third tuple element is null.
                return new Tuple3(true, invoiceEntity, null);
            }
            int count = 0;
            //处理蓝票，不需要明细信息
            blueInvoice = new InvSellerInvoiceEntity();
            blueInvoice.setId(oldInvoice.getId());
            // Statuses are compared by their toString form. A drawn NORMAL invoice marks the
            // origin invoice as fully red-flushed and copies the red time. A drawn ABANDON invoice
            // resets the origin's red flag to NORMAL. With any other status no update runs, and
            // the logged count stays 0.
            if (StringUtils.equals(invoiceMain.getStatus().toString(), InvoiceStatus.NORMAL.value().toString())) {
                //红冲保存
                blueInvoice.setRedFlag(InvoiceHCFlag.ALREADY_ALL_HC.value());
                blueInvoice.setRedTime(invoiceMain.getRedTime());
                blueInvoice.setHandleRemark("抽取正常状态同步红冲");
                count = sellerInvoiceDataService.updateById(blueInvoice, oldInvoice.getId(), oldInvoice.getSellerGroupId());
            } else if (StringUtils.equals(invoiceMain.getStatus().toString(), InvoiceStatus.ABANDON.value().toString())) {
                blueInvoice.setRedFlag(InvoiceHCFlag.NORMAL.value());
                blueInvoice.setHandleRemark("抽取作废状态同步红冲");
                count = sellerInvoiceDataService.updateById(blueInvoice, oldInvoice.getId(), oldInvoice.getSellerGroupId());
            }
            log.info("抽取发票更新蓝票，invoiceNo:{}，修改结果：count{}", invoiceMain.getInvoiceNo(), count);
            // Returns the origin invoice as it was read by the query. It does not carry the
            // red-flag fields that were just written.
            return new Tuple3(true, invoiceEntity, oldInvoice);
        }
        return new Tuple3(true, invoiceEntity, null);

    }
}
