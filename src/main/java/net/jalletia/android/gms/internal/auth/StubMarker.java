/*
 * Empty package-private interface, used as the type of InterfaceStub's static field.
 */
package net.jalletia.android.gms.internal.auth;

interface StubMarker {
}
