// Stand-in for kotlin.Unit under the renamed name that the Java files use: its one instance.
package vn;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
