/*
 * Selects an online invoicing terminal for a seller in two ways. queryOnlineTerminal fetches
 * terminals through the local config metadata cache and narrows them by terminal code or name and
 * by unit. It skips account servers, returns the first blockchain or direct-online terminal, and
 * otherwise falls back to the last one left. getOnlineTerminalCode and its uncached variant build
 * the same remote query with inventory included and share one private selector. That selector
 * prefers a matching direct-online terminal of type 4 for electronic invoices, else the
 * direct-online terminal with the most stock. Only the public getOnlineTerminalCode is cached; the
 * other variant also lets the caller set limitByUser.
 */
package com.calnelor.seller.invoice.service.terminal.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.model.Inventory;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.ConfigTerminalApiClient;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.service.terminal.TerminalService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class TerminalServiceImpl implements TerminalService {

    private static final Logger log = LoggerFactory.getLogger(TerminalServiceImpl.class);
    private static final String CACHE_NAME = "TERMINAL_CACHE";
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    private final ConfigTerminalApiClient configTerminalApiClient;

    public TerminalServiceImpl(LocalConfigMetadataCacheManager localConfigMetadataCacheManager, ConfigTerminalApiClient configTerminalApiClient) {
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.configTerminalApiClient = configTerminalApiClient;
    }

    @Override
    public MsTerminalQueryResponseInfo queryOnlineTerminal(String taxNo, String terminalCode, String terminalName, String terminalUn) {

        MsQueryTerminalRequest request = new MsQueryTerminalRequest();
        request.setTaxNo(taxNo);

        // The code takes priority over the name: a name is sent only when the code is blank. With
        // both blank, the query filters by tax number alone.
        if (StringUtils.isNotBlank(terminalCode)) {
            request.setTerminalNo(terminalCode);
        } else if (StringUtils.isNotBlank(terminalName)) {
            request.setTerminalName(terminalName);
        }

        if (StringUtils.isNotBlank(terminalUn)) {
            request.setTerminalUns(Lists.newArrayList(terminalUn));
        }

        request.setQueryOnline(true);

        List<MsTerminalQueryResponseInfo> terminalList = localConfigMetadataCacheManager.getTerminalInfoList(request);

        log.info("自动开具税号:[{}],终端:[{}],终端名称{},查询结果:{}", taxNo, terminalCode, terminalName, terminalList);

        // A null or empty list yields null.
        if (CollectionUtils.isEmpty(terminalList)) {
            return null;
        }

        // The cached result is filtered again with the same code-or-name priority and unit rule,
        // so only exact matches reach the selection loop.
        List<MsTerminalQueryResponseInfo> filteredTerminalList =
                terminalList.stream().filter(r -> {
                    boolean terminalCodeNameEqualCheck = true;
                    if (StringUtils.isNotBlank(terminalCode)) {
                        terminalCodeNameEqualCheck = terminalCode.equals(r.getTerminalNo());
                    } else if (StringUtils.isNotBlank(terminalName)) {
                        terminalCodeNameEqualCheck = terminalName.equals(r.getTerminalName());
                    }

                    boolean terminalUnEqualCheck = true;
                    if (StringUtils.isNotBlank(terminalUn)) {
                        terminalUnEqualCheck = terminalUn.equals(r.getTerminalUn());
                    }

                    return terminalCodeNameEqualCheck && terminalUnEqualCheck;
                }).collect(Collectors.toList());

        MsTerminalQueryResponseInfo result = null;
        // Example: for terminals [plain A, plain B] the loop returns B, the last
        // non-account-server one. For [plain A, blockchain C, plain D] it returns C as soon as it
        // is reached.
        for (MsTerminalQueryResponseInfo terminal : filteredTerminalList) {

            //账户服务器不能作为在线终端
            if (TerminalType.ACCOUNT_SERVER.getValue() == terminal.getTerminalType()) {
                continue;
            }

            //区块链和直连直接返回
            if (TerminalType.BLOCK_CHAIN.getValue() == terminal.getTerminalType()
                    || 1 == Optional.ofNullable(terminal.getDirectOnlineFlag()).orElse(0)) {
                return terminal;
            } else {
                result = terminal;
            }

        }

        return result;
    }

    /**
     * The key joins method name and arguments with a ':' separator. Group 12 with tax number "3AB"
     * and group 1 with "23AB" therefore get separate entries.
     */
    @Override
    @Cacheable(value = CACHE_NAME, key = "#root.methodName + ':' + #root.args[0] + ':' + #root.args[1] + ':' + #root.args[2]")
    public MsTerminalQueryResponseInfo getOnlineTerminalCode(Long sellerGroupId, String sellerTaxNo, String invoiceType) {
        MsQueryTerminalRequest msRequest = new MsQueryTerminalRequest();
        msRequest.setQueryOnline(true);
        msRequest.setQueryInventory(true);
        msRequest.setLimitByUser(false);
        msRequest.setTaxNo(sellerTaxNo);
        msRequest.setInvoiceType(Lists.newArrayList(invoiceType));
        msRequest.setTenantId(sellerGroupId);
        // Delegates to the private selector; calls made straight to it, as from
        // getOnlineTerminalCodeWithoutCache, do not pass through the cache.
        return getOnlineTerminalCode(msRequest, invoiceType);
    }

    private MsTerminalQueryResponseInfo getOnlineTerminalCode(MsQueryTerminalRequest msRequest, String invoiceType) {
        log.info("invoker configTerminalApi.getMakeOutTerminalList, params = {}", JsonUtils.writeObjectToJson(msRequest));
        MsTerminalQueryResponseInfo bestTerminal = null;
        try {
            // Any exception from the call, from reading the response or from the loop is caught
            // below and logged. The method then returns bestTerminal as it stood, which is null
            // unless it was set earlier.
            MsQueryTerminalResponse response = configTerminalApiClient.getTerminalList(msRequest);
            log.info("invoker configTerminalApi.getMakeOutTerminalList,response{}", JsonUtils.writeObjectToJson(response));
            List<MsTerminalQueryResponseInfo> terminals = response.getResult().getTerminals();

            MsTerminalQueryResponseInfo inventoryMaxTerminal = null;
            int maxInventoryNum = 0;
            for (MsTerminalQueryResponseInfo terminal : terminals) {
                // Terminals whose direct-online flag is absent or not 1 are skipped entirely.
                if (Optional.ofNullable(terminal.getDirectOnlineFlag()).orElse(0) == 1) {
                    // For electronic invoices each type-4 terminal overwrites bestTerminal, so the
                    // last one in the list wins and stock is not compared.
                    if (InvoiceType.ELECTRONIC.value().equals(invoiceType) && terminal.getTerminalType() == 4) {
                        bestTerminal = terminal;
                    } else {
                        // The first eligible terminal is taken even when its stock is zero, so a
                        // direct-online terminal is still chosen when none has stock.
                        if (inventoryMaxTerminal == null) {
                            inventoryMaxTerminal = terminal;
                            // Stock is the sum of the non-null stock numbers in its inventory
                            // list; a missing list counts as 0.
                            maxInventoryNum = Optional.ofNullable(inventoryMaxTerminal.getInventorys())
                                    .map(list -> list.stream()
                                            .filter(e -> Objects.nonNull(e.getStockNum()))
                                            .mapToInt(Inventory::getStockNum).sum())
                                    .orElse(0);
                        } else {
                            int sum = Optional.ofNullable(terminal.getInventorys())
                                    .map(list -> list.stream()
                                            .filter(e -> Objects.nonNull(e.getStockNum()))
                                            .mapToInt(Inventory::getStockNum).sum())
                                    .orElse(0);
                            // Only a strictly larger sum replaces the current pick. Example:
                            // stocks 8, 10, 10 choose the second terminal, and the tie keeps the
                            // earlier one.
                            if (sum > maxInventoryNum) {
                                inventoryMaxTerminal = terminal;
                                maxInventoryNum = sum;
                            }
                        }
                    }
                }
            }
            // The stock-based pick is used only when no type-4 terminal was found for an
            // electronic invoice.
            if (bestTerminal == null) {
                bestTerminal = inventoryMaxTerminal;
            }
            log.info("自动开具最佳终端名称:{}", Optional.ofNullable(bestTerminal).map(MsTerminalQueryResponseInfo::getTerminalName).orElse(""));
        } catch (Exception e) {
            log.error("查询终端信息失败", e);
        }
        return bestTerminal;
    }

    @Override
    public MsTerminalQueryResponseInfo getOnlineTerminalCodeWithoutCache(Long sellerGroupId, String sellerTaxNo, String invoiceType, boolean limitByUser) {
        MsQueryTerminalRequest msRequest = new MsQueryTerminalRequest();
        msRequest.setQueryOnline(true);
        msRequest.setQueryInventory(true);
        msRequest.setLimitByUser(limitByUser);
        msRequest.setTaxNo(sellerTaxNo);
        msRequest.setInvoiceType(Lists.newArrayList(invoiceType));
        msRequest.setTenantId(sellerGroupId);
        return getOnlineTerminalCode(msRequest, invoiceType);
    }
}
