// Stand-in for Firebase components' Dependency (type 1 = required)
package com.google.firebase.components;

public record Dependency(Class<?> anInterface, int type) {
    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface, 1);
    }
}
