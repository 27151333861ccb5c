/*
 * Builds Gson adapters for types whose class carries a JsonAdapter annotation. create reads the
 * annotation from the raw type and returns null when it is absent, so Gson tries its other
 * factories. Otherwise it hands off to createAdapter, which instantiates the named class through
 * the shared ConstructorConstructor. If that class is a TypeAdapter it is used directly; if it is
 * a TypeAdapterFactory it is asked to create one for the requested type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

public final class AnnotatedAdapterFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructors;

    public AnnotatedAdapterFactory(ConstructorConstructor constructors) {
        this.constructors = constructors;
    }

    /**
     * The annotation must name a TypeAdapter or TypeAdapterFactory, else IllegalArgumentException.
     * A non-null result is made null-safe (TypeAdapter.nullSafe()).
     */
    public static TypeAdapter<?> createAdapter(ConstructorConstructor constructors, Gson gson, TypeToken<?> typeToken, JsonAdapter annotation) {
        TypeAdapter typeAdapter;
        Class<?> rawClass = annotation.value();
        // The TypeAdapter test comes first, so a class that implements both interfaces is used as
        // an adapter and never as a factory.
        if (TypeAdapter.class.isAssignableFrom(rawClass)) {
            typeAdapter = (TypeAdapter) constructors.get(TypeToken.get(rawClass)).construct();
        } else if (TypeAdapterFactory.class.isAssignableFrom(rawClass)) {
            // A factory may decline the requested type and return null.
            typeAdapter = ((TypeAdapterFactory) constructors.get(TypeToken.get(rawClass)).construct()).create(gson, typeToken);
        } else {
            throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter or TypeAdapterFactory reference.");
        }
        if (typeAdapter != null) {
            return typeAdapter.nullSafe();
        }
        // Reached only when the factory declined. The null passes through unwrapped, which create
        // then reports as "no adapter".
        return typeAdapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        JsonAdapter annotation = typeToken.getRawType().getAnnotation(JsonAdapter.class);
        if (annotation == null) {
            return null;
        }
        return (TypeAdapter<T>) createAdapter(this.constructors, gson, typeToken, annotation);
    }
}
