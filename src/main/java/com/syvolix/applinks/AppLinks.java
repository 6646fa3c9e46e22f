/*
 * Declares an empty public class that has no fields, methods or behavior.
 */
package com.syvolix.applinks;

public class AppLinks {
}
