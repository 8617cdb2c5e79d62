// Stand-in for desugar's runtime helper, which D8/desugar synthesises into an app built for old Android versions
// (no registry serves it): prints a throwable's stack trace as Throwable itself does.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
