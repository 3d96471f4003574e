/*
 * Callback that hands a single new value to a listener.
 */
package com.belvebex.trime.ime.adapter;

public interface OnChangedCallback<T> {

    void onChanged(T newValue);
}
