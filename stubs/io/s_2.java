// Stand-in for kotlin.jvm.internal.Intrinsics under the renamed name that the Java files use;
// each member hands on to the Kotlin standard library.
package io;

import kotlin.jvm.internal.Intrinsics;

public final class s_2 {
    private s_2() {
    }

    public static void f(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void w(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
