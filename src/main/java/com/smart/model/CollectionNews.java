/*
 * Generic holder pairing a collection_time string with one payload of type T; writing it out only
 * succeeds when the stored T is itself serializable.
 */
package com.smart.model;

import java.io.Serializable;

public class CollectionNews<T> implements Serializable{
	private static final long serialVersionUID = -7193899868594605604L;
	
	private String collection_time;
	private T t;

	public String getCollection_time() {
		return collection_time;
	}
	public void setCollection_time(String collection_time) {
		this.collection_time = collection_time;
	}
	public T getT() {
		return t;
	}
	public void setT(T t) {
		this.t = t;
	}
	
}
