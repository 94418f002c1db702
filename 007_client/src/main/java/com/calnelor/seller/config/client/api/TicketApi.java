/*
 * Declares a Spring MVC interface for two POST endpoints, each taking a JSON request body and
 * returning a Response. The Swagger annotations document an x-access-token authorization and a 200
 * result, while the mapping annotations set path, method and content type. Implementing classes
 * supply the behaviour.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.TickeTtitleRequest;
import com.calnelor.seller.config.client.model.TicketPersonRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "ticket", description = "the ticket API")
public interface TicketApi {

    /**
     * Binds POST /operatingTicketPerson and reads the whole request body into a
     * TicketPersonRequest.
     */
    @ApiOperation(value = "", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "Ticket" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "响应", response = Response.class) })
    @RequestMapping(value = "/operatingTicketPerson",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response operatingTicketPerson(@ApiParam(value = "") @RequestBody TicketPersonRequest ticketPersonRequest);


    /**
     * Same contract as operatingTicketPerson, but for /operatingTicketTtitle with a
     * TickeTtitleRequest body.
     */
    @ApiOperation(value = "", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "Ticket" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "响应", response = Response.class) })
    @RequestMapping(value = "/operatingTicketTtitle",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response operatingTicketTtitle(@ApiParam(value = "" ) @RequestBody TickeTtitleRequest tickeTtitleRequest);

}
