/*
 * Checks a request to void one issued invoice before the void is carried out, stopping at the
 * first failed rule with one error added to the context. It validates the request fields and fills
 * in a default release type. It then finds the invoice by number and code within the caller's
 * group and asks InvoiceOperationFacade for its pre-void check and the allowed release types.
 * Last, it checks the optional purchaser fields. On success the found invoice is stored in the
 * context under "invoice"; the caller must put a UserInfo under "userInfo" before validate runs.
 */
package com.calnelor.seller.invoice.helper.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceConfigResult;
import com.calnelor.seller.invoice.client.model.InvoiceOrigin;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceAbandonRequest;
import com.calnelor.seller.invoice.client.model.update.OperationConfigItem;
import com.calnelor.seller.invoice.facade.InvoiceOperationFacade;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.InvoiceCheckUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class OpenInvoiceAbandonValidator extends ValidatorHandler<OpenInvoiceAbandonRequest> implements Validator<OpenInvoiceAbandonRequest> {


    @Autowired
    private InvoiceOperationFacade invoiceOperationFacade;


    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * Returns false with exactly one error as soon as any rule fails, and true only when all rules
     * pass. It also changes the request itself by filling in a missing release flag.
     */
    @Override
    public boolean validate(ValidatorContext context, OpenInvoiceAbandonRequest abandonRequest) {

        if (abandonRequest == null) {
            context.addError(ValidationError.create("请求参数为空"));
            return false;
        }

        if (CommonTools.isEmpty(abandonRequest.getInvoiceNo()) || CommonTools.isEmpty(abandonRequest.getInvoiceCode())) {
            context.addError(ValidationError.create("发票代码或号码不能为空"));
            return false;
        }

        // A missing release flag defaults to 3, no release; any other value outside 1 to 3, such
        // as 0 or 4, is rejected.
        if (abandonRequest.getReleaseFlag() == null) {
            abandonRequest.setReleaseFlag(3);
        } else if (abandonRequest.getReleaseFlag() < 1
                || abandonRequest.getReleaseFlag() > 3) {
            context.addError(ValidationError.create("释放枚举值必须是1(释放预制发票)或者2(释放业务单)或者3(不释放)"));
            return false;
        }

        // Read from the context rather than the request; if it is absent, the group lookup below
        // throws NullPointerException.
        UserInfo userInfo = (UserInfo) context.getAttribute("userInfo");

        //通过发票代码号码,在当前集团下查找发票
        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryByInvoiceNoCode(abandonRequest.getInvoiceNo(), abandonRequest.getInvoiceCode(), Long.valueOf(userInfo.getGroupId()));
        if (invoice == null) {
            context.addError(ValidationError.create("对应的发票号码代码,在平台未找到"));
            return false;
        }

        // Only an invoice with status 1 may be voided; any other status is rejected here, before
        // the facade is called.
        if (invoice.getStatus() != 1) {
            context.addError(ValidationError.create("作废的发票,必须是状态正常的发票"));
            return false;
        }


        // Asks for the pre-void check on this one invoice only: allSelected is false and the
        // include list holds just its id.
        AbandonInvoiceCheckRequest abandonInvoiceCheckRequest = new AbandonInvoiceCheckRequest();
        abandonInvoiceCheckRequest.setAllSelected(false);
        abandonInvoiceCheckRequest.setIncludes(Lists.newArrayList(invoice.getId()));
        AbandonInvoiceCheckResponse abandonInvoiceCheckResponse = invoiceOperationFacade.checkBeforeAbandonInvoice(abandonInvoiceCheckRequest, userInfo);
        // A failed facade call passes its own message straight through as the error.
        if(abandonInvoiceCheckResponse.getCode() == Response.Fail){
            context.addError(ValidationError.create(abandonInvoiceCheckResponse.getMessage()));
            return false;
        }
        //作废前校验结果
        AbandonInvoiceConfigResult result = abandonInvoiceCheckResponse.getResult();
        // Any checked value other than 1 means the invoice failed the check. The reason is taken
        // from the first entry of the abandon list, which covers the only invoice sent.
        if(result.getChecked() != 1){
            AbandonInvoiceCheckInfo abandonInvoiceCheckInfo = result.getAbandonInvoiceList().get(0);
            context.addError(ValidationError.create(abandonInvoiceCheckInfo.getReason()));
            return false;
        }

        //获得系统的配置项
        List<OperationConfigItem> configItems = result.getCheckConfigs();
        // When no release types are configured, any flag from 1 to 3 is accepted.
        if (!CollectionUtils.isEmpty(configItems)) {

            //获得系统内放入的值
            List<Integer> releaseTypes = configItems.stream().map(OperationConfigItem::getValue).collect(Collectors.toList());

            //校验释放类型是否存在于系统配置中,
            // 如果存在,跳到下一步检查
            // 如果不存在,查看当前发票来源是否是DRAW_OUT
            //    如果是就,跳到下一步检查
            //    如果不是就返回
            if (!releaseTypes.contains(abandonRequest.getReleaseFlag())) {
                // Invoices whose origin is DRAW_OUT skip the release-type rule. For other invoices
                // the message lists each allowed type as value and text: items (1, A) and (3, B)
                // give "...: 1（A），3（B）", with the separator added only between entries.
                if(!StringUtils.equals(invoice.getInvoiceOrigin(), InvoiceOrigin.DRAW_OUT.value())){
                    StringBuilder failReason = new StringBuilder("作废当前发票选择的释放类型不正确，只能选取以下释放类型: ");
                    for (int i = 0; i < configItems.size(); i++) {
                        OperationConfigItem abandonInvoiceConfigItem = configItems.get(i);
                        failReason.append(abandonInvoiceConfigItem.getValue())
                                .append("（").append(abandonInvoiceConfigItem.getText()).append("）");
                        if (i != configItems.size() - 1) {
                            failReason.append("，");
                        }
                    }
                    context.addError(ValidationError.create(failReason.toString()));
                    return false;
                }
            }
        }


        // Each non-blank purchaser field is checked and the returned messages are joined; blank
        // fields are not checked at all.
        StringBuilder errorMessageBuilder = new StringBuilder();

        String purchaserName = abandonRequest.getPurchaserName();
        if(StringUtils.isNotBlank(purchaserName)){
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserName(purchaserName));
        }
        String purchaserTaxNo = abandonRequest.getPurchaserTaxNo();
        if(StringUtils.isNotBlank(purchaserTaxNo)){
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserTaxNo(purchaserTaxNo));
        }
        String purchaserAddress = abandonRequest.getPurchaserAddress();
        if(StringUtils.isNotBlank(purchaserAddress)){
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserAddress(purchaserAddress));
        }
        String purchaserTelNo = abandonRequest.getPurchaserTel();
        if(StringUtils.isNotBlank(purchaserTelNo)){
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserTelNo(purchaserTelNo));
        }
        String purchaserBankName = abandonRequest.getPurchaserBankName();
        if(StringUtils.isNotBlank(purchaserBankName)){
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserBankName(purchaserBankName));
        }
        String purchaserBankAccount = abandonRequest.getPurchaserBankAccount();
        if(StringUtils.isNotBlank(purchaserBankAccount)){
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserBankAccount(purchaserBankAccount));
        }

        String errorMessage = errorMessageBuilder.toString();

        // One combined error is added if any check returned text. Otherwise the invoice is saved
        // in the context for handlers that run after this one.
        if (StringUtils.isNotBlank(errorMessage)) {
            context.addError(ValidationError.create(errorMessage));
            return false;
        } else {
            context.setAttribute("invoice", invoice);
        }

        return true;
    }
}
