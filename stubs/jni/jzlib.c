/*
 * Stand-in for the phone's jzlib native library, which AutoConnActivity loads when its class
 * loads. No native method of it is called by the app's Java code, so the stand-in is an empty
 * shared library; the build compiles it into target/native for the tests.
 */
int jzlib_stand_in;
