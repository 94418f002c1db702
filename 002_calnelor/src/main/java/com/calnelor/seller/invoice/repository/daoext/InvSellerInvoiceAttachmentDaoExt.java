package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 发票附表 (InvSellerInvoiceAttachment)表数据库操作
 */
@Mapper
public interface InvSellerInvoiceAttachmentDaoExt {
    /**
     * 批量新增数据
     *
     * @param entities List<InvSellerInvoiceAttachment> 实例对象列表
     * @return 影响行数
     */
    int batchInsert(List<InvSellerInvoiceAttachmentEntity> entities);
}
