/*
 * A single-method hook for handing back an untyped result.
 */
package com.evvemex.teller.util;

public interface Callback {

	public void onResult(Object val);

}
