package com.belvebex.trime.core.predictor.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.belvebex.trime.core.predictor.bean.PredictorZh;
import com.sylero.wallet.LocalApplication;

/** The keyboard's phrase database, the file databases/input.db (see Predictor.initDb). */
@Database(entities = {PredictorZh.class}, version = 1, exportSchema = false)
public abstract class InputDatabase extends RoomDatabase {
    private static volatile InputDatabase instance;

    public abstract InputMessageDao mInputMessageDao();

    public static InputDatabase getDatabase() {
        if (instance == null) {
            synchronized (InputDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(LocalApplication.current, InputDatabase.class, "input.db").build();
                }
            }
        }
        return instance;
    }
}
