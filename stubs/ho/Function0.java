// Stand-in for kotlin.jvm.functions.Function0 under the renamed name that the Java files use.
package ho;

public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}
