/*
 * Predicate for Observable.filter that drops null items and lets every other item through
 * unchanged.
 */
package com.bralator.sdk.utility.reactive;

import rx.functions.Func1;

/**
 * Filter for {@link rx.Observable#filter(Func1)} that lets every item but null pass.
 *
 * @param <T> type of the filtered items
 */
public class NullFilter<T> implements Func1<T, Boolean> {

    @Override
    public Boolean call(T t) {
        return t != null;
    }
}
