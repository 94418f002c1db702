/*
 * Open red-letter endpoints under /ms/api/v1/invoice that apply for and cancel red-letter
 * information through RedLetterFacade. The V1 methods call the facade and turn its error pairs
 * into ErrorData. They wrap the outcome in an OpenResponse whose code is 1 when the facade returns
 * an id and 0 otherwise. The V2 methods accept flatter request shapes and rebuild V1 requests
 * using RedLetterConverter and the terminal and device identifiers. They then delegate to the V1
 * methods, so response building and exception handling live in one place.
 */
package com.calnelor.seller.invoice.controller;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.api.open.OpenRedLetterApi;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterDetailAmount;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterHead;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterHead2;
import com.calnelor.seller.invoice.client.model.open.CancelApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.open.CancelApplyRedLetterV2Request;
import com.calnelor.seller.invoice.client.model.open.CommonErrorData;
import com.calnelor.seller.invoice.client.model.open.ErrorData;
import com.calnelor.seller.invoice.client.model.open.InvoiceAmount;
import com.calnelor.seller.invoice.client.model.open.OpenApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.open.OpenApplyRedLetterV2Request;
import com.calnelor.seller.invoice.client.model.open.OpenResponse;
import com.calnelor.seller.invoice.client.model.open.OperatingTerminal;
import com.calnelor.seller.invoice.client.model.open.RedLetterDetail;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.converters.RedLetterConverter;
import com.calnelor.seller.invoice.facade.RedLetterFacade;
import com.calnelor.seller.invoice.utils.AssertUtil;

import io.swagger.annotations.Api;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = {"红字信息"})
@RestController
@RequestMapping(value = "/ms/api/v1/invoice")
public class OpenRedLetterController implements OpenRedLetterApi {

    // Dependencies arrive through the constructor and are held in final fields.
    public OpenRedLetterController(RedLetterFacade redLetterFacade,
                                   RedLetterConverter redLetterConverter) {
        this.redLetterFacade = redLetterFacade;
        this.redLetterConverter = redLetterConverter;
    }

    private static final Logger log = LoggerFactory.getLogger(OpenRedLetterController.class);

    private final RedLetterFacade redLetterFacade;

    private final RedLetterConverter redLetterConverter;

    @Override
    public OpenResponse<CommonErrorData>  applyRedLetter(@Validated @RequestBody OpenApplyRedLetterRequest request, @PathVariable("userRole") Integer userRole) {
        try {
            // The path integer is mapped to a UserRole; in the V2 flow this integer is a
            // BusinessBillType code.
            UserRole userRoleEnum = UserRole.fromValue(userRole);
            // The facade returns a triple: error code and message pairs, a map of string lists
            // passed to the client unchanged, and an id that is null when nothing was produced.
            Tuple3<List<Tuple2<ErrorCodeEnum, String>>, Map<String, List<String>>, Long> tupleResult = redLetterFacade.applyForRedLetter(request, userRoleEnum);
            // A null error list becomes an empty list. Each pair becomes ErrorData with the code's
            // value and its description formatted with the message.
            final List<ErrorData> errorDataList = Optional.ofNullable(tupleResult._1()).map(item -> item.stream().map(tuple2 -> {
                ErrorCodeEnum error = tuple2._1();
                String message = tuple2._2();
                return new ErrorData(error.getValue(), AssertUtil.formatMsg(error.getDescription(), message));
            }).collect(Collectors.toList())).orElse(Lists.newArrayList());
            // A null id yields code 0 with no id, e.g. the triple (errors, map, null) gives code
            // 0, while (errors, map, 42) gives code 1 with id "42". The error list is attached in
            // both cases.
            if (Objects.isNull(tupleResult._3())) {
                return new OpenResponse("0", "", new CommonErrorData(null, tupleResult._2()), errorDataList);
            }
            return new OpenResponse("1", "", new CommonErrorData(String.valueOf(tupleResult._3()), tupleResult._2()), errorDataList);
        } catch (Exception e) {
            // Any exception in the try block is logged and turned into a single SYSTEM9998 error
            // carrying the exception message, so the endpoint returns a response instead of
            // throwing.
            log.error(e.getMessage(), e);
            return new OpenResponse(new ErrorData(ErrorCodeEnum.SYSTEM9998.getValue(), AssertUtil.formatMsg(ErrorCodeEnum.SYSTEM9998.getDescription(), e.getMessage())));
        }
    }

