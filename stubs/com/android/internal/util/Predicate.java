// Stand-in for the framework's internal Predicate, gone from Android since 9 (and from the host here): ACRA 4.9.2 filters with it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
