/*
 * Room database holding only the documents table at schema version 1; Room generates the
 * implementation and the DocumentDao it returns.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import model.TtsDocument;

@Database(entities = {TtsDocument.class}, version = 1, exportSchema = false)
public abstract class TTSDatabase extends RoomDatabase {
    public abstract DocumentDao documentDao();
}
