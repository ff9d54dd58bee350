// Stand-in for Gism SDK, not the vendor's code; only the members this project calls.
package com.gism.sdk;

public class GismEvent {
    private final String description;

    GismEvent(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
