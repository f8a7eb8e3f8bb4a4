package com.callevo.commercialcommon.repositories;

/**
 * The repositories use this raw, so T is not checked at compile time.
 */
public interface RepositoryCallback<T> {

	/**
	 * Called with the result of a successful request.
	 *
	 * @param object The result
	 */
	void onSuccess(T object);

	/**
	 * Called when the request fails.
	 *
	 * @param object The failure
     */
	void onFailure(Exception object);
}
