package com.belvebex.trime.core.predictor.bean;

import androidx.annotation.NonNull;

/** One phrase of the prediction dictionary: the phrase, its pinyin code and its weight. */
public class PredictorBean {
    @NonNull
    private final String word;
    @NonNull
    private final String code;
    private final long weight;

    public PredictorBean(@NonNull String word, @NonNull String code, long weight) {
        this.word = word;
        this.code = code;
        this.weight = weight;
    }

    @NonNull
    public String getWord() {
        return word;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    public long getWeight() {
        return weight;
    }

    @NonNull
    @Override
    public String toString() {
        return word + "\t" + code + "\t" + weight;
    }
}
