package com.belvebex.trime.core.predictor.bean;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;

/** A row of the Chinese prediction table; a phrase with the same word and code is replaced. */
@Entity(tableName = "predictor_zh", primaryKeys = {"word", "code"})
public class PredictorZh {
    @NonNull
    @Embedded
    private final PredictorBean predictorBean;

    public PredictorZh(@NonNull PredictorBean predictorBean) {
        this.predictorBean = predictorBean;
    }

    @NonNull
    public PredictorBean getPredictorBean() {
        return predictorBean;
    }
}
