// Stand-in for kotlin.jvm.internal.Lambda under the short name that the Java files use.
package io;

public abstract class Lambda<R> extends kotlin.jvm.internal.Lambda<R> {
    protected Lambda(int arity) {
        super(arity);
    }
}
