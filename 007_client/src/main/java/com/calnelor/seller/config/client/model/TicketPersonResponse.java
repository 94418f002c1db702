/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.calnelor.seller.config.client.model;

public class TicketPersonResponse {

}
