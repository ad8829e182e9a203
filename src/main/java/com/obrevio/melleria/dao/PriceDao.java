/*
 * Holds price text, freetraildays text and a pricemicros long, each set on its own; nothing here
 * keeps the text and the long in step.
 */
package com.obrevio.melleria.dao;

public class PriceDao {

	String price;
	String freetraildays;

	long pricemicros;
	
	

	public long getPricemicros() {
		return pricemicros;
	}

	public void setPricemicros(long pricemicros) {
		this.pricemicros = pricemicros;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFreetraildays() {
		return freetraildays;
	}

	public void setFreetraildays(String freetraildays) {
		this.freetraildays = freetraildays;
	}


}
