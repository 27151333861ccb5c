/*
 * Converts an AtomicLongArray to and from a JSON array, passing each element through
 * elementAdapter as a Long. Reading collects the elements into a list first, because an
 * AtomicLongArray's length is fixed when it is constructed, and then copies them into a new array.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

public final class AtomicLongArrayTypeAdapter extends TypeAdapter {
    public final TypeAdapter elementAdapter;

    public AtomicLongArrayTypeAdapter(TypeAdapter elementAdapter) {
        this.elementAdapter = elementAdapter;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        AtomicLongArray array = (AtomicLongArray) value;
        out.beginArray();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            // Each slot is read separately with get. A concurrent update to the array can
            // therefore leave the output with a mix of old and new values.
            this.elementAdapter.write(out, Long.valueOf(array.get(i)));
        }
        out.endArray();
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        List<Long> list = new ArrayList<>();
        in.beginArray();
        while (in.hasNext()) {
            // The element adapter may return any Number, and longValue truncates it; for example,
            // 2.9 is stored as 2.
            list.add(Long.valueOf(((Number) this.elementAdapter.read(in)).longValue()));
        }
        in.endArray();
        int length = list.size();
        AtomicLongArray result = new AtomicLongArray(length);
        for (int i = 0; i < length; i++) {
            result.set(i, list.get(i).longValue());
        }
        return result;
    }
}
