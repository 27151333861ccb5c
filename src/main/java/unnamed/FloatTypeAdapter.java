/*
 * Reads JSON numbers as Float and writes Numbers as JSON values, passing JSON null through in both
 * directions.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Narrowing the double to float can lose precision or overflow; for example, 1e39 becomes
        // Infinity.
        return Float.valueOf((float) in.nextDouble());
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            out.nullValue();
            return;
        }
        float f = number.floatValue();
        // The check is made on the float value, so a finite double beyond float range, such as
        // 1e39, is rejected here.
        if (Float.isNaN(f) || Float.isInfinite(f)) {
            throw new IllegalArgumentException(f + " is not a valid double value as per JSON specification.");
        }
        // Writes the original Number rather than the float, so a Double keeps all its digits.
        out.value(number);
    }
}
