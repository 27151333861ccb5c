package unnamed;

public final class AnnotatedAdapterFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructors;

    public AnnotatedAdapterFactory(ConstructorConstructor constructors) {
        this.constructors = constructors;
    }

    /**
     * The annotation must name a TypeAdapter or TypeAdapterFactory, else IllegalArgumentException.
     * A non-null result is wrapped in NullSafeTypeAdapter.
     */
    public static TypeAdapter<?> createAdapter(ConstructorConstructor constructors, Gson gson, TypeToken<?> typeToken, JsonAdapter annotation) {
        TypeAdapter typeAdapter;
        Class<?> rawClass = annotation.value();
        if (TypeAdapter.class.isAssignableFrom(rawClass)) {
            typeAdapter = (TypeAdapter) constructors.get(new TypeToken<>(rawClass)).construct();
        } else if (TypeAdapterFactory.class.isAssignableFrom(rawClass)) {
            typeAdapter = ((TypeAdapterFactory) constructors.get(new TypeToken<>(rawClass)).construct()).create(gson, typeToken);
        } else {
            throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter or TypeAdapterFactory reference.");
        }
        if (typeAdapter != null) {
            return new NullSafeTypeAdapter(typeAdapter);
        }
        return typeAdapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        JsonAdapter annotation = typeToken.rawType.getAnnotation(JsonAdapter.class);
        // Returning null tells Gson this factory does not handle the type.
        if (annotation == null) {
            return null;
        }
        return (TypeAdapter<T>) createAdapter(this.constructors, gson, typeToken, annotation);
    }
}
