// Stand-in for Firebase components' Component and its Builder (type 1 = a set component)
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Component<T> {
    public final Class<T> anInterface;
    public final int type;
    public final List<Dependency> dependencies;
    public final ComponentFactory factory;

    private Component(Class<T> anInterface, int type, List<Dependency> dependencies, ComponentFactory factory) {
        this.anInterface = anInterface;
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    public static final class Builder<T> {
        private final Class<T> anInterface;
        private final List<Dependency> dependencies = new ArrayList<>();
        public int type;
        public ComponentFactory factory;

        private Builder(Class<T> anInterface) {
            this.anInterface = anInterface;
        }

        /**
         * Adds any dependency unchecked, unlike Firebase's Builder.add, which throws
         * IllegalArgumentException when a component depends on the interface it provides.
         */
        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new Component<>(anInterface, type, Collections.unmodifiableList(new ArrayList<>(dependencies)), factory);
        }
    }
}
