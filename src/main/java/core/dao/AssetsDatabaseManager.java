/*
 * Opens read-only SQLite databases that ship in the app's assets, through one shared instance.
 * getDatabase first looks the name up in a cache. On a miss it copies the asset of the same name
 * into the app's database directory if no file is there yet, opens that file read-only and caches
 * the handle. Later calls for the name return the same SQLiteDatabase.
 */
package core.dao;

import android.database.sqlite.SQLiteDatabase;

import core.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开随应用放在 assets 里的数据库：首次使用时复制到数据库目录.
 */
public class AssetsDatabaseManager {
    private static final AssetsDatabaseManager manager = new AssetsDatabaseManager();
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    public static AssetsDatabaseManager getManager() {
        return manager;
    }

    /**
     * Synchronized so that two threads asking for the same name cannot both copy and open it.
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        if (db == null) {
            File file = AppContext.getInstance().getDatabasePath(name);
            if (!file.exists()) {
                copy(name, file);
            }
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            databases.put(name, db);
        }
        return db;
    }

    private void copy(String name, File file) {
        file.getParentFile().mkdirs();
        try (InputStream in = AppContext.getInstance().getAssets().open(name);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; only the n bytes read in each
            // pass are written.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
