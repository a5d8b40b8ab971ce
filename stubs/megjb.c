/* Stand-in for megjb, the China Mobile SDK's native library: empty, so that System.loadLibrary("megjb") loads. */
