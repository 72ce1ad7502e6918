/*
 * Jackson data-binding target for one order inside Member's apiOrders list. Every value, including
 * the price and the time, is kept as a String, so any parsing is left to callers.
 */
package com.velnoza.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class Order {

    @JsonProperty("OrderId")
    private String OrderId;
    
    /**
     * The annotation and field both use the spelling "PuductId", which must match the JSON key
     * exactly for the value to be bound.
     */
    @JsonProperty("PuductId")
    private String PuductId;
    
    /**
     * The price is stored as text, so arithmetic needs an explicit parse by the caller.
     */
    @JsonProperty("OrderPrice")
    private String OrderPrice;
    
    @JsonProperty("ViewCount")
    private String ViewCount;
    
    /**
     * The time is stored as the raw string from the payload, with no date parsing here.
     */
    @JsonProperty("OrderTime")
    private String OrderTime;

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getPuductId() {
		return PuductId;
	}

	public void setPuductId(String puductId) {
		PuductId = puductId;
	}

	public String getOrderPrice() {
		return OrderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		OrderPrice = orderPrice;
	}

	public String getViewCount() {
		return ViewCount;
	}

	public void setViewCount(String viewCount) {
		ViewCount = viewCount;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
    
}
