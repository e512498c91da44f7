// Stand-in for kotlin.text.Charsets under the renamed name that the Java files use.
package ro;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class d_2 {
    public static final Charset b = Charsets.UTF_8;

    private d_2() {
    }
}
