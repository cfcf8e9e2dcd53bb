/*
 * A Tape task queue kept in a file under the app's files directory, with tasks serialized by
 * TaskSerializer. It starts OutdoorishRequestQueueService whenever a task is added, and also at
 * creation when the file already holds tasks.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.fennovo.outdoorish.tape.OutdoorishRequestQueueService;
import com.fennovo.outdoorish.tape.FennovoTask;

import com.google.gson.Gson;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;

import java.io.File;
import java.io.IOException;

public class TaskQueue extends com.squareup.tape.TaskQueue<FennovoTask> {

    private static final String TAG = TaskQueue.class.getSimpleName();

    private final Context context;

    private TaskQueue(ObjectQueue<FennovoTask> fileQueue, Context context) {
        super(fileQueue);
        this.context = context;
        // Tasks left in the file start the service right away, so they are processed without
        // waiting for a new add.
        if (size() > 0) {
            startQueueService();
        }
    }

    public static TaskQueue create(Context context, Gson gson) {
        TaskSerializer<FennovoTask> taskSerializer = new TaskSerializer<>(gson);
        File queueFile = new File(context.getFilesDir(), "fennovo_task_queue");
        FileObjectQueue<FennovoTask> fileQueue = null;

        // a corrupt queue file is deleted and created anew
        try {
            // The delete below discards every task in a file that fails to open; if the new file
            // also fails, create throws.
            fileQueue = new FileObjectQueue<>(queueFile, taskSerializer);
        } catch (IOException e) {
            queueFile.delete();
            try {
                fileQueue = new FileObjectQueue<>(queueFile, taskSerializer);
            } catch (IOException e1) {
                throw new RuntimeException("Unable to create file queue.", e1);
            }
        }

        return new TaskQueue(fileQueue, context);
    }

    private void startQueueService() {
        context.startService(new Intent(context, OutdoorishRequestQueueService.class));
    }

    @Override
    public void add(FennovoTask task) {
        // Failures while adding are reported instead of thrown, so the caller cannot tell that a
        // task was not queued; the service starts only after a successful add.
        try {
            super.add(task);
            startQueueService();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

}
