package com.google.android.gms.c;

import android.os.Bundle;

public class wp implements com.google.android.gms.common.api.c.b, com.google.android.gms.common.api.c.OnConnectionFailedListener {
   public final com.google.android.gms.common.api.a<?> a;
   private final int b;
   private wq c_3;

   public wp(com.google.android.gms.common.api.a<?> api, int clientId) {
      this.a = api;
      this.b = clientId;
   }

   /**
    * Fails fast when no helper has been attached through a(wq); every callback below runs this
    * check before using c_3.
    */
   private void a() {
      com.google.android.gms.common.internal.c.a(this.c_3, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
   }

   @Override
   public void a(Bundle bundle) {
      this.a();
      this.c_3.a(bundle);
   }

   @Override
   public void a(com.google.android.gms.common.a result) {
      this.a();
      // Passes this wrapper's API and client id along with the failure, so the helper can tell
      // which client failed.
      this.c_3.a(result, this.a, this.b);
   }

   @Override
   public void a(int cause) {
      this.a();
      this.c_3.a(cause);
   }

   public void a(wq helper) {
      this.c_3 = helper;
   }
}
