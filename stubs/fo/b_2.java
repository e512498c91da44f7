// Stand-in for kotlin.io.TextStreamsKt (readText) under the renamed name that the Java files use;
// it hands on to the Kotlin standard library.
package fo;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

public final class b_2 {
    private b_2() {
    }

    public static String c(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
