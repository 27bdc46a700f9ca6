/*
 * Wraps a single product model in the field products, stored and returned as set, null until
 * assigned.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * 推荐产品
 * 
 *
 */
public class RecommendProductModel extends BaseModel{
	
	private static final long serialVersionUID = 8863873853391069073L;
	
	private ProductModel products;

	
	public ProductModel getProducts() {
		return products;
	}

	public void setProducts(ProductModel products) {
		this.products = products;
	}

	
	
}
