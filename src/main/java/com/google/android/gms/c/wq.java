/*
 * Receives connection failures tagged with their API and client id.
 */
package com.google.android.gms.c;

public interface wq extends com.google.android.gms.common.api.c.b {
   void a(com.google.android.gms.common.a result, com.google.android.gms.common.api.a<?> api, int clientId);
}
