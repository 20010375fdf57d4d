/*
 * Turns a response's raw bytes into a String and hands it to the success listener given at
 * construction; the error listener goes to the superclass.
 */
package com.google.android.gms.c;

import java.io.UnsupportedEncodingException;

public class y extends ma {
   private final oc.b<String> listener;

   public y(int method, String url, oc.b<String> listener, oc.a errorListener) {
      super(method, url, errorListener);
      this.listener = listener;
   }

   @Override
   protected void a(Object response) {
      this.a((String) response);
   }

   protected void a(String response) {
      this.listener.a(response);
   }

   @Override
   protected oc<String> a(jy response) {
      String parsed;
      try {
         parsed = new String(response.b, vt.a(response.c));
      } catch (UnsupportedEncodingException e) {
         parsed = new String(response.b);
      }

      return oc.a(parsed, vt.a(response));
   }
}
