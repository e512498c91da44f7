// Stand-in for kotlin.collections.CollectionsKt under the short package that the Java files use;
// each member hands on to the Kotlin standard library.
package wn;

import java.util.Collection;
import java.util.List;

public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static <T> List<T> toMutableList(Collection<? extends T> collection) {
        return kotlin.collections.CollectionsKt.toMutableList(collection);
    }

    public static <T> List<T> emptyList() {
        return kotlin.collections.CollectionsKt.emptyList();
    }
}
