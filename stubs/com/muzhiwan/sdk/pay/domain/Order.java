/*
 * Stand-in for the Muzhiwan SDK (sign-in and billing, outside code, not rebuilt here): an order
 * that keeps what its setters are given.
 */
package com.muzhiwan.sdk.pay.domain;

public class Order {

	private String extern;
	private int money;
	private String productdesc;
	private String productid;
	private String productname;
	private String orderid;

	public void setExtern(String extern) {
		this.extern = extern;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setProductdesc(String productdesc) {
		this.productdesc = productdesc;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getProductname() {
		return productname;
	}
}
