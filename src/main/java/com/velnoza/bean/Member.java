/*
 * Jackson data-binding target for a member record from the server: mobile number, view count and a
 * list of orders. The annotations map the capitalised JSON keys onto the camel-case fields.
 */
package com.velnoza.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Member {

    /**
     * Maps the JSON key "MobileNo" to this field, so the key's case must match the server output.
     */
    @JsonProperty("MobileNo")
    private String mobileNo;
    
    @JsonProperty("ViewCount")
    private String viewCount;
    
    /**
     * The JSON key is spelled exactly as "apiOrders", and each array element is bound as an Order.
     */
    @JsonProperty("apiOrders")
    private List<Order> apiOrders;

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public List<Order> getApiOrders() {
		return apiOrders;
	}

	public void setApiOrders(List<Order> apiOrders) {
		this.apiOrders = apiOrders;
	}

}
