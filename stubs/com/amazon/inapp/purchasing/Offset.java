// Stand-in for Amazon in-app purchasing v1's Offset (the real SDK is not served): where a purchase
// updates request starts; only the beginning is known here.
package com.amazon.inapp.purchasing;

public final class Offset {
    public static final Offset BEGINNING = new Offset("BEGINNING");

    private final String value;

    private Offset(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
