// Stand-in for the OPPO game center SDK (not available here): one order for doKebiPay.
package com.nearme.gamecenter.open.api;

public class PayInfo {
	private final String order;
	private final String attach;
	private final int amount;
	private String productDesc;
	private String productName;
	private String callbackUrl;

	public PayInfo(String order, String attach, int amount) {
		this.order = order;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	@Override
	public String toString() {
		return "order " + order + ", attach " + attach + ", amount " + amount + ", " + productName
				+ " (" + productDesc + "), callback " + callbackUrl;
	}
}
