/*
 * Serializes an AtomicLong as its current long value through the delegate adapter, and reads any
 * Number back into a new AtomicLong.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongTypeAdapter extends TypeAdapter {
    public final TypeAdapter delegate;

    public AtomicLongTypeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        AtomicLong atomicLong = (AtomicLong) value;
        this.delegate.write(out, Long.valueOf(atomicLong.get()));
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // The delegate decides the JSON form of the number. longValue drops any fractional part.
        Number n = (Number) this.delegate.read(in);
        return new AtomicLong(n.longValue());
    }
}
