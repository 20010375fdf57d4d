/*
 * Forwards connection callbacks for one API client to an attached wq helper, and tags each
 * connection failure with the API and client id given at construction. A helper must be set
 * through a(wq) before any callback arrives. Calling a(wq) again replaces the current helper.
 */
package com.google.android.gms.c;

import android.os.Bundle;

public class wp implements com.google.android.gms.common.api.c.b, com.google.android.gms.common.api.c.OnConnectionFailedListener {
   public final com.google.android.gms.common.api.a<?> a;
   private final int clientId;
   private wq helper;

   public wp(com.google.android.gms.common.api.a<?> api, int clientId) {
      this.a = api;
      this.clientId = clientId;
   }

   /**
    * Fails fast when no helper has been attached through a(wq); every callback below runs this
    * check before using helper.
    */
   private void checkHelperAttached() {
      com.google.android.gms.common.internal.c.a(this.helper, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
   }

   @Override
   public void a(Bundle bundle) {
      this.checkHelperAttached();
      this.helper.a(bundle);
   }

   @Override
   public void a(com.google.android.gms.common.a result) {
      this.checkHelperAttached();
      // The helper gets this wrapper's API and client id with the result, so it can tell which
      // client failed.
      this.helper.a(result, this.a, this.clientId);
   }

   @Override
   public void a(int cause) {
      this.checkHelperAttached();
      this.helper.a(cause);
   }

   public void a(wq helper) {
      this.helper = helper;
   }
}
