package com.belvebex.trime.core.predictor.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.belvebex.trime.core.predictor.bean.PredictorBean;
import com.belvebex.trime.core.predictor.bean.PredictorZh;

import java.util.List;

@Dao
public interface InputMessageDao {
    /** The words that follow input in the phrases starting with it, heaviest first. */
    @Query("SELECT substr(word, length(:input) + 1) AS word, code, weight FROM predictor_zh"
            + " WHERE substr(word, 1, length(:input)) = :input AND length(word) > length(:input)"
            + " ORDER BY weight DESC LIMIT 20")
    List<PredictorBean> selectListZh(String input);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPredictorZh(List<PredictorZh> list);
}
