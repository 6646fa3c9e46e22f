/* Stand-in for the vendor HTTP request under its readable name: the same request as BaseHttpRequest. */
package com.fendavik.grace.http;

public class HttpRequest extends BaseHttpRequest {
}
