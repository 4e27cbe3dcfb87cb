package testapp.com.sessionm;

/**
 * Build configuration constants.
 */
public final class BuildConfig {

    /**
     * Compile-time constant, so javac drops code guarded by `if (DEBUG)` from callers.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "testapp.com.sessionm";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";

    public static final int UNSET_VALUE = -1;
    public static final String EXTRA = "";
}
