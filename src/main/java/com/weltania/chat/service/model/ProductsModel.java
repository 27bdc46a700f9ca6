/*
 * Carries a product search: the keyword in products and two string lists, nextproducts and
 * upperproducts, of related product names. Getters and setters pass the references through
 * unchanged.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 产品查询
 *
 */
public class ProductsModel extends BaseModel{

	private static final long serialVersionUID = 7618598678844178665L;
	
	private String products;//查询关键字
	/**
	 * Both lists are stored as given; this class neither copies them nor checks them for null.
	 */
	private List<String> nextproducts;//响应产品
	private List<String> upperproducts;//上位产品
	
	public String getProducts() {
		return products;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	public List<String> getNextproducts() {
		return nextproducts;
	}

	public void setNextproducts(List<String> nextproducts) {
		this.nextproducts = nextproducts;
	}

	public List<String> getUpperproduct() {
		return upperproducts;
	}

	public void setUpperproducts(List<String> upperproducts) {
		this.upperproducts = upperproducts;
	}
	
	
	
	public ProductModel changeToProduct(){
		ProductModel model=new ProductModel();
		return model;
	}
	

}
