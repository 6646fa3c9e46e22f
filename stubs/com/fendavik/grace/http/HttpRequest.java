/* Stand-in for the vendor HTTP request under its readable name: the same request as c_2. */
package com.fendavik.grace.http;

public class HttpRequest extends c_2 {
}
