/*
 * Stand-in for the Baidu Cloud Push SDK's native library libbdpush_V2_7.so, which no registry
 * serves. ApplicationController loads it by name (System.loadLibrary("bdpush_V2_7")); no Java
 * code declares a native method of it, so the library exports nothing. The build compiles it
 * with gcc into target/native, the tests' java.library.path.
 */
int bdpush_standin_loaded(void)
{
    return 1;
}
