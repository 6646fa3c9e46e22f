/*
 * Declares the ProxyApi implementation type, with no members of its own.
 */
package net.jalletia.android.gms.internal.auth;

import net.jalletia.android.gms.auth.api.proxy.ProxyApi;

public final class ProxyApiImpl  implements ProxyApi {
}
