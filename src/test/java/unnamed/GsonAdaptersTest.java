/*
 * Tests several adapters directly. These are the AtomicLong and AtomicLongArray adapters built
 * over Gson's Long adapter, FloatTypeAdapter's handling of null, overflow and NaN, and
 * AnnotatedAdapterFactory's handling of @JsonAdapter values. For the last, small local classes
 * that upper-case strings show which adapter was actually used.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

import org.junit.Test;

public class GsonAdaptersTest {
    private final Gson plain = new Gson();

    @Test
    public void atomicAdaptersRoundTrip() {
        // The atomic adapters receive their element adapter from outside; here it is Gson's stock
        // Long adapter.
        TypeAdapter<Long> longs = plain.getAdapter(Long.class);
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(AtomicLong.class, new AtomicLongTypeAdapter(longs))
                .registerTypeAdapter(AtomicLongArray.class, new AtomicLongArrayTypeAdapter(longs))
                .create();
        assertEquals("42", gson.toJson(new AtomicLong(42)));
        assertEquals(7L, gson.fromJson("7", AtomicLong.class).get());
        assertEquals("[1,2,3]", gson.toJson(new AtomicLongArray(new long[]{1, 2, 3})));
        AtomicLongArray read = gson.fromJson("[4,5]", AtomicLongArray.class);
        assertEquals(2, read.length());
        assertEquals(5L, read.get(1));
        // An empty JSON array reads as an atomic array of length zero.
        assertEquals(0, gson.fromJson("[]", AtomicLongArray.class).length());
    }

    @Test
    public void floatAdapterHandlesNullAndRefusesNaN() throws IOException {
        FloatTypeAdapter adapter = new FloatTypeAdapter();
        assertNull(adapter.fromJson("null"));
        // A delta of 0 demands exact equality, which holds because 1.5 is exactly representable as
        // a float.
        assertEquals(1.5f, (Float) adapter.fromJson("1.5"), 0f);
        // 1e39 exceeds Float.MAX_VALUE, about 3.4e38, so reading it yields infinity rather than an
        // error.
        assertEquals(Float.POSITIVE_INFINITY, (Float) adapter.fromJson("1e39"), 0f);
        assertEquals("null", adapter.toJson(null));
        assertEquals("2.5", adapter.toJson(2.5f));
        // NaN has no JSON form, so writing it must throw.
        assertThrows(IllegalArgumentException.class, () -> adapter.toJson(Float.NaN));
    }

    static final class Upper extends TypeAdapter<String> {
        @Override public void write(JsonWriter out, String value) throws IOException { out.value(value.toUpperCase()); }
        @Override public String read(JsonReader in) throws IOException { return in.nextString().toUpperCase(); }
    }

    static final class UpperFactory implements TypeAdapterFactory {
        /**
         * Unchecked cast: the factory gives the String adapter for every type asked of it.
         */
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) { return (TypeAdapter<T>) new Upper(); }
    }

    @JsonAdapter(Upper.class) static final class ByAdapter { }
    @JsonAdapter(UpperFactory.class) static final class ByFactory { }
    /**
     * String is neither a TypeAdapter nor a TypeAdapterFactory, which is the case the factory must
     * refuse.
     */
    @JsonAdapter(String.class) static final class ByOther { }

    @Test
    public void annotatedFactoryBuildsGivenAdapterOrFactoryAndRefusesOthers() throws IOException {
        // Built with no instance creators and no reflection filters; it instantiates the adapter
        // and factory classes named in the annotations.
        AnnotatedAdapterFactory factory = new AnnotatedAdapterFactory(new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList()));
        // String carries no @JsonAdapter, so the factory declines with null.
        assertNull(factory.create(plain, TypeToken.get(String.class)));
        TypeAdapter<ByAdapter> byAdapter = factory.create(plain, TypeToken.get(ByAdapter.class));
        // Raw casts are needed because the adapter given for ByAdapter really handles strings; the
        // upper-cased "AB" proves Upper was used.
        assertEquals("\"AB\"", ((TypeAdapter) byAdapter).toJson("ab"));
        // Upper.write would fail on null, so the returned adapter must deal with null before
        // reaching Upper.
        assertEquals("null", ((TypeAdapter) byAdapter).toJson(null));
        TypeAdapter<ByFactory> byFactory = factory.create(plain, TypeToken.get(ByFactory.class));
        assertEquals("CD", ((TypeAdapter) byFactory).fromJson("\"cd\""));
        // Any other class named in @JsonAdapter makes create throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> factory.create(plain, TypeToken.get(ByOther.class)));
    }
}
