package unnamed;

import java.io.IOException;

/**
 * Reads JSON numbers as Float by narrowing the double, so 1e39 becomes Float infinity. JSON null
 * maps to null both ways.
 */
public class FloatTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader in) throws IOException {
        // 9 marks a JSON null token
        if (in.peek() == 9) {
            in.nextNull();
            return null;
        }
        return Float.valueOf((float) in.nextDouble());
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            out.nullValue();
            return;
        }
        // Throws for NaN or infinite values instead of writing them.
        Gson.checkValidFloatingPoint(number.floatValue());
        out.value(number);
    }
}
