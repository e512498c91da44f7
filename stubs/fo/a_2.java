// Stand-in for kotlin.io.CloseableKt (closeFinally) under the renamed name that the Java files
// use; it hands on to the Kotlin standard library.
package fo;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class a_2 {
    private a_2() {
    }

    public static void a(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
