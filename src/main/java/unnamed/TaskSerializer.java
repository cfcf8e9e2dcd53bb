package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Each task is stored as an object holding its class name and its own JSON as a nested string.
 */
public class TaskSerializer<T> implements cwz<T> {

    private final cid gson;

    public TaskSerializer(cid gson) {
        this.gson = gson;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T a(byte[] bytes) {
        // Reader and writer both use the platform default charset, so the data must be read back
        // on a platform with the same default.
        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(bytes));
        cis json = gson.a(reader, cis.class);
        T task = null;

        Class clazz;
        try {
            clazz = Class.forName(json.b("concrete_class_name").c());
        } catch (ClassNotFoundException e) {
            // If the class is unknown, null is returned instead of a task.
            return task;
        }

        String taskString = json.b("concrete_class_object").c();
        task = (T) gson.a(taskString, clazz);

        return task;
    }

    @Override
    public void a(T t, OutputStream bytes) throws IOException {
        Writer writer = new OutputStreamWriter(bytes);
        cis json = new cis();
        json.a("concrete_class_name", t.getClass().getName());
        json.a("concrete_class_object", gson.a(t));
        gson.a(json, writer);
        // Closing the writer also closes the given stream.
        writer.close();
    }
}
