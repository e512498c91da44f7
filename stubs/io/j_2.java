// Stand-in for kotlin.jvm.internal.DefaultConstructorMarker under the renamed name that the Java
// files use: a marker type only, always passed as null.
package io;

public final class j_2 {
    private j_2() {
    }
}
