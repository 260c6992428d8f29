package com.wellaren.service.result;

/**
 * A forum's answer: success, its message, and the data asked for.
 */
public class ServiceResult<T> {
	public boolean success;
	public String message;
	public T data;
}
