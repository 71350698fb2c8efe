package com.galdavia.network.model.response;

/**
 * Root of the response models ({@link ValueObject}); it adds nothing that Jackson reads or writes.
 */
public abstract class SimpleObservable<T> {
}
