/*
 * Keeps the app's single Room database, built in the constructor from MainActivity.appContext,
 * which must already be set; callers assign the instance field themselves.
 */
package storage;

import androidx.room.Room;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;
import jaldelix.mobile.ccssoftware.com.jaldelix.db.TTSDatabase;

/**
 * The one database that every screen shares; the first screen that needs it creates the holder.
 */
public class DatabaseHolder {
    public static DatabaseHolder instance;
    public final TTSDatabase database;

    public DatabaseHolder() {
        database = Room.databaseBuilder(MainActivity.appContext, TTSDatabase.class, "tts_documents")
                .build();
    }
}