    @Override
    public OpenResponse<CommonErrorData> cancelApplyRedLetter(@Validated @RequestBody CancelApplyRedLetterRequest request) {
        try {
            // Same triple contract and response rules as applyRedLetter, but without a user role.
            Tuple3<List<Tuple2<ErrorCodeEnum, String>>, Map<String, List<String>>, Long> tupleResult = redLetterFacade.cancelApplyRedLetter(request);
            final List<ErrorData> errorDataList = Optional.ofNullable(tupleResult._1()).map(item -> item.stream().map(tuple2 -> {
                ErrorCodeEnum error = tuple2._1();
                String message = tuple2._2();
                return new ErrorData(error.getValue(), AssertUtil.formatMsg(error.getDescription(), message));
            }).collect(Collectors.toList())).orElse(Lists.newArrayList());
            if (Objects.isNull(tupleResult._3())) {
                return new OpenResponse("0", "", new CommonErrorData(null, tupleResult._2()), errorDataList);
            }
            return new OpenResponse("1", "", new CommonErrorData(String.valueOf(tupleResult._3()), tupleResult._2()), errorDataList);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new OpenResponse(new ErrorData(ErrorCodeEnum.SYSTEM9998.getValue(), AssertUtil.formatMsg(ErrorCodeEnum.SYSTEM9998.getDescription(), e.getMessage())));
        }
    }

    @Override
    public OpenResponse<CommonErrorData> applyRedLetter(
            @Validated @RequestBody OpenApplyRedLetterV2Request request) {
        // Only the terminal is set through the builder; the converted red letters are attached
        // after the loop below.
        OpenApplyRedLetterRequest redLetterNumberRequst = OpenApplyRedLetterRequest.builder().terminal(
                        OperatingTerminal.builder().terminalUn(request.getTerminalUn()).deviceUn(request.getDeviceUn()).build())
                .build();
        List<ApplyRedLetterHead> redLetters = Lists.newArrayList();
        // Copies the incoming red letters into a new list before iterating.
        List<ApplyRedLetterHead2> paramRedLetters = Lists.newArrayList(request.getRedLetter());
        paramRedLetters.forEach(r -> {
            // Each head is converted twice from the same source: once for the head fields and once
            // for its amount. The amount is attached after the details are built.
            ApplyRedLetterHead redLetter = redLetterConverter.toApplyRedLetterHead(r);
            InvoiceAmount invoiceAmount = redLetterConverter.toInvoiceAmount(r);
            List<RedLetterDetail<ApplyRedLetterDetailAmount>> details = Lists.newArrayList();

            // Each V2 detail is split into amount, item and tax parts by separate converter calls,
            // and input order is kept.
            r.getDetails().forEach(detail2 -> {
                RedLetterDetail<ApplyRedLetterDetailAmount> detail = new RedLetterDetail<>();
                detail.setDetailAmount(redLetterConverter.toRedLetterDetailAmount(detail2));
                detail.setDetailItem(redLetterConverter.toRedLetterDetailItem(detail2));
                detail.setDetailTax(redLetterConverter.toRedLetterDetailTax(detail2));
                details.add(detail);
            });
            redLetter.setAmount(invoiceAmount);
            redLetter.setDetails(details);
            redLetters.add(redLetter);
        });
        redLetterNumberRequst.setRedLetters(redLetters);
        // An account type equal to AR's value selects the AR code, and any other value selects AP.
        // That code is then used as the user role integer.
        Integer userRole = StringUtils.equals(BusinessBillType.AR.value(), request.getAccountType())
                ? BusinessBillType.AR.getCode()
                : BusinessBillType.AP.getCode();

        // Calls the V1 method directly rather than through the HTTP layer. The conversion above
        // runs outside that method's try/catch, so exceptions raised here reach the caller rather
        // than becoming SYSTEM9998 responses.
        return applyRedLetter(redLetterNumberRequst, userRole);
    }

    @Override
    public OpenResponse<CommonErrorData> cancelApplyRedLetter(
            @Validated @RequestBody CancelApplyRedLetterV2Request request) {
        // Only the red letter numbers and the terminal identifiers are carried over into the V1
        // request.
        CancelApplyRedLetterRequest redLetterRequest = CancelApplyRedLetterRequest.builder()
                .redLetterNumbers(request.getRedLetterNumbers())
                .terminal(OperatingTerminal.builder().terminalUn(request.getTerminalUn()).deviceUn(request.getDeviceUn()).build())
                .build();
        return cancelApplyRedLetter(redLetterRequest);
    }
}
