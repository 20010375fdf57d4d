// Stand-in for Play services' Api (obfuscated as common.api.a): a named API.
package com.google.android.gms.common.api;

public class a<O> {
    public final String name;

    public a(String name) { this.name = name; }
}
