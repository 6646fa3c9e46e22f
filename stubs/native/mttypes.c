/* Stand-in for the vendor's native "mttypes" library, which MteApplication loads when its class
   starts. The real one is a device build that can't be had here; this empty library only lets the
   load succeed so that the Java code runs. MteApplication declares no native methods. */
