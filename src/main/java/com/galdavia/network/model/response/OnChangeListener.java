/*
 * A callback interface whose one method receives a value of type T.
 */
package com.galdavia.network.model.response;

public interface OnChangeListener<T> {

    void onChange(T t);
}
