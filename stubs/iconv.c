/* Stand-in for the iconv native library that WalletCaptureActivity loads with System.loadLibrary("iconv"):
 * an empty shared object, so the load succeeds on the JVM. */
