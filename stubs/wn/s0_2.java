// Stand-in for kotlin.collections.SetsKt (linkedSetOf) under the renamed name that the Java files
// use; it hands on to the Kotlin standard library.
package wn;

import java.util.LinkedHashSet;

import kotlin.collections.SetsKt;

public final class s0_2 {
    private s0_2() {
    }

    public static <T> LinkedHashSet<T> d(T[] elements) {
        return SetsKt.linkedSetOf(elements);
    }
}
