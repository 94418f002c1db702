package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.TestApi;
import com.calnelor.xplatframework.model.Response;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The time-out test route: it answers after waiting the milliseconds that the body gives, so that a
 * caller can try its own time-out against it.
 */
@RestController
@RequestMapping(value = "/ms/api/v1/invoice")
public class TestApiController implements TestApi {

    @Override
    public Response testTimeOut(@RequestBody String body) {
        try {
            Thread.sleep(Long.parseLong(body.trim()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return Response.ok("waited " + body.trim() + " ms");
    }
}
