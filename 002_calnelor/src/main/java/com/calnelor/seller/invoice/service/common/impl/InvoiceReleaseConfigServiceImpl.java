/*
 * Decides which release option codes apply when an invoice is red-flushed (HC) or abandoned,
 * reading them from the system configuration for that invoice through a local cache manager.
 * getInvoiceReleaseConfig dispatches on the operation type. Each helper checks the invoice type,
 * loads the config bean built from the invoice by systemConfigMapper, and picks that type's list.
 * An unhandled operation, an unsupported or unknown invoice type, or a missing config bean yields
 * a new empty list; otherwise the list is returned exactly as the config bean holds it.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.converters.SystemConfigMapper;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.common.InvoiceReleaseConfigService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class InvoiceReleaseConfigServiceImpl implements InvoiceReleaseConfigService {
    private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    private SystemConfigMapper systemConfigMapper;

    public InvoiceReleaseConfigServiceImpl(LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
                                           SystemConfigMapper systemConfigMapper) {
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.systemConfigMapper = systemConfigMapper;
    }

    /**
     * A null operationType makes the switch throw NullPointerException.
     */
    @Override
    public List<Integer> getInvoiceReleaseConfig(InvSellerInvoiceEntity invoice, OperationType operationType) {
        List<Integer> configItems;
        switch (operationType) {
            case HC_INVOICE:
                configItems = getInvoiceHCReleaseConfig(invoice);
                break;
            case ABANDON_INVOICE:
                configItems = getInvoiceAbandonReleaseConfig(invoice);
                break;
            default:
                // Operations other than HC and abandon have no release options.
                configItems = new ArrayList<>();
                break;
        }

        return configItems;
    }

    /**
     * 获取发票配置信息（带缓存）
     */
    private SysConfigExtBean getSysConfigExtBean(InvSellerInvoiceEntity invoice) {
        // The config request is mapped from the invoice's fields, so invoices that map to the same
        // request share one cached configuration.
        return localConfigMetadataCacheManager.querySysInfoConfig(systemConfigMapper.invoiceToConfigRequest(invoice), ConfigTypeEnum.SYS_CONFIG_TYPE);
    }

    /**
     * 获取红冲释放选项
     */
    private List<Integer> getInvoiceHCReleaseConfig(InvSellerInvoiceEntity invoice) {
        List<Integer> configItems = new ArrayList<>();

        // An invoice type code that fromValue cannot resolve gives null and is treated as
        // unsupported.
        InvoiceType invoiceType = InvoiceType.fromValue(invoice.getInvoiceType());
        // Red-flush release applies to five types: normal, special, electronic, special electronic
        // and vehicle.
        if (Objects.nonNull(invoiceType)
                && (invoiceType == InvoiceType.NORMAL
                || invoiceType == InvoiceType.SPECIAL
                || invoiceType == InvoiceType.ELECTRONIC
                || invoiceType == InvoiceType.SPECIAL_ELECTRONIC
                || invoiceType == InvoiceType.VEHICLE)) {

            SysConfigExtBean sysConfigExtBean = getSysConfigExtBean(invoice);
            if (Objects.nonNull(sysConfigExtBean)) {
                switch (invoiceType) {
                    case NORMAL:
                        // The getter's list is returned as is and may itself be null.
                        configItems = sysConfigExtBean.getComPaperInvoiceRedFlushReleaseFlag();
                        break;
                    case SPECIAL:
                        configItems = sysConfigExtBean.getSpePaperInoviceRedFlushReleaseFalg();
                        break;
                    case ELECTRONIC:
                    // Electronic and special electronic invoices share one release list.
                    case SPECIAL_ELECTRONIC:
                        configItems = sysConfigExtBean.getElecInvoiceRedFlushReleaseFalg();
                        break;
                    case VEHICLE:
                        configItems = sysConfigExtBean.getVehicleInvoiceRedFlushReleaseFlag();
                        break;
                    default:
                        break;

                }
            }
        }

        return configItems;
    }

    /**
     * 获取作废释放选项
     */
    private List<Integer> getInvoiceAbandonReleaseConfig(InvSellerInvoiceEntity invoice) {
        List<Integer> configItems = new ArrayList<>();

        InvoiceType invoiceType = InvoiceType.fromValue(invoice.getInvoiceType());
        // Abandon release applies only to normal and special invoices.
        if (Objects.nonNull(invoiceType)
                && (invoiceType == InvoiceType.NORMAL
                || invoiceType == InvoiceType.SPECIAL)) {

            SysConfigExtBean sysConfigExtBean = getSysConfigExtBean(invoice);
            if (Objects.nonNull(sysConfigExtBean)) {
                switch (invoiceType) {
                    case NORMAL:
                        configItems = sysConfigExtBean.getComPaperInoviceDrawftReleaseFlag();
                        break;
                    case SPECIAL:
                        configItems = sysConfigExtBean.getSpePaperInoviceDrawftReleaseFlag();
                        break;
                    default:
                        break;

                }
            }
        }

        return configItems;
    }
}
