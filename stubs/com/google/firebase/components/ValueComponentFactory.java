// Stand-in for Firebase components' factory of a fixed value (Component.of's lambda)
package com.google.firebase.components;

public final class ValueComponentFactory implements ComponentFactory {
    private final Object value;

    public ValueComponentFactory(Object value) {
        this.value = value;
    }

    @Override
    public Object create(ComponentContainer container) {
        return value;
    }
}
