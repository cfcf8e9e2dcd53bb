/*
 * Converts tasks of any concrete class to and from Tape's byte records using Gson. Each record is
 * a JSON object that holds the class name and the task's own JSON as a string, so that from can
 * rebuild the right subclass.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.tape.FileObjectQueue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class TaskSerializer<T> implements FileObjectQueue.Converter<T> {

    private final Gson gson;

    public TaskSerializer(Gson gson) {
        this.gson = gson;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T from(byte[] bytes) {
        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(bytes));
        JsonObject json = gson.fromJson(reader, JsonObject.class);

        Class clazz;
        try {
            clazz = Class.forName(json.get("concrete_class_name").getAsString());
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded gives null instead of an exception.
            return null;
        }

        String taskString = json.get("concrete_class_object").getAsString();
        return (T) gson.fromJson(taskString, clazz);
    }

    @Override
    public void toStream(T t, OutputStream bytes) throws IOException {
        // The writer uses the platform charset, the same one the reader in from uses.
        Writer writer = new OutputStreamWriter(bytes);
        JsonObject json = new JsonObject();
        json.addProperty("concrete_class_name", t.getClass().getName());
        json.addProperty("concrete_class_object", gson.toJson(t));
        gson.toJson(json, writer);
        // Closing the writer flushes the JSON and also closes the stream that Tape passed in.
        writer.close();
    }
}
