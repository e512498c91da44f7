// Stand-in for kotlin.collections.CollectionsKt (listOf, collectionSizeOrDefault) under the
// renamed name that the Java files use; each member hands on to the Kotlin standard library.
package wn;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class q_2 {
    private q_2() {
    }

    public static <T> List<T> k(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T> int r(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
